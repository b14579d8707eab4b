/*
 * Stateless StoryBlockState variant with a shared INSTANCE, though the constructor stays public.
 */
package com.zendevia.storyblock.internal;

public final class EmptyState extends StoryBlockState {
    public static final EmptyState INSTANCE = new EmptyState();

    public EmptyState() {
        super(0);
    }
}
