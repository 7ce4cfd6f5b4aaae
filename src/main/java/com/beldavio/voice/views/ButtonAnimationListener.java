/*
 * Handles the end of one item's dot animation. It reveals the real item button and its text view,
 * turns off the animation's fill-after and hides the dot with GONE. It reaches the MagicButton
 * through owner.owner, the ButtonAnimationRunnable that created this listener.
 */
package com.beldavio.voice.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

final class ButtonAnimationListener implements Animation.AnimationListener {
    final ButtonAnimationRunnable owner;
    private final Button button;
    private final int index;
    private final Animation animation;
    private final Button dotButton;

    ButtonAnimationListener(ButtonAnimationRunnable owner, Button button, int index, Animation animation, Button dotButton) {
        this.owner = owner;
        this.button = button;
        this.index = index;
        this.animation = animation;
        this.dotButton = dotButton;
    }

    public final void onAnimationEnd(Animation animation) {
        this.button.setVisibility(View.VISIBLE);
        ((View) this.owner.owner.textViews.get(this.index)).setVisibility(View.VISIBLE);
        this.animation.setFillAfter(false);
        this.dotButton.setVisibility(View.GONE);
        // Only the listener for the last index switches the menu to EXPAND; with 5 buttons that is
        // index 4.
        if (this.index == this.owner.owner.buttonCount - 1) {
            MagicButton.applyState(this.owner.owner, ButtonState.EXPAND);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
