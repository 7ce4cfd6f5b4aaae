package com.beldavio.voice.model;

/**
 * One word of a flow text layout; text size and text colour stay 0 until they are set.
 */
public final class ImageItem {

	private String text;

	private int textColor;

	private String fullText;

	private int textSize;

	public final String getFullText() {
		return fullText;
	}

	public final void setFullText(String fullText) {
		this.fullText = fullText;
	}

	public final void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public final int getTextSize() {
		return textSize;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final int getTextColor() {
		return textColor;
	}

}
