/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.beldavio.voice.listener;

public abstract interface ShakeListener {
}
