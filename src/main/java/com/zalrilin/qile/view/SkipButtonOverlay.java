/*
 * Shows a skip image as its own window at the top-left of the activity, and removes it again on
 * hide. show picks the image from the game_language string and sets a click listener that forwards
 * to the SkipCallback. The context must be an Activity.
 */
package com.zalrilin.qile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalrilin.qile.callback.SkipCallback;
import com.zalrilin.qile.util.ResourceUtil;

public class SkipButtonOverlay {
    private ImageView skipButton = null;
    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager windowManager = null;

    public void hide() {
        if (windowManager != null && skipButton != null) {
            windowManager.removeView(skipButton);
            // Clearing windowManager makes any further hide call do nothing, so the view is never
            // removed twice.
            windowManager = null;
        }
    }

    public void show(Context context, SkipCallback callback) {
        skipButton = new ImageView(context);
        String language = ResourceUtil.getString(context, "game_language");
        if ("TW".endsWith(language)){
            skipButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "video_skip_tw"));
        } else {
            skipButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "video_skip"));
        }
        windowManager = ((Activity) context).getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window is not focusable, so key events such as back still go to the activity while
        // the button takes touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager.addView(skipButton, layoutParams);
        skipButton.setOnClickListener(new SkipClickListener(this, callback));
    }

}
