/*
 * URL span whose link keeps the color URLSpan gives it but drops the underline.
 */
package com.beldavio.voice.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

class URLSpanNoUnderline extends URLSpan {

	public URLSpanNoUnderline(String url) {// url是链接地址
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after super, which turns the underline on, so clearing it here takes effect.
		ds.setUnderlineText(false);
	}

}
