/*
 * Checks combineHash on "a" (char code 97) with offset 1 and factor 31, which gives 98 * 31.
 */
package com.zendevia.common

import org.junit.Assert.assertEquals
import org.junit.Test

class CommonHashUtilTest {

    @Test
    fun combineHashAddsTheOffsetThenMultiplies() {
        assertEquals((97 + 1) * 31, CommonHashUtil.combineHash("a", 1, 31))
    }
}
