package com.calbedex.android_sdk.ui.slider

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.calbedex.android_sdk.CyteZo
import org.json.JSONObject

/**
 * The bridge a story page calls as `window.CytezoAndroid.postMessage(type, body)`, where body is
 * the JSON text of the message. WebView calls it on its own thread; each message is parsed and
 * handed to the method of its type on the main thread. "action" and "event" messages, with body
 * {type, data}, go to the event listener's onAction and onEvent. The methods do nothing by
 * default; the screens override the ones they handle.
 */
open class CytezoJavaScriptInterface {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(type: String, body: String) {
        mainHandler.post { handleMessage(type, JSONObject(body)) }
    }

    private fun handleMessage(type: String, body: JSONObject) {
        when (type) {
            "storySlideOpen" -> storySlideOpen(body)
            "storySeen" -> storySeen(body)
            "storyClosed" -> storyClosed(body)
            "openPrevStory" -> openPrevStory()
            "openNextStory" -> openNextStory()
            "preventStoryAction" -> preventStoryAction()
            "shareStory" -> shareStory(body.getLong("story"), body.getString("link"))
            "storyMuted" -> storyMuted(body)
            "storyUnmuted" -> storyUnmuted(body)
            "storyLoaded" -> storyLoaded(body)
            "adLoaded" -> adLoaded(body)
            "adFailed" -> adFailed(body)
            "storageClear" -> storageClear(body.getString("key"))
            "storageSet" -> storageSet(body.getString("key"), body.getString("value"))
            "storageGet" -> storageGet(body.getString("key"), body.getLong("story"))
            "action" -> CyteZo.instance.eventListener?.onAction(body.getString("type"), body.optJSONObject("data") ?: JSONObject())
            "event" -> CyteZo.instance.eventListener?.onEvent(body.getString("type"), body.optJSONObject("data") ?: JSONObject())
        }
    }

    open fun storySlideOpen(json: JSONObject) {}

    open fun storySeen(json: JSONObject) {}

    open fun storyClosed(json: JSONObject) {}

    open fun openPrevStory() {}

    open fun openNextStory() {}

    open fun preventStoryAction() {}

    open fun shareStory(storyId: Long, link: String) {}

    open fun storyMuted(json: JSONObject) {}

    open fun storyUnmuted(json: JSONObject) {}

    open fun storyLoaded(json: JSONObject) {}

    open fun adLoaded(json: JSONObject) {}

    open fun adFailed(json: JSONObject) {}

    open fun storageClear(key: String) {}

    open fun storageSet(key: String, value: String) {}

    open fun storageGet(key: String, storyId: Long) {}
}
