/*
 * Checks how FWUrlUtils.queryParamString finds a parameter. It reads the query when there is no
 * hash, and otherwise only what follows the first hash.
 */
package com.torbedex.bridge.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FWUrlUtilsTest {

    @Test
    fun plainQueryIsReadThroughUri() {
        assertEquals("a b", FWUrlUtils.queryParamString("https://x.test/p?k=a%20b&j=2", "k"))
        assertNull(FWUrlUtils.queryParamString("https://x.test/p?j=2", "k"))
        assertNull(FWUrlUtils.queryParamString(" ", "k"))
    }

    @Test
    fun hashQueryIsReadAfterTheFirstHash() {
        // With a hash, the query before it is ignored. In "k=a=b" the value stops at the second
        // equals sign, which gives "a".
        assertEquals("2", FWUrlUtils.queryParamString("https://x.test/p?a=1#b=2&k=a=b", "b"))
        assertEquals("a", FWUrlUtils.queryParamString("https://x.test/p#k=a=b", "k"))
        assertNull(FWUrlUtils.queryParamString("https://x.test/p?a=1#b=2", "a"))
        assertNull(FWUrlUtils.queryParamString("https://x.test/p#", "b"))
        // A fragment route with its own question mark is still read, so b gives "2".
        assertEquals("2", FWUrlUtils.queryParamString("https://x.test/#/route?b=2&c=3", "b"))
    }
}
