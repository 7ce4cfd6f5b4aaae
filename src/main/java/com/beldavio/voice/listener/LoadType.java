/*
 * Tells a paged load whether it refreshes or loads more; PagingListener.onLoad receives it.
 */
package com.beldavio.voice.listener;

import java.io.Serializable;

public enum LoadType implements Serializable {

	REFRESH, LOADMORE

}
