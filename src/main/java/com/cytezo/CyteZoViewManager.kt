/*
 * Bridges a React Native view element to a native CyteZoView. The manager creates view instances,
 * copies each incoming prop onto the view, registers the event names the view can emit, and
 * forwards an "openStoryByHandle" command to the view. Every prop setter stores its value first
 * and then calls the shared setupView helper, which starts the widget only when the view reports
 * it is ready. The config prop is flattened from bridge maps and arrays into an
 * RNCyteZoWidgetConfig using the two list helpers at the end of the class.
 */
package com.cytezo

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class CyteZoViewManager : SimpleViewManager<CyteZoView>() {
    /**
     * Numeric id exported under "openStoryByHandle"; receiveCommand compares the parsed command id
     * against it.
     */
    val COMMAND_OPEN_STORY = 1

    override fun getName(): String {
        return "CyteZoView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): CyteZoView {
        return CyteZoView(reactContext)
    }

    @ReactProp(name = "accountId")
    fun setAccountId(view: CyteZoView, accountId: String) {
        view.accountId = accountId
        setupView(view)
    }

    @ReactProp(name = "apiKey")
    fun setApiKey(view: CyteZoView, apiKey: String) {
        view.apiKey = apiKey
        setupView(view)
    }

    @ReactProp(name = "env")
    fun setEnv(view: CyteZoView, env: Int) {
        view.env = env
        setupView(view)
    }

    @ReactProp(name = "widgetId")
    fun setWidgetId(view: CyteZoView, widgetId: String) {
        view.widgetId = widgetId
        setupView(view)
    }

    @ReactProp(name = "autoLayout")
    fun setAutoLayout(view: CyteZoView, autoLayout: Boolean) {
        view.autoLayout = autoLayout
        setupView(view)
    }

    @ReactProp(name = "config")
    fun setConfig(view: CyteZoView, config: ReadableMap) {
        // Segments stays null when the key is absent, rather than becoming an empty list, because
        // toStringList returns null for a missing array.
        val segments = config.getArray("segments")?.let { toStringList(it) }
        // Missing string options default to empty strings, while the list options default to empty
        // lists through toListOfMaps.
        val playbackOptions = config.getString("playbackOptions") ?: ""
        val audioOptions = config.getString("audioOptions") ?: ""
        val queryParameters = toListOfMaps(config.getArray("queryParameters"))
        val supportedFonts = toListOfMaps(config.getArray("supportedFonts"))
        val customerId = config.getString("customerId") ?: ""
        val dynamicData =
            RNCyteZoDynamicData.convertToDynamicDataList(toListOfMaps(config.getArray("dynamicData")))
        val widgetConfig = RNCyteZoWidgetConfig(
            segments,
            playbackOptions,
            audioOptions,
            supportedFonts,
            queryParameters,
            customerId,
            dynamicData
        )
        view.config = widgetConfig
        setupView(view)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = MapBuilder.of()
        // Each direct event is registered under its own name, so JS handlers with matching prop
        // names receive it.
        map["onLoad"] = MapBuilder.of("registrationName", "onLoad")
        map["onFail"] = MapBuilder.of("registrationName", "onFail")
        map["onStoryOpened"] = MapBuilder.of("registrationName", "onStoryOpened")
        map["onStoryClosed"] = MapBuilder.of("registrationName", "onStoryClosed")
        map["onAction"] = MapBuilder.of("registrationName", "onAction")
        map["onEvent"] = MapBuilder.of("registrationName", "onEvent")
        map["onStoryShared"] = MapBuilder.of("registrationName", "onStoryShared")
        return map
    }

    override fun getCommandsMap(): MutableMap<String, Int> =
        MapBuilder.of("openStoryByHandle", COMMAND_OPEN_STORY)

    // The old architecture sends the numeric id that getCommandsMap exports.
    override fun receiveCommand(root: CyteZoView, commandId: Int, args: ReadableArray?) {
        receiveCommand(root, commandId.toString(), args)
    }

    override fun receiveCommand(root: CyteZoView, commandId: String, args: ReadableArray?) {
        // The handle is taken from index 1 of args. With null args, the superclass still receives
        // the command but no story is opened.
        var handle: String? = null
        if (args != null) {
            handle = args.getString(1)
        }
        super.receiveCommand(root, commandId, args)
        // Example: the old architecture sends 1, which becomes "1" and parses back to 1, matching
        // COMMAND_OPEN_STORY.
        if (Integer.parseInt(commandId) == COMMAND_OPEN_STORY && handle != null) {
            root.openStoryByHandle(handle)
        }
    }

    // Props arrive one at a time; the widget is set up once all required ones are present.
    private fun setupView(view: CyteZoView) {
        // Once the view is ready, each later prop change runs setup again.
        if (view.isReadyForSetup()) {
            view.setupView()
        }
    }

    /**
     * Copies each map element of the array into a HashMap. A null array yields an empty list, not
     * null.
     */
    fun toListOfMaps(readableArray: ReadableArray?): List<Map<String, Any>> {
        val list = mutableListOf<Map<String, Any>>()
        readableArray ?: return list
        for (i in 0 until readableArray.size()) {
            val map = readableArray.getMap(i)
            val hashMap = map.toHashMap()
            list.add(hashMap)
        }
        return list
    }

    /**
     * Unlike toListOfMaps, a null array returns null here, which leaves segments unset in the
     * widget config.
     */
    fun toStringList(readableArray: ReadableArray?): List<String>? {
        readableArray ?: return null
        val list = mutableListOf<String>()
        for (i in 0 until readableArray.size()) {
            val value = readableArray.getString(i)
            list.add(value)
        }
        return list
    }
}
