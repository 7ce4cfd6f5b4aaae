/*
 * Highlights a pair of views together. ACTION_DOWN and ACTION_MOVE paint both yellow, and any
 * other action, such as up or cancel, makes both transparent. TextHighlighter.bindHighlightTouch
 * installs it on the pair's second view.
 */
package com.beldavio.voice.utils;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.voice.R;

final class NullSafePairTouchListener implements View.OnTouchListener
{
	private final View view;
	private final View pairedView;
	
	NullSafePairTouchListener(View view, View pair)
	{
        this.view = view;
		this.pairedView = pair;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
		{
            if (view != null)
                view.setBackgroundColor(view.getResources().getColor(R.color.yellow));

            pairedView.setBackgroundColor(view.getResources().getColor(R.color.yellow));
		}
		else
		{
			if(view != null)
				view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
				
            pairedView.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
		}
		
		// Leaving the event unconsumed lets the view's click listener still fire.
		return false;
    }
}
