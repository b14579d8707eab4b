/*
 * A SendResult with no fields, so its class alone tells the result; one shared instance serves
 * every use.
 */
package com.zendevia.channelconn.internal;

public final class NoConnectionResult implements SendResult {
    public static final NoConnectionResult INSTANCE = new NoConnectionResult();
}
