/*
 * Runnable that gets the slide animation for its MagicButton from createSlideAnimation and
 * attaches a ShowAnimationListener holding that same animation.
 */
package com.beldavio.voice.views;

import android.view.animation.Animation;

final class AnimationStarter implements Runnable {
    final MagicButton button;

    AnimationStarter(MagicButton button) {
        this.button = button;
    }

    public final void run() {
        Animation animation = MagicButton.createSlideAnimation(this.button);
        animation.setAnimationListener(new ShowAnimationListener(this, animation));
    }
}
