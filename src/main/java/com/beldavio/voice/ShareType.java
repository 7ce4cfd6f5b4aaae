/*
 * Four share kinds, GENERAL, CARD, SHAKE and SHARE, declared Serializable.
 */
package com.beldavio.voice;

import java.io.Serializable;

public enum ShareType implements Serializable {
	GENERAL, CARD, SHAKE, SHARE;
}
