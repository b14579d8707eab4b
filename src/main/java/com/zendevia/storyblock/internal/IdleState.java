/*
 * Stateless StoryBlockState variant, reachable through INSTANCE or the public constructor.
 */
package com.zendevia.storyblock.internal;

public final class IdleState extends StoryBlockState {
    public static final IdleState INSTANCE = new IdleState();

    public IdleState() {
        super(0);
    }
}
