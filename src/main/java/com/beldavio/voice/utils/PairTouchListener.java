/*
 * Highlights a view, and its pair when one is given, while a finger is down or moving on it; any
 * other action makes both transparent again. TextHighlighter.bindHighlightTouch installs it on the
 * first view.
 */
package com.beldavio.voice.utils;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.voice.R;

final class PairTouchListener implements View.OnTouchListener
{
	private final View view;
	private final View pairedView;
	
	PairTouchListener(View view, View pair)
	{
		this.view = view;
		this.pairedView = pair;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
            view.setBackgroundColor(view.getResources().getColor(R.color.yellow));

            if (pairedView != null)
                pairedView.setBackgroundColor(view.getResources().getColor(R.color.yellow));
		}
		else
		{
            view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));

            if (pairedView != null)
                pairedView.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
		}
		
		// Returning false leaves the touch unconsumed, so the click listener still receives the
		// tap.
		return false;
    }
}
