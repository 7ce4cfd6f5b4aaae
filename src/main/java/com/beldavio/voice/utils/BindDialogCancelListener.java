package com.beldavio.voice.utils;

import android.content.DialogInterface;

/**
 * Only dismisses the bind dialog. The helper reference is kept but not used here.
 */
final class BindDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    BindDialogCancelListener(DialogHelper dialoghelper)
    {
        dialogHelper = dialoghelper;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final DialogHelper dialogHelper;
}
