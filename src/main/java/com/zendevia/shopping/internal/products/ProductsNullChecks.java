package com.zendevia.shopping.internal.products;

public abstract class ProductsNullChecks {
    // Throws unless the value is null.
    public static void requireNull(Object o) {
        if (o != null) {
            // A non-null value surfaces as ClassCastException, not IllegalArgumentException.
            throw new ClassCastException();
        }
    }
}
