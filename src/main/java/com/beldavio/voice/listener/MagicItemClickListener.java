/*
 * Single callback that receives the view of a clicked item.
 */
package com.beldavio.voice.listener;

import android.view.View;

public abstract interface MagicItemClickListener {

	public abstract void onMagicItemClick(View view);

}
