package com.zendevia.player.common.internal.pip

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

/**
 * Responsible for reading Android system values related to PiP
 *
 * @property context The [Context] used to check Android system values related to PiP.
 */
internal class AndroidPipUtils(private val context: Context) {

    /**
     * Whether PiP is allowed in settings
     *
     * Checked against system to see if the user has opted to allow PiP for our app
     *
     * Even if this returns `true`, that does not guarantee PiP is available
     * Check [com.zendevia.player.common.pip.model.PipPlayer.isPipEnabledForActivePlayer] as well
     */
    internal fun isPipAllowedInSettings(): Boolean {
        // OPSTR_PICTURE_IN_PICTURE only exists from API 26, so on API 24–25 this returns false
        // even where isPipSupported() is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null service makes the comparison below false, so PiP reads as not allowed.
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            return when {
                // API 29 added unsafeCheckOpNoThrow and deprecated checkOpNoThrow, hence the split
                // by version.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    appOps?.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        Process.myUid(),
                        context.packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }
                else -> {
                    appOps?.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        Process.myUid(),
                        context.packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }
            }
        }
        return false
    }

    /**
     * Whether PiP is supported on this device
     *
     * PiP is supported on Android 7.0 and above
     */
    internal fun isPipSupported(): Boolean {
        // A device on API 24+ can still lack the PiP system feature, so both checks are needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }
}
