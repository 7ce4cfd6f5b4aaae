/*
 * Holds the views of one contact row, covering the alpha header, the name, the numbers, the type,
 * the invite button, the portrait and the dynamic text. It bolds the alpha and type text through
 * TextHighlighter once, when the holder is built.
 */
package com.beldavio.voice.list.adapter;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.utils.TextHighlighter;

public final class ContactViewHolder {
   public View alphaLayout;
   public LinearLayout mainLayout;
   public TextView alphaText;
   public TextView nameText;
   public TextView numberText;
   public TextView typeText;
   public TextView numberAltText;
   public Button inviteButton;
   public ImageView portraitImage;
   /**
    * The constructor never sets this field, so it stays null until a caller assigns it.
    */
   public ContentValues values;
   public TextView dynamicText;


   public ContactViewHolder(View vRoot) {
      // If a cast fails or vRoot is null, the exception is printed and every later field stays
      // null. In that case the makeBold calls after it are skipped too.
      try {
         this.alphaLayout = vRoot.findViewById(R.id.layoutAlpha);
         this.mainLayout = (LinearLayout)vRoot.findViewById(R.id.layoutMain);
         this.alphaText = (TextView)vRoot.findViewById(R.id.alpha);
         this.nameText = (TextView)vRoot.findViewById(R.id.name);
         this.numberText = (TextView)vRoot.findViewById(R.id.number);
         this.inviteButton = (Button)vRoot.findViewById(R.id.ivInvite);
         this.numberAltText = (TextView)vRoot.findViewById(R.id.number);
         this.typeText = (TextView)vRoot.findViewById(R.id.contacttype);
         this.portraitImage = (ImageView)vRoot.findViewById(R.id.ivPortrait);
         this.dynamicText = (TextView)vRoot.findViewById(R.id.ivDynamic);
         // These calls run after all the lookups, so an exception from them leaves every view
         // field already assigned.
         TextHighlighter.makeBold(this.alphaText);
         TextHighlighter.makeBold(this.typeText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
