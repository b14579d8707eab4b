/*
 * Listens to a flow of actions for the product-details screen and reloads its view model when a
 * ReloadAction arrives; every other value is ignored.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.shopping.internal.shared.ReloadAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ProductDetailsEventCollector implements FlowCollector {
    public final ProductDetailsViewModel viewModel;

    public ProductDetailsEventCollector(ProductDetailsViewModel productDetailsViewModel) {
        this.viewModel = productDetailsViewModel;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // An instanceof test rather than a cast, so unexpected values, including null, pass
        // through without throwing.
        if (o instanceof ReloadAction) {
            // Reload is a static helper taking the view model as an argument rather than an
            // instance call.
            ProductDetailsViewModel.reload(this.viewModel);
        }
        return Unit.INSTANCE;
    }
}
