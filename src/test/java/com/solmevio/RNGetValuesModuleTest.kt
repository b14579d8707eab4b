package com.solmevio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ReactRuntimeStandIn

/**
 * RNGetValues as the app registers it: a string resource by name, or the error for an unknown name.
 */
@RunWith(RobolectricTestRunner::class)
class RNGetValuesModuleTest {

    @Test
    fun getKeyAnswersTheStringOrTheError() {
        val app = RuntimeEnvironment.getApplication()
        val values = ReactRuntimeStandIn(app).module("RNGetValues") as RNGetValuesModule
        val answers = mutableListOf<String>()

        // The error callback is passed first and the success callback second.
        values.getKey("APP_ID", { answers += "error: ${it[0]}" }, { answers += "value: ${it[0]}" })
        values.getKey("no_such_key", { answers += "error: ${it[0]}" }, { answers += "value: ${it[0]}" })

        // The success value is compared with the resource itself, and the next line pins that
        // resource's test text.
        assertEquals(listOf("value: ${app.getString(R.string.APP_ID)}", "error: String resource ID #0x0"), answers)
        assertEquals("APP_ID placeholder", app.getString(R.string.APP_ID))
    }
}
