/*
 * Stateless SharedAction marker; senders can reuse the shared INSTANCE instead of allocating.
 */
package com.zendevia.shopping.internal.shared;

public final class DismissAction implements SharedAction {
    public static final DismissAction INSTANCE = new DismissAction();
}
