/*
 * Relays each ShoppingEvent from a coroutine flow to the bottom sheet's optional event listener,
 * then completes at once without suspending.
 */
package com.zendevia.shopping.internal.bottomsheet;

import com.zendevia.shopping.ShoppingEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class BottomSheetEventCollector implements FlowCollector {
    public final ShoppingBottomSheet bottomSheet;

    public BottomSheetEventCollector(ShoppingBottomSheet shoppingBottomSheet) {
        this.bottomSheet = shoppingBottomSheet;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // The cast fails with ClassCastException if the flow emits anything other than a
        // ShoppingEvent.
        ShoppingEvent shoppingEvent = (ShoppingEvent) o;
        // The listener is read on every emit, so replacing or clearing it takes effect on the next
        // event; while it is null, events are dropped.
        Function1 eventListener = this.bottomSheet.eventListener;
        if (eventListener != null) {
            eventListener.invoke(shoppingEvent);
        }
        return Unit.INSTANCE;
    }
}
