/*
 * Declares a suspending step that receives a TrackingEvent and returns an Object.
 */
package com.zendevia.datatracking.internal.enricher;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventEnricher {
    Object enrich(TrackingEvent event, Continuation continuation);
}
