/*
 * When the slide animation from AnimationStarter ends, this listener shows the MagicButton's home
 * button, expands the items and turns off fill-after. Only after that does it attach
 * homeClickListener.
 */
package com.beldavio.voice.views;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final AnimationStarter owner;
    private final Animation animation;

    ShowAnimationListener(AnimationStarter owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public final void onAnimationEnd(Animation animation) {
        this.owner.button.homeButton.setVisibility(View.VISIBLE);
        this.owner.button.expand();
        this.animation.setFillAfter(false);
        this.owner.button.homeButton.setOnClickListener(this.owner.button.homeClickListener);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
