package com.beldavio.voice.model;

/**
 * One button of the magic menu. The index is its place on the arc, 0 to 5, which is also the
 * screen type that ActivityNavigator opens.
 */
public final class MagicItem {

	private int index;

	public MagicItem(int index, int dotX, int dotY, int buttonX, int buttonY) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public final int getType() {
		return index;
	}
}
