/*
 * Turns overscroll at either end of the product list into a load-more request on the current UI
 * state's action channel.
 */
package com.zendevia.shopping.internal.products;

import com.zendevia.shopping.internal.shared.LoadMoreAction;
import com.zendevia.shopping.view.OverscrollRecyclerView;

public final class ProductsOverscrollListener implements OverscrollRecyclerView.OverscrollListener {
    public final ProductsViewModel viewModel;

    @Override
    public final void onTopOverscroll() {
        // The UI state is re-read on every overscroll, so actions always go to the channel of the
        // latest state.
        ProductsUiState value = (ProductsUiState) this.viewModel.uiState.getValue();
        value.actions.send(LoadMoreAction.INSTANCE);
    }

    @Override
    public final void onBottomOverscroll() {
        ProductsUiState value = (ProductsUiState) this.viewModel.uiState.getValue();
        value.actions.send(LoadMoreAction.INSTANCE);
    }

    public ProductsOverscrollListener(ProductsViewModel productsViewModel) {
        this.viewModel = productsViewModel;
    }
}
