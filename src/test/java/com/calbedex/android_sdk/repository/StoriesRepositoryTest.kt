/*
 * Robolectric tests of StoriesRepository against the server from startStandIn, each reading
 * results back through the database of the CyteZo instance that the test initialises. They cover
 * the Loading-then-Success flow of loadData and how the stored widget maps types, fonts and ads
 * config. They also cover cached rows carried by a failed load, the seen rule, ads turned into AD
 * stories, and segments and query parameters that change both the request and the cache.
 */
package com.calbedex.android_sdk.repository

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.db.entity.SeenEntity
import com.calbedex.android_sdk.db.relation.WidgetWithStories
import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.resetCyteZo
import com.calbedex.android_sdk.shared.AdsConfigProvider
import com.calbedex.android_sdk.shared.LabelPosition
import com.calbedex.android_sdk.shared.StoryTextPosition
import com.calbedex.android_sdk.shared.StoryType
import com.calbedex.android_sdk.shared.TextAlign
import com.calbedex.android_sdk.shared.WidgetType
import com.calbedex.android_sdk.startStandIn
import com.calbedex.android_sdk.ui.theme.TitleAlign
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoriesRepositoryTest {

    @After
    fun reset() = resetCyteZo()

    private fun repository(widgetId: Long, config: CyteZoWidgetConfig? = null) =
        StoriesRepository(widgetId, config, CyteZo.instance.database)

    /**
     * Collects every emission of the flow; the tests expect index 0 to be Loading and the last one
     * to be the final Success or Error.
     */
    private fun load(repository: StoriesRepository): List<Result<WidgetWithStories>> =
        runBlocking { repository.loadData().toList() }

    @Test
    fun loadDataStoresTheWidgetAndReturnsItFromTheDatabase() {
        startStandIn().use {
            val results = load(repository(1))

            assertTrue(results[0] is Result.Loading)
            val data = (results[1] as Result.Success).data!!
            assertEquals(listOf(11L, 12L), data.stories.map { it.story.id }.sorted())
            val widget = data.widgetWithConfig!!
            // Widget 1 in STAND_IN_DATA is type grid with 3 columns; pairing the values lets one
            // assertion check both.
            assertEquals(WidgetType.GRID to 3, widget.widget.type to widget.widget.gridColumnsCount)
            with(widget.configuration) {
                assertEquals("#FFFFFF" to 80, background to itemImgHeight)
                assertEquals(LabelPosition.OUT, itemLiveLabelPosition)
                assertEquals(TitleAlign.LEFT, headerAlign)
                assertEquals(TextAlign.START, itemTextAlign)
                assertEquals(StoryTextPosition.INLINE, storyTextPosition)
                assertEquals("Hi", title)
            }
            // Only item_font_family is a font object in the configuration, so exactly one font row
            // is expected, keyed by that property name.
            assertEquals(listOf("item_font_family" to "Roboto"), widget.fonts.map { it.configProperty to it.family })
            assertEquals(AdsConfigProvider.AD_SERVER to "/1/home", widget.adsConfig!!.provider to widget.adsConfig!!.adUnitPath)
            assertEquals(widget.adsConfig, runBlocking { repository(1).getAdsConfig(1) })
        }
    }

    @Test
    fun aFailedLoadCarriesTheCachedData() {
        // The first load stores widget 1 and its two stories; use closes the server afterwards, so
        // the next load's request fails.
        startStandIn().use { load(repository(1)) }

        val failed = load(repository(1)).last()

        assertTrue(failed is Result.Error)
        // The Error still carries the cached result of the earlier load: both stories and widget
        // 1.
        assertEquals(2, failed.data!!.stories.size)
        assertEquals(1L, failed.data!!.widgetWithConfig!!.widget.id)
    }

    @Test
    fun aStorySeenAfterItsUpdateReadsBackAsSeen() {
        startStandIn().use {
            val repository = repository(1)
            load(repository)

            runBlocking { repository.insertSeen(SeenEntity(1, 11, repository.tags)) }
            runBlocking { repository.insertSeen(SeenEntity(1, 12, repository.tags, java.util.Date(900))) }

            val stories = runBlocking { repository.getStories(1) }.associateBy { it.story.id }
            // Story 11, marked without a time, reads back as seen and no longer new.
            assertTrue(stories.getValue(11).isSeen() && !stories.getValue(11).isNew)
            // Seen at 900, before the story's update at 1000.
            assertNull(stories.getValue(12).seenAt)
        }
    }

    @Test
    fun loadAdsGivesTheWidgetsAdsAsAdStories() {
        startStandIn().use {
            val repository = repository(1)
            val adsConfig = (load(repository)[1] as Result.Success).data!!.widgetWithConfig!!.adsConfig!!

            // The last emission of loadAds is the Success; ad 91 from widget 1's ads list is
            // expected back typed AD.
            val ads = (runBlocking { repository.loadAds(adsConfig).toList() }.last() as Result.Success).data!!.ads!!

            assertEquals(listOf(91L to StoryType.AD), ads.map { it.id to it.storyType })
        }
    }

    @Test
    fun segmentsAndQueryParametersReachTheRequestAndKeepTheirOwnCache() {
        startStandIn().use { server ->
            val config = CyteZoWidgetConfig.Builder()
                .setSegments(listOf("a", "b"))
                .setCustomerId("42")
                .setQueryParameter("lang", "en")
                .build()
            val segmented = repository(1, config)

            load(segmented)

            // After the widget path come tags as a JSON array, then cid, then each extra query
            // parameter, in that order.
            assertEquals("GET /widgets/1?tags=[\"a\",\"b\"]&cid=42&lang=en", server.requests().first())
            assertEquals(2, runBlocking { segmented.getStories(1) }.size)
            // A repository for widget 1 without the config sees none of the segmented rows, so
            // each set of segments keeps its own cache.
            assertEquals(0, runBlocking { repository(1).getStories(1) }.size)
        }
    }

    @Test
    fun aWidgetWithoutItsOptionalPartsLoads() {
        startStandIn().use {
            val data = (load(repository(2))[1] as Result.Success).data!!

            assertEquals(listOf(21L), data.stories.map { it.story.id })
            // Widget 2 has only an id, so no widget config row and no ads config are expected, yet
            // its story 21 still loads.
            assertNull(data.widgetWithConfig)
            assertNull(runBlocking { repository(2).getAdsConfig(2) })
        }
    }
}
