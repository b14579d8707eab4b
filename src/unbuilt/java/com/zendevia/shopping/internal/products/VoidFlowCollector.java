/*
 * Flow collector that accepts only null emissions.
 */
package com.zendevia.shopping.internal.products;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VoidFlowCollector implements FlowCollector {
    @Override
    public final Object emit(Object o, Continuation continuation) {
        // A non-null value makes requireNull throw ClassCastException, ending collection.
        ProductsNullChecks.requireNull(o);
        return Unit.INSTANCE;
    }

    /**
     * The view model is not kept.
     */
    public VoidFlowCollector(ProductsViewModel productsViewModel) {
    }
}
