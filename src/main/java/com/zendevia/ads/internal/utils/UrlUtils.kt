package com.zendevia.ads.internal.utils

import java.net.URLEncoder

/**
 * Appends query parameters to a URL, joining them to it with "&".
 *
 * @param params Map of parameter names to values. Null or empty map returns the original URL.
 * @return The URL with all parameters appended.
 */
fun String.appendQueryParams(
    params: Map<String, String>?,
): String {
    if (params.isNullOrEmpty()) return this

    val queryString =
        if (params.isEmpty()) {
            ""
        } else {
            // Only values are URL-encoded as UTF-8. Keys go in unchanged. For example, "a?x=1"
            // with b to "c d" gives "a?x=1&b=c+d".
            params.map { (key, value) ->
                "$key=${URLEncoder.encode(value, "UTF-8")}"
            }.joinToString(separator = "&", transform = { it })
        }

    // The URL is assumed to already carry a query string, since parameters are always joined with
    // "&".
    val separator = "&"
    return if (queryString.isEmpty()) {
        this
    } else {
        "$this$separator$queryString"
    }
}
