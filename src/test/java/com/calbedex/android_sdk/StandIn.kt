package com.calbedex.android_sdk

import java.nio.file.Files
import org.robolectric.RuntimeEnvironment
import stubs.CyteZoStandInServer

/**
 * A data file for the stand-in: widget 1 with every part and two stories, widget 2 with none of
 * its optional parts, and the base template.
 */
const val STAND_IN_DATA = """{"widgets": {
  "1": {"widget": {"id": 1, "name": "Home", "type": "grid", "grid_columns_count": 3, "widget_title": "Hi",
          "show_title": true, "text_position": "inline", "updated_at": 500, "additional_props": [{"a": 1}],
          "configuration": {"background": "#FFFFFF", "item_img_height": 80, "item_live_label_position": "out",
            "header_align": "left", "item_text_align": "start", "item_font_family": {"family": "Roboto", "type": "regular"}},
          "adsConfig": {"provider": "AD_SERVER", "startAdsAt": 1, "frequency": 2, "maxCount": 3, "enabled": true,
            "adLabel": "Ad", "adUnitPath": "/1/home"}},
        "stories": [{"id": 11, "handle": "a", "name": "A", "url": "https://localhost/a?x=1",
                     "published_at": "2024-03-01T09:00:00.000Z", "updated_at": 1000},
                    {"id": 12, "handle": "b", "name": "B", "live": true, "updated_at": 1000}],
        "ads": [{"id": 91, "name": "Coffee"}]},
  "2": {"widget": {"id": 2}, "stories": [{"id": 21}]}},
 "baseTemplate": {"mode": "inline", "baseWidgetJsUrl": "https://localhost/w.js", "baseTemplateLastHash": "h1"},
 "baseTemplateHtml": "<html><script>// start\nvar x = 1\n</script>/*** STORY_SLIDES_TEMPLATE ***/</html>"}"""

/**
 * Starts the CyteZo stand-in on data and points CyteZo (EU) at it.
 */
fun startStandIn(data: String = STAND_IN_DATA): CyteZoStandInServer {
    val file = Files.createTempFile("cytezo-data", ".json")
    Files.writeString(file, data)
    CyteZoStandInServer.trustOnThisJvm()
    val server = CyteZoStandInServer.start(file)
    System.setProperty("cytezo.baseUrl.EU", server.baseUrl())
    CyteZo.init(RuntimeEnvironment.getApplication(), "key", "account", CyteZoEnv.EU)
    return server
}

/**
 * Closes the database and drops the instance, so the next test starts without either.
 */
fun resetCyteZo() {
    CyteZo.instance?.database?.close()
    CyteZo.instance = null
}
