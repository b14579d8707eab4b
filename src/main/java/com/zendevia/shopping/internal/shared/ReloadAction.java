/*
 * Stateless SharedAction marker; the product-details collector reacts only to this type.
 */
package com.zendevia.shopping.internal.shared;

public final class ReloadAction implements SharedAction {
    public static final ReloadAction INSTANCE = new ReloadAction();
}
