/*
 * Stateless StoryBlockState variant; it carries no data, so all instances behave alike.
 */
package com.zendevia.storyblock.internal;

public final class ErrorState extends StoryBlockState {
    public static final ErrorState INSTANCE = new ErrorState();

    public ErrorState() {
        super(0);
    }
}
