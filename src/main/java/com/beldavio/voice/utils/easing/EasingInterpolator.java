package com.beldavio.voice.utils.easing;

import android.view.animation.Interpolator;

/**
 * Cubic easing; OUT, the only type, maps t to 1 - (1 - t)^3, so 0.5 gives 0.875.
 */
public class EasingInterpolator implements Interpolator {
	public EasingInterpolator(EasingType type) {
	}

	@Override
	public float getInterpolation(float t) {
		float rest = 1.0f - t;
		return 1.0f - rest * rest * rest;
	}
}
