package com.zendevia.channelconn.internal.entity;

public final class EntitySuccessResult implements EntityInteractResult {
    /**
     * Stateless shared instance; results differ only by class.
     */
    public static final EntitySuccessResult INSTANCE = new EntitySuccessResult();
}
