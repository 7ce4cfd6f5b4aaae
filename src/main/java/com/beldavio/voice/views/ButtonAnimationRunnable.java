/*
 * Prepares and starts the animation for one item of a MagicButton, picked by index. It looks up
 * the matching dot and item buttons and chooses backgrounds for items 1 and 3 from the
 * LeheApplication counters. It builds the movement with createItemAnimation(deltaX, deltaY) and
 * runs it on the dot. A ButtonAnimationListener then swaps the dot for the real button when the
 * animation ends. Any exception inside run is printed and swallowed, so run never throws to its
 * caller.
 */
package com.beldavio.voice.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;

final class ButtonAnimationRunnable implements Runnable {
    final MagicButton owner;
    private final int index;
    private final int deltaX;
    private final int deltaY;

    ButtonAnimationRunnable(MagicButton owner, int index, int deltaX, int deltaY) {
        this.owner = owner;
        this.index = index;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public final void run() {
        try {
            // Both lists share the same item index, and the casts assume each entry at that index
            // is a Button.
            Button dotButton = (Button) this.owner.dotViews.get(this.index);
            Button button = (Button) this.owner.buttons.get(this.index);
            // Items 1 and 3 pick a colored background when getNewFriendCount or getNoticeCount is
            // positive. The dot and the button get the same resource, so the swap looks seamless.
            if (this.index == 1) {
                if (LeheApplication.getNewFriendCount() > 0) {
                    dotButton.setBackgroundResource(R.drawable.magic_dot_friend_color);
                    button.setBackgroundResource(R.drawable.magic_dot_friend_color);
                } else {
                    dotButton.setBackgroundResource(R.drawable.magic_dot_friend);
                    button.setBackgroundResource(R.drawable.magic_dot_friend);
                }
            }
            if (this.index == 3) {
                if (LeheApplication.getNoticeCount() > 0) {
                    dotButton.setBackgroundResource(R.drawable.magic_dot_mes_color);
                    button.setBackgroundResource(R.drawable.magic_dot_mes_color);
                } else {
                    dotButton.setBackgroundResource(R.drawable.magic_dot_mes);
                    button.setBackgroundResource(R.drawable.magic_dot_mes);
                }
            }
            Animation animation = MagicButton.createItemAnimation(this.deltaX, this.deltaY);
            // The dot must be visible before it animates, because the end listener hides it with
            // GONE and shows the real button in its place.
            dotButton.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new ButtonAnimationListener(this, button, this.index,
                    animation, dotButton));
            dotButton.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
