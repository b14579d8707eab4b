/*
 * Handles internal shopping events for the shopping view model: a SelectionEvent forwards the
 * currently selected product and then resets, and a RefreshEvent refreshes only when the view
 * model allows it. Other event types are ignored, and emit returns without suspending.
 */
package com.zendevia.shopping.internal.shared;

import com.zendevia.shopping.internal.RefreshEvent;
import com.zendevia.shopping.internal.SelectionEvent;
import com.zendevia.shopping.internal.ShoppingInternalEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ShoppingEventCollector implements FlowCollector {
    public final ShoppingViewModel viewModel;

    public ShoppingEventCollector(ShoppingViewModel shoppingViewModel) {
        this.viewModel = shoppingViewModel;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // The cast throws ClassCastException for any value that is not a ShoppingInternalEvent.
        ShoppingInternalEvent event = (ShoppingInternalEvent) o;
        if (event instanceof SelectionEvent) {
            ShoppingSelection selection = (ShoppingSelection) this.viewModel.selection.getValue();
            // With no current selection, null is sent as the product rather than skipping the
            // call.
            this.viewModel.sendProduct(selection == null ? null : selection.product);
            // Reset goes out only after the product, so receivers see the selection before it is
            // cleared.
            this.viewModel.send(ResetAction.INSTANCE);
        } else if ((event instanceof RefreshEvent) && this.viewModel.refreshable) {
            this.viewModel.refresh();
        }
        return Unit.INSTANCE;
    }
}
