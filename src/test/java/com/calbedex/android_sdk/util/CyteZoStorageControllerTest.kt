/*
 * Checks CyteZoStorageController's key-value store across a CyteZo reset: an unset key, a value
 * read back by the instance made after re-init, and then a cleared key.
 */
package com.calbedex.android_sdk.util

import com.calbedex.android_sdk.CyteZo
import com.calbedex.android_sdk.CyteZoEnv
import com.calbedex.android_sdk.resetCyteZo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CyteZoStorageControllerTest {

    @After
    fun reset() = resetCyteZo()

    @Test
    fun valuesAreKeptUntilClearedAndAnUnsetKeyReadsNull() {
        CyteZo.init(RuntimeEnvironment.getApplication(), "key", "account", CyteZoEnv.EU)
        val storage = CyteZoStorageController.getInstance()
        // An unset key reads as the text "null", not a null reference, and a cleared key reads the
        // same way below.
        assertEquals("null", storage["quiz"])

        storage["quiz"] = "answered"
        // A new instance reads the same preferences, as after an app restart.
        resetCyteZo()
        CyteZo.init(RuntimeEnvironment.getApplication(), "key", "account", CyteZoEnv.EU)
        assertEquals("answered", CyteZoStorageController.instance["quiz"])

        // The clear and the read after it go through the instance fetched before the reset.
        storage.clear("quiz")
        assertEquals("null", storage["quiz"])
    }
}
