/*
 * Dismisses the number-input dialog when its negative button is pressed. The stored helper is kept
 * but never read.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;

final class InputDialogCancelListener
    implements DialogInterface.OnClickListener
{

    InputDialogCancelListener(DialogHelper helper)
    {
        dialogHelper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final DialogHelper dialogHelper;
}
