package unnamed

import android.util.Log

/**
 * The SDK's log. Every line goes to Logcat under the tag "CyteZo".
 * cyteZoLogInfo() takes no text: it logs the name of the function that called it,
 * for example "pauseStory".
 */
object CyteZoLogger {

    private const val TAG = "CyteZo"

    fun cyteZoLogDebug(message: String) {
        Log.d(TAG, message)
    }

    fun cyteZoLogInfo() {
        Log.i(TAG, Throwable().stackTrace.getOrNull(1)?.methodName ?: "")
    }

    fun cyteZoLogError(message: String) {
        Log.e(TAG, message)
    }
}
