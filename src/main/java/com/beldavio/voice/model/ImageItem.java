package com.beldavio.voice.model;

/**
 * Image reference; width and height stay 0 until they are set.
 */
public final class ImageItem {

	private String url;

	private int height;

	private String name;

	private int width;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getWidth() {
		return width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final int getHeight() {
		return height;
	}

}
