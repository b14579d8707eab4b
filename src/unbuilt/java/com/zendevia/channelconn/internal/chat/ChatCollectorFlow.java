/*
 * Wraps a MessageFlow as a Flow. Each collect call builds a new ChatEnabledMapper around the
 * downstream collector and the ChatDataSourceImpl, then collects upstream through that mapper, so
 * every emitted value passes through it before reaching the caller.
 */
package com.zendevia.channelconn.internal.chat;

import com.zendevia.channelconn.internal.MessageFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatCollectorFlow implements Flow {
    public final Flow upstream;
    public final ChatDataSourceImpl context;

    public ChatCollectorFlow(MessageFlow upstream, ChatDataSourceImpl context) {
        this.upstream = upstream;
        this.context = context;
    }

    @Override
    public final Object collect(FlowCollector collector,
                                Continuation continuation) {
        Object result = upstream.collect(
                new ChatEnabledMapper(collector, context),
                continuation
        );
        // The suspension marker must be handed back unchanged so the caller also suspends. Any
        // other completion value is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
