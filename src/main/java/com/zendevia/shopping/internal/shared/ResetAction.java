/*
 * Stateless SharedAction marker; ShoppingEventCollector sends this INSTANCE after forwarding a
 * selection.
 */
package com.zendevia.shopping.internal.shared;

public final class ResetAction implements SharedAction {
    public static final ResetAction INSTANCE = new ResetAction();
}
