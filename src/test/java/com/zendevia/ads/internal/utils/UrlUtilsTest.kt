/*
 * Checks how appendQueryParams extends a URL that already has a query.
 */
package com.zendevia.ads.internal.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlUtilsTest {

    @Test
    fun appendQueryParamsEncodesValuesAndJoinsWithAmpersand() {
        // A space becomes '+' and '&' becomes %26, and linkedMapOf keeps the pairs in order.
        assertEquals("a?x=1&b=c+d&e=%26", "a?x=1".appendQueryParams(linkedMapOf("b" to "c d", "e" to "&")))
        assertEquals("a?x=1", "a?x=1".appendQueryParams(null))
        assertEquals("a?x=1", "a?x=1".appendQueryParams(emptyMap()))
    }
}
