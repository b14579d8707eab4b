/*
 * Stateless StoryBlockState variant; its int passed to super is not stored anywhere.
 */
package com.zendevia.storyblock.internal;

public final class LoadingState extends StoryBlockState {
    public static final LoadingState INSTANCE = new LoadingState();

    public LoadingState() {
        super(0);
    }
}
