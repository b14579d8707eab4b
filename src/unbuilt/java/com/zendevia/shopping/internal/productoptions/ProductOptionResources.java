/*
 * Supplies fixed drawable and colour resource ids for product option items through the
 * ProductOptionStyle getters.
 */
package com.zendevia.shopping.internal.productoptions;

import com.zendevia.shopping.R;

public final class ProductOptionResources implements ProductOptionStyle {
    /**
     * Ids are resolved from R when the object is built and are final, so each getter returns the
     * same value every time.
     */
    public final int backgroundRes = R.drawable.fw_shopping__shape_bg_item_option_dark;
    public final int selectedBackgroundRes = R.drawable.fw_shopping__shape_bg_item_option_selected_dark;
    public final int textColorRes = R.color.fw_shopping__white_text_selector;

    @Override
    public final int backgroundRes() {
        return this.backgroundRes;
    }

    @Override
    public final int textColorRes() {
        return this.textColorRes;
    }

    @Override
    public final int selectedBackgroundRes() {
        return this.selectedBackgroundRes;
    }
}
