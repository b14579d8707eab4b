/*
 * Declares an empty interface for send results, with no members.
 */
package com.zendevia.channelconn.internal;

public interface SendResult {
}
