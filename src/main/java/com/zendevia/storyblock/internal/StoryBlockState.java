package com.zendevia.storyblock.internal;

/**
 * Base type for story block states. It holds no fields.
 */
public abstract class StoryBlockState {
    public StoryBlockState() {
    }

    // The parameter is unused; this only delegates to the no-arg constructor.
    public StoryBlockState(int i) {
        this();
    }
}
