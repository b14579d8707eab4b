package com.zendevia.channelconn.internal.entity;

/**
 * No members; FirstEntityVariant and SecondEntityVariant implement it.
 */
public interface EntityVariant {
}
