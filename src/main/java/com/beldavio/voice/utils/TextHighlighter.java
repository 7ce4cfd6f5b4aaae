/*
 * Styles TextViews. It pairs views for joint touch highlighting, fakes bold text, and rebuilds a
 * view's text as a SpannableString to color keywords or #tag# runs or to turn literal matches into
 * links. Each span method reads the current text as a plain string, spans every match and sets the
 * result back, so spans the view already had are replaced.
 */
package com.beldavio.voice.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.beldavio.voice.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextHighlighter
{
	/**
	 * Touching either view lights both: view gets a PairTouchListener and pair gets a
	 * NullSafePairTouchListener over the same two views. With pair null, only view gets a listener
	 * and it highlights alone.
	 */
	public static void bindHighlightTouch(View view, View pair)
	{
        if (view != null)
            view.setOnTouchListener(new PairTouchListener(view, pair));

        if (pair != null)
            pair.setOnTouchListener(new NullSafePairTouchListener(view, pair));
	}

	public static void makeBold(TextView view)
	{
        view.getPaint().setFakeBoldText(true);
	}

	public static void highlightKeywords(TextView view, String keywords)
	{
        if (view != null)
        {
            final String text = view.getText().toString();
            final Spannable spannable = new SpannableString(text);
            // Keywords are comma-separated and each is matched literally, so "a.b" matches only
            // that exact text. With "rice,tea", every "rice" and every "tea" is colored.
            final String[] kws = keywords.split(",");

            for (int i = 0; i < kws.length;i++)
            {
                final Pattern patSeg = Pattern.compile(kws[i], Pattern.LITERAL);
                final Matcher matcher = patSeg.matcher(text);

                while (matcher.find())
                {
                    spannable.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.vendor_secondary)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            view.setText(spannable);
        }
	}
	
	public static void linkifyPattern(TextView view, String pattern, String uri)
	{
        if (view != null)
        {
            // Without this movement method, taps on the link spans would not be handled.
            view.setMovementMethod(LinkMovementMethod.getInstance());

            final String text = view.getText().toString();
            final Spannable spannable = new SpannableString(text);
            final Pattern p = Pattern.compile(pattern, Pattern.LITERAL);
            final Matcher m = p.matcher(text);

            while (m.find())
            {
                // Each literal match of pattern is wrapped in a URLSpanNoUnderline for the same
                // uri.
                URLSpanNoUnderline urlspan = new URLSpanNoUnderline(uri);

                spannable.setSpan(urlspan, m.start(), m.end(), 0);
            }

            view.setText(spannable); 
        }
	}
	
	public static void highlightHashtags(TextView view)
	{
        if (view != null)
        {
            final String text = view.getText().toString();
            final Spannable spannable = new SpannableString(text);
            // Matches a #, one or more characters other than #, | and ., and a closing #, and the
            // span covers both hashes. In "try #new dish# now", "#new dish#" is colored.
            final Pattern pattern = Pattern.compile(String.format("#([^\\#|.]+)#", " "));
            final Matcher matcher = pattern.matcher(text);
            
            while (matcher.find())
            {
                spannable.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.vendor_secondary)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannable);
        }
	}
}
