package com.zendevia.channelconn.internal.entity;

/**
 * No members; EntityNoConnectionResult and EntitySuccessResult implement it.
 */
public interface EntityInteractResult {
}
