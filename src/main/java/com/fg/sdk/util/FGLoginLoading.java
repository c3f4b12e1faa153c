/*
 * Drives a loading spinner. The constructor prepares an endless rotation, show makes the image
 * visible and starts it, and cancel clears the rotation and removes the image from the layout.
 */
package com.fg.sdk.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins the loading image while show is in force; cancel stops and hides it.
 */
public class FGLoginLoading {

	private ImageView image;
	private RotateAnimation animation;

	public FGLoginLoading(Activity activity, ImageView image) {
		this.image = image;
		// Pivots at half the view's own width and height, so the image turns about its centre, one
		// full turn per second at constant speed.
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
	}

	public void cancel() {
		image.clearAnimation();
		image.setVisibility(View.GONE);
	}

	public void show() {
		image.setVisibility(View.VISIBLE);
		image.startAnimation(animation);
	}
}
