/*
 * Builds alpha animations lasting the given number of milliseconds: fadeIn goes from transparent
 * to opaque, and fadeOut goes from opaque to half opacity.
 */
package com.beldavio.voice.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeAnimations {

	public static Animation fadeIn(final int duration) {
		AlphaAnimation aa = new AlphaAnimation(0F, 1F);
		aa.setDuration(duration);

		return aa;
	}

	public static Animation fadeOut(final int duration) {
		AlphaAnimation aa = new AlphaAnimation(1F, 0.5F);
		aa.setDuration(duration);

		return aa;
	}
}
