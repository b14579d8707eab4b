/*
 * Stateless SharedAction marker; the product list sends this INSTANCE on overscroll.
 */
package com.zendevia.shopping.internal.shared;

public final class LoadMoreAction implements SharedAction {
    public static final LoadMoreAction INSTANCE = new LoadMoreAction();
}
