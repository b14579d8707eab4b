/*
 * Declares a suspending check that receives a TrackingEvent and returns an Object.
 */
package com.zendevia.datatracking.internal.filters;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventFilter {
    Object filter(TrackingEvent trackingEvent, Continuation continuation);
}
