/*
 * Caches the avatar image, the name, info and date text views and the row container of one list
 * row, so that an adapter can bind the row without looking its views up again.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class AvatarHolder {
   public ImageView avatarImage;
   public TextView nameText;
   public TextView infoText;
   public TextView dateText;
   public View itemLayout;

   public AvatarHolder(View vRoot) {
      // The fields are set in order. An exception, such as a view of the wrong type or a null
      // vRoot, is printed and leaves every later field null. An id missing from the layout gives a
      // null field without any exception.
      try {
         this.avatarImage = (ImageView)vRoot.findViewById(R.id.ivAvatar);
         this.nameText = (TextView)vRoot.findViewById(R.id.tvName);
         this.infoText = (TextView)vRoot.findViewById(R.id.tvInfo);
         this.dateText = (TextView)vRoot.findViewById(R.id.tvDate);
         this.itemLayout = vRoot.findViewById(R.id.layoutItem);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
