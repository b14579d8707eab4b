package com.calbedex.android_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calbedex.android_sdk.ui.slider.HandlerActivity;
import com.calbedex.android_sdk.ui.slider.StoryPagePlaybackController;

/**
 * Opens one story by its handle in HandlerActivity. Stories opened this way keep their slide
 * progress in the playback state of widget 0.
 */
public final class PreviewStoryByHandleLauncher {
    public static final PreviewStoryByHandleLauncher INSTANCE = new PreviewStoryByHandleLauncher();

    private PreviewStoryByHandleLauncher() {
    }

    /**
     * A context that is not an Activity starts the screen in a new task.
     */
    public void launch(Context context, String handle) {
        StoryPagePlaybackController.Companion.getInstance().setup(0L, null);
        Intent intent = new Intent(context, HandlerActivity.class);
        intent.putExtra("handle", handle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
