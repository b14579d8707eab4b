/*
 * Checks that requireNull accepts null and that a non-null String makes it throw
 * ClassCastException.
 */
package com.zendevia.shopping.internal.products

import org.junit.Assert.assertThrows
import org.junit.Test

class ProductsNullChecksTest {

    @Test
    fun requireNullPassesNullAndRejectsAnythingElse() {
        ProductsNullChecks.requireNull(null)
        assertThrows(ClassCastException::class.java) { ProductsNullChecks.requireNull("x") }
    }
}
