/*
 * Wraps a MessageFlow as a Flow. Each collect call creates a new ChatMessageMapper from the
 * downstream collector and the ChatDataSourceImpl and collects upstream through it, so upstream
 * values reach the caller only through that mapper.
 */
package com.zendevia.channelconn.internal.chat;

import com.zendevia.channelconn.internal.MessageFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatFlowMapper implements Flow {
    public final Flow upstream;
    public final ChatDataSourceImpl context;

    public ChatFlowMapper(MessageFlow upstream,
                          ChatDataSourceImpl context) {
        this.upstream = upstream;
        this.context = context;
    }

    @Override
    public final Object collect(FlowCollector collector,
                                Continuation continuation) {
        Object result = upstream.collect(new ChatMessageMapper(collector, context), continuation);
        // Returns COROUTINE_SUSPENDED when upstream suspended, so suspension propagates to the
        // caller. Otherwise it reports Unit as the result.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
