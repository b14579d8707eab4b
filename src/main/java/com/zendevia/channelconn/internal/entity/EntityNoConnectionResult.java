package com.zendevia.channelconn.internal.entity;

public final class EntityNoConnectionResult implements EntityInteractResult {
    /**
     * Stateless shared instance; results differ only by class.
     */
    public static final EntityNoConnectionResult INSTANCE = new EntityNoConnectionResult();
}
