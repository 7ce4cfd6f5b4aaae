package com.beldavio.voice.model;

/**
 * Image reference; width and height stay 0 until they are set.
 */
public final class ImageItem {

	private String url;

	private int height;

	private String name;

	private int width;

	public final String getFullText() {
		return name;
	}

	public final void setFullText(String name) {
		this.name = name;
	}

	public final void setTextSize(int width) {
		this.width = width;
	}

	public final int getTextSize() {
		return width;
	}

	public final void setTextColor(int height) {
		this.height = height;
	}

	public final void setText(String url) {
		this.url = url;
	}

	public final String getText() {
		return url;
	}

	public final int getTextColor() {
		return height;
	}

}
