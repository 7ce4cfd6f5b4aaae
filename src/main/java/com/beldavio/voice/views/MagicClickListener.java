/*
 * Home button click handler for MagicButton. It marks the owner as animating, then, unless the
 * phase is MOVING, collapses an expanded menu or calls onHomeClick when it is collected.
 */
package com.beldavio.voice.views;

import android.view.View;

import com.beldavio.voice.utils.CommonUtils;

final class MagicClickListener implements View.OnClickListener {
    final MagicButton owner;

    MagicClickListener(MagicButton owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        CommonUtils.logDebug("onclick");
        this.owner.animating = true;
        if (this.owner.phase != MoveState.MOVING) {
            if (this.owner.state == ButtonState.EXPAND) {
                this.owner.collapse();
            } else if (this.owner.state == ButtonState.COLLECT) {
                MagicButton.onHomeClick(this.owner);
            }
        }
    }
}
