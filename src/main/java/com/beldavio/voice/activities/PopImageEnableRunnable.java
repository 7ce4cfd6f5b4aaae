/*
 * Runnable that marks one slot of the image dialog as loaded by setting loadedFlags at the stored
 * index to true.
 */
package com.beldavio.voice.activities;

final class PopImageEnableRunnable implements Runnable {

  private final int index;
  final PopImageDialog dialog;

  PopImageEnableRunnable(PopImageDialog popImageDialog, int index) {
    dialog = popImageDialog;
    this.index = index;
  }

  @Override
  public final void run() {
    dialog.loadedFlags[index] = true;
  }
}
