package com.zendevia.channelconn.internal.entity;

public final class FirstEntityVariant implements EntityVariant {
    /**
     * Stateless shared instance; variants differ only by class.
     */
    public static final FirstEntityVariant INSTANCE = new FirstEntityVariant();
}
