package com.calbedex.android_sdk.network.http

import java.net.URL
import java.nio.file.Path
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CyteZoStandInServer

/**
 * Under Robolectric's class loader, an HttpsURLConnection as ApiClient opens it reaches the
 * CyteZo stand-in, and the stand-in sees the unencoded tags and query parameters.
 */
@RunWith(RobolectricTestRunner::class)
class StandInReachTest {

    @Test
    fun httpsConnectionReachesStandIn() {
        CyteZoStandInServer.trustOnThisJvm()
        CyteZoStandInServer.start(Path.of("stubs/cytezo-server/sample-data.json")).use { server ->
            val widget = URL(server.baseUrl() + "widgets/1001?tags=[\"a\",\"b\"]&cid=42")
                .openConnection() as HttpsURLConnection
            assertEquals(200, widget.responseCode)
            assertEquals(1001L, JSONObject(widget.inputStream.reader().readText()).getLong("id"))

            val unknown = URL(server.baseUrl() + "widgets/999?tags=[]").openConnection() as HttpsURLConnection
            assertEquals(404, unknown.responseCode)
            assertEquals(
                listOf("GET /widgets/1001?tags=[\"a\",\"b\"]&cid=42", "GET /widgets/999?tags=[]"),
                server.requests()
            )
        }
    }
}
