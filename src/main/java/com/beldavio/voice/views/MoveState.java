/*
 * Movement phase; MagicClickListener ignores clicks while it is MOVING.
 */
package com.beldavio.voice.views;

enum MoveState {
    MOVING,
    DONE;

    private MoveState() {
    }
}
