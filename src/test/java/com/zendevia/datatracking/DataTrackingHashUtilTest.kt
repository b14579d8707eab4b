/*
 * Checks that this package's combineHash gives the same result: "a" (97) plus 1, times 31.
 */
package com.zendevia.datatracking

import org.junit.Assert.assertEquals
import org.junit.Test

class DataTrackingHashUtilTest {

    @Test
    fun combineHashAddsTheOffsetThenMultiplies() {
        assertEquals((97 + 1) * 31, DataTrackingHashUtil.combineHash("a", 1, 31))
    }
}
