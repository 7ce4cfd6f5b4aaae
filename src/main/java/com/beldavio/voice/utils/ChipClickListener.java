package com.beldavio.voice.utils;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.voice.model.ImageItem;

/**
 * Reports the tapped word: the full source word for a split piece (kept in fullText), otherwise
 * the shown text. Errors from the callback are printed and dropped.
 */
final class ChipClickListener implements View.OnClickListener
{
	private final ImageItem entry;
	final FlowTextLayout owner;
	
	ChipClickListener(FlowTextLayout owner, ImageItem entry)
	{
        this.owner = owner;
		this.entry = entry;
	}
	
	@Override
	public final void onClick(View v)
	{
        if (owner.onWordClick != null)
        {
            try
            {
                final String word = TextUtils.isEmpty(this.entry.getFullText()) ? 
                		this.entry.getText() : this.entry.getFullText();

                owner.onWordClick.onResult(word);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
	}
}
