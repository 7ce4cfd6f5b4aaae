/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.beldavio.voice.views;

public interface ViewMarker {
}
