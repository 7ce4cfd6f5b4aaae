/*
 * Lays out words as rows of clickable TextViews with random sizes and colors that wrap to the
 * screen width. buildLayout first packs ImageItem entries into lines. A word that overflows the
 * current line is split, so its head ends that line and its tail starts the next. Each line then
 * becomes a horizontal LinearLayout added to the container. Split pieces keep their source word in
 * fullText; ChipClickListener reports that word on a tap, and it links head and tail for joint
 * touch highlighting.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.ResultListener;
import com.beldavio.voice.model.ImageItem;

import java.util.ArrayList;

public final class FlowTextLayout
{
    private Activity activity;
    private String[] entries;
    /**
     * Package-private so ChipClickListener can reach it. When it is null, taps report nothing.
     */
    ResultListener onWordClick;
    private LinearLayout container;
    /**
     * Sizes come from the text_size array. textColors holds color resource ids, which are resolved
     * with getColor when measuring and drawing.
     */
    private int textSizes[];
    private int textColors[];
    /**
     * Usable row width: the display width converted by pxToDp, minus sideMargin.
     */
    private int maxLineWidth;
    private int padding;
    private int sideMargin;
    /**
     * Each element is an ArrayList of ImageItem forming one row. currentLine is the index of the
     * last row, and it is -1 while there is none.
     */
    private ArrayList lines;
    private int currentLine;

    /**
     * Copies the text size and color resource and keeps the source text in fullText. Both pieces
     * of a split word therefore share a full text, which is used for pairing and click reporting.
     */
    private static ImageItem cloneWithText(final ImageItem original, final String text)
    {
        final ImageItem entry = new ImageItem();

        entry.setText(text);
        entry.setTextColor(original.getTextColor());
        entry.setTextSize(original.getTextSize());
        entry.setFullText(original.getText());

        return entry;
    }

    public FlowTextLayout(Activity activity, String entries[], LinearLayout container, ResultListener onWordClick)
    {
        textSizes = null;
        textColors = null;
        maxLineWidth = 0;
        padding = 2;
        sideMargin = 0;
        lines = new ArrayList();
        currentLine = -1;
        this.activity = activity;
        this.entries = entries;
        this.container = container;
        sideMargin = 30;
        this.onWordClick = onWordClick;

        textSizes = this.activity.getResources().getIntArray(R.array.text_size);

        textColors = new int[] {
            R.color.comment_tc_1, R.color.comment_tc_2, R.color.comment_tc_3, R.color.comment_tc_4
        };

        // A 1080 px wide display at density 3 gives 360 - 30 = 330.
        maxLineWidth = CommonUtils.pxToDp(this.activity,
                (float)this.activity.getWindowManager().getDefaultDisplay().getWidth()) - sideMargin;
    }
    
    /**
     * Re-measures every entry already on the last row and adds the new width; a total equal to
     * maxLineWidth still fits. With 300 already on the row, a 40-wide entry gives 340 > 330, so
     * the result is true.
     */
    private boolean exceedsLineWidth(final ImageItem newEntry)
    {
        if (currentLine < 0)
            // we don't have any line at all, return true (and create a new line)
            return true;

        int totalWidth = 0;
        final ArrayList entriesForLine = (ArrayList)lines.get(currentLine);
        
        for (int i = 0; i < entriesForLine.size(); i++)
        {
            final ImageItem entry = (ImageItem)entriesForLine.get(i);
            final int w = measureWidth(entry); 

            totalWidth += w;
        }
        
        final int w = measureWidth(newEntry);
        
        if (totalWidth + w > maxLineWidth)
            return true;

        return false;
    } 

    /**
     * A throwaway TextView supplies the paint, so size changes never reach a shown view. The width
     * adds padding, converted by pxToDp, on both sides: padding 2 at density 3 converts to 1, so 2
     * is added.
     */
    private int measureWidth(final ImageItem entry)
    {
        final TextPaint paint = new TextView(activity).getPaint();
        
        paint.setColor(activity.getResources().getColor(entry.getTextColor()));
        paint.setTextSize(entry.getTextSize());

        return (int)paint.measureText(entry.getText()) + CommonUtils.pxToDp(activity, padding) * 2;
    }

    public void buildLayout()
    {
        if(entries == null || entries.length <= 0)
            return;

        for (int i = 0; i < entries.length; i++)
        {
            String text = entries[i];
            // Each word gets a random size from text_size and a random one of the four color ids.
            final int textSize = textSizes[CommonUtils.randomIndex(textSizes.length)];
            final int textColorIdx = CommonUtils.randomIndex(textColors.length);
            final int textColor = textColors[textColorIdx];
            final ImageItem entry = new ImageItem();

            entry.setText(text);
            entry.setTextSize(textSize);
            entry.setTextColor(textColor);
           
            if (exceedsLineWidth(entry))
            {
                final String longText = entry.getText();

                // Tries prefixes from longest to shortest and stops at the first that fits on the
                // current row. For "hello" where only "hel" fits, breakIdx ends at 3. With no row
                // yet, every prefix fails, so the loop runs down to 0.
                int breakIdx = longText.length() - 1;
                
                for (; breakIdx > 0; breakIdx--)
                {
                    final ImageItem shortEntry = cloneWithText(entry, longText.substring(0, breakIdx));

                    // we found a point where the text fits
                    if (!exceedsLineWidth(shortEntry))
                        break;
                }

                // no prefix fits on the current line: keep the entry whole
                if (breakIdx <= 0)
                    breakIdx = -1;

                ArrayList extra = new ArrayList();

                // -1 moves the whole word to a new row. This also covers a one-character or empty
                // word, where the loop never runs.
                if (breakIdx == -1)
                {
                    extra.add(entry);
                } 
                else 
                {
                  // split the entry at the break point
                  String firstPart = entry.getText().substring(0, breakIdx);
                  // Continuing the example, "hel" ends the current row and "lo" opens the next.
                  String secondPart = entry.getText().substring(breakIdx);
                  
                  final ImageItem firstEntry = cloneWithText(entry, firstPart);
                  final ImageItem secondEntry = cloneWithText(entry, secondPart);

                  extra = new ArrayList();
                  
                  extra.add(firstEntry);
                  extra.add(secondEntry);
                }

                if(extra.size() > 0)
                {
                	if(extra.size() == 1)
                	{
                		// A whole entry opens a new row, and that row becomes currentLine.
                		final ArrayList newLine = new ArrayList();
                        newLine.add(extra.get(0));
                        lines.add(newLine);
                        currentLine++;
                	}
                	else
                	{
                		((ArrayList)lines.get(currentLine)).add(extra.get(0));
                		
                		try
                		{
                			final ArrayList newLine = new ArrayList();
                            newLine.add(extra.get(1));
                            lines.add(newLine);
                            currentLine++;
                		}
                		catch(Exception ex)
                		{
                			ex.printStackTrace();
                		}
                	}	
                }
            } 
            else 
            {
                ((ArrayList)lines.get(currentLine)).add(entry);
            }
        }

        // These carry over from one row to the next, so a tail that starts a row can still pair
        // with the head that ended the previous row.
        TextView lastTextView = null;
        ImageItem lastEntry = null;

        for (int i = 0; i < lines.size(); i++)
        {
            // One full-width row per line, wrapping its height, with its children centered
            // vertically.
            final LinearLayout linearLayout = new LinearLayout(activity);
           
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            final ArrayList entriesForLine = (ArrayList)lines.get(i);

            for (int j = 0; j < entriesForLine.size(); j++)
            {
                final ImageItem entry = (ImageItem)entriesForLine.get(j);
                final TextView textView = new TextView(activity);
                final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                
                
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(entry.getText());
                textView.setTextColor(activity.getResources().getColor(entry.getTextColor()));
                textView.setTextSize(entry.getTextSize());
                textView.setLayoutParams(textParams);
                linearLayout.addView(textView);
                // Each view gets its own listener bound to its entry, so tapping either piece of a
                // split word reports the full word.
                textView.setOnClickListener(new ChipClickListener(this, entry));
                
                try
                {
                	// An entry without a full text highlights only itself.
                	if (TextUtils.isEmpty(entry.getFullText()))
                		TextHighlighter.bindHighlightTouch(textView, null);

                	// Adjacent pieces split from one word share a full text and light together;
                	// the head is given the paired listener here as well.
                	if (lastEntry != null && lastTextView != null &&
                			!TextUtils.isEmpty(lastEntry.getFullText()) &&
                			!TextUtils.isEmpty(entry.getFullText()) &&
                			lastEntry.getFullText().equals(entry.getFullText()))
                	{
                		TextHighlighter.bindHighlightTouch(textView, lastTextView);
                	}
                }
                catch(Exception ex)
                {
                	ex.printStackTrace();
                }
                
                lastEntry = entry;
                lastTextView = textView;
            }

            // Rows are appended to the container in line order.
            container.addView(linearLayout);
        }
    }
}
