/*
 * Stateless StoryBlockState variant with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class RetryState extends StoryBlockState {
    public static final RetryState INSTANCE = new RetryState();

    public RetryState() {
        super(0);
    }
}
