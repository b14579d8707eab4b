/*
 * Supplies fixed product identity strings: the name and track version as literals, and the version
 * read from BuildConfig's SDK version constant.
 */
package com.zendevia.common.productinfo.internal;

import com.zendevia.common.BuildConfig;
import com.zendevia.common.productinfo.ProductInfoProvider;

public final class SdkProductInfo implements ProductInfoProvider {

    @Override
    public final String getProductName() {
        return "embed.android.sdk";
    }

    @Override
    public final String getProductTrackVersion() {
        return "v3.0.0";
    }

    @Override
    public final String getProductVersion() {
        return BuildConfig.FIREWORK_SDK_VERSION;
    }
}
