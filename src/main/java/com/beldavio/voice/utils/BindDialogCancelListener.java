/*
 * Closes the bind-number dialog when its negative button is pressed. It keeps the helper it was
 * made with but does not use it.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;

final class BindDialogCancelListener
    implements DialogInterface.OnClickListener
{

    BindDialogCancelListener(DialogHelper helper)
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
