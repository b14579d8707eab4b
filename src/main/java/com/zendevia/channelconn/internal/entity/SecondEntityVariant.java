package com.zendevia.channelconn.internal.entity;

public final class SecondEntityVariant implements EntityVariant {
    /**
     * Stateless shared instance; variants differ only by class.
     */
    public static final SecondEntityVariant INSTANCE = new SecondEntityVariant();
}
