/*
 * Checks AndroidPipUtils against Robolectric's shadow PackageManager and AppOpsManager. Support
 * follows the picture-in-picture system feature. Being allowed in settings follows the app op mode
 * for this app's uid and package name.
 */
package com.zendevia.player.common.internal.pip

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidPipUtilsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val pipUtils = AndroidPipUtils(context)

    @Test
    fun pipIsSupportedOnlyWithTheSystemFeature() {
        // Both states are set explicitly, so the result does not rest on the emulated device's
        // default features.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false)
        assertFalse(pipUtils.isPipSupported())
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        assertTrue(pipUtils.isPipSupported())
    }

    @Test
    fun pipIsAllowedOnlyWhenTheAppOpAllowsIt() {
        val appOps = shadowOf(context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // The mode is set for Process.myUid() and this package. MODE_IGNORED, and not only an
        // error mode, is expected to read as not allowed.
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(pipUtils.isPipAllowedInSettings())
        appOps.setMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName, AppOpsManager.MODE_IGNORED)
        assertFalse(pipUtils.isPipAllowedInSettings())
    }
}
