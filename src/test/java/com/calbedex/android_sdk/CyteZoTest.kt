/*
 * Robolectric tests of the CyteZo singleton against the server from startStandIn. They check that
 * a second init keeps shared objects but takes new settings, that a notification reaches the open
 * slider's listener, and that the base HTML template is fetched only when its hash changes.
 * resetCyteZo after each test closes the database and drops the instance, so no test sees
 * another's state.
 */
package com.calbedex.android_sdk

import com.calbedex.android_sdk.repository.TemplatesRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CyteZoTest {

    @After
    fun reset() = resetCyteZo()

    @Test
    fun initAgainKeepsDatabaseAndListenersAndTakesTheNewRegion() {
        startStandIn().use {
            val cyteZo = CyteZo.getInstance()
            val listener = CyteZoEventListener()
            cyteZo.setEventListener(listener)
            // The second init is expected to take its US base URL from this property, as the
            // baseUrl assertion shows.
            System.setProperty("cytezo.baseUrl.US", "https://localhost:1/")

            CyteZo.init(RuntimeEnvironment.getApplication(), "key", "other", CyteZoEnv.US)

            // Same object, not merely equal: a second init keeps the database and the event
            // listener, while the account id and base URL change.
            assertSame(cyteZo.database, CyteZo.instance.database)
            assertSame(listener, CyteZo.instance.eventListener)
            assertEquals("other", CyteZo.instance.accountId)
            assertEquals("https://localhost:1/", CyteZo.instance.baseUrl)
        }
    }

    @Test
    fun showNotificationReachesTheOpenStoryViewer() {
        startStandIn().use {
            val shown = mutableListOf<String>()
            CyteZo.instance.storiesSliderEventListener = object : CyteZoStoriesSliderEventListener {
                override fun showNotification(title: String, message: String?, duration: Double) {
                    shown.add("$title/$message/$duration")
                }
            }

            CyteZo.getInstance().showNotification("Hi", "there", 3.0)

            assertEquals(listOf("Hi/there/3.0"), shown)
        }
    }

    @Test
    fun baseTemplateIsFetchedOnceAndAgainWhenItsHashChanges() {
        startStandIn().use { server ->
            runBlocking { CyteZo.instance.fetchBaseHtmlTemplateIfNeeded().join() }
            val html = JSONObject(STAND_IN_DATA).getString("baseTemplateHtml")
            assertEquals(html, runBlocking { TemplatesRepository(CyteZo.instance.database).getBaseHtmlTemplate() }?.html)

            // Called again with nothing changed; the count expects a single HTML request over both
            // fetches.
            runBlocking { CyteZo.instance.fetchBaseHtmlTemplateIfNeeded().join() }
            assertEquals(1, server.requests().count { it == "GET /templates/base/html" })
        }
        // A new server whose data has hash h2 where the stored template came with h1, with no
        // reset in between, so the database still holds the old template.
        startStandIn(STAND_IN_DATA.replace("\"h1\"", "\"h2\"")).use { server ->
            runBlocking { CyteZo.instance.fetchBaseHtmlTemplateIfNeeded().join() }
            // The changed hash is expected to cause the base request and then a fresh HTML
            // request, in that order.
            assertEquals(listOf("GET /templates/base", "GET /templates/base/html"), server.requests())
        }
    }
}
