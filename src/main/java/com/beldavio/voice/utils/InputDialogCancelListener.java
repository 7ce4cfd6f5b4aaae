package com.beldavio.voice.utils;

import android.content.DialogInterface;

/**
 * Only dismisses. The helper's field keeps its text, so getInput still returns it.
 */
final class InputDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    InputDialogCancelListener(DialogHelper dialoghelper)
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
