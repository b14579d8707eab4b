/*
 * Sends one HTTPS request built from baseUrl, path and an optional widget config, and returns the
 * response body as text. execute joins the URL, appends the config parameters, applies this
 * instance's timeouts, and turns 4xx and 5xx codes into IOException and unknown hosts into
 * NoInternetConnectionException. Set baseUrl and the timeouts on the instance before calling
 * execute.
 */
package com.calbedex.android_sdk.network.http

import com.calbedex.android_sdk.local.CyteZoWidgetConfig
import com.calbedex.android_sdk.repository.exceptions.NoInternetConnectionException
import unnamed.CyteZoLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection

internal class ApiClient {
 /**
  * Prefix joined directly to the path with no separator added, so one of the two must supply the
  * slash.
  */
 var baseUrl = ""
 /**
  * Milliseconds, as HttpsURLConnection takes them; both timeouts default to ten seconds.
  */
 var readTimeout = 10000
 var connectionTimeout = 10000

    @Throws(IOException::class, MalformedURLException::class, NoInternetConnectionException::class)
    fun execute(httpMethod: HttpMethod,
                path: String,
                config: CyteZoWidgetConfig? = null,
                contentType: String = "application/json"): String {

        val buf = StringBuffer()


        val urlString = baseUrl + path
        val paramsBuilder = StringBuilder()

        // Widget segments and query params are appended to the request URL
        config?.let {
            // The separator depends on whether the joined URL already has a query: for path
            // "/ads?x=1" the parameters start with "&", and for "/ads" they start with "?".
            paramsBuilder.append(if (urlString.contains("?")) "&" else "?")
                .append(config.getSegmentsAsQueryParams()).append("&")
                .append(config.queryParamsToString)
        }

        val url = URL(urlString + paramsBuilder)

        CyteZoLogger.cyteZoLogDebug("URL:$url")

        try {

            val conn = url.openConnection() as HttpsURLConnection

            try {
                conn.readTimeout = readTimeout
                conn.connectTimeout = connectionTimeout
                conn.requestMethod = httpMethod.value

                conn.setRequestProperty("Accept", "*/*")
                conn.setRequestProperty("Content-Type", contentType)

                // Reading the code sends the request and waits for the status line, so the
                // timeouts and headers must be set before this line.
                val responseCode = conn.responseCode
                val responseMessage = conn.responseMessage

                CyteZoLogger.cyteZoLogDebug("HTTP RESPONSE - URL: $url - Response code: $responseCode message: $responseMessage")

                if (responseCode in 400..499) {
                    throw IOException("Invalid request")
                }

                if (responseCode >= 500) {
                    throw IOException("Server error")
                }

                // Reached only for codes below 400.
                val br = BufferedReader(InputStreamReader(conn.inputStream))

                // The body is kept as sent, line breaks included, so an HTML page keeps its scripts.
                buf.append(br.readText())

                br.close()

            } catch (e: UnknownHostException) {
                throw NoInternetConnectionException(e)
            } finally {
                // Runs on success and on every exception, so the connection is released after the
                // body is read or the error is raised.
                conn.disconnect()
            }

        } catch (e: UnknownHostException) {
            throw NoInternetConnectionException(e)
        }

        return buf.toString()
    }

    companion object {
        /**
         * Returns a fresh client on each call, with an empty baseUrl and default timeouts, so
         * settings never carry over between callers.
         */
        fun getInstance(): ApiClient {
            return ApiClient()
        }
    }
}
