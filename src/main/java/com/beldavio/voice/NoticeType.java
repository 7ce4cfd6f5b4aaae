/*
 * Five notice categories, declared Serializable like the other shared enums.
 */
package com.beldavio.voice;

import java.io.Serializable;

public enum NoticeType implements Serializable {
	NOTICE, FOOTPRINT, FRIEND_FAVORITE, FRIEND_NEWS, WWW_COMMENT;
}
