/*
 * Two view modes, MAP and LIST, holding no further state.
 */
package com.beldavio.voice;

public enum ViewMode {
	MAP, LIST;
}
