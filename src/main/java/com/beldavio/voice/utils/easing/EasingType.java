package com.beldavio.voice.utils.easing;

/**
 * Which end of an animation the easing slows down. OUT starts fast and settles at the end.
 */
public enum EasingType {
	OUT
}
