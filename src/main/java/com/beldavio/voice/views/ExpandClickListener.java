/*
 * Click listener that collapses its owning MagicButton whenever the view it is attached to is
 * clicked.
 */
package com.beldavio.voice.views;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    final MagicButton owner;

    ExpandClickListener(MagicButton owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.collapse();
    }
}
