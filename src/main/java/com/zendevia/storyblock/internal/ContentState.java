/*
 * Stateless StoryBlockState variant; super(0) reaches a constructor that ignores its argument.
 */
package com.zendevia.storyblock.internal;

public final class ContentState extends StoryBlockState {
    public static final ContentState INSTANCE = new ContentState();

    public ContentState() {
        super(0);
    }
}
