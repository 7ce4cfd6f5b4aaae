/*
 * A phone-state callback that copies each signal-strength change into
 * TelephonyHelper.signalStrength. getGsmCells later uses that value as the serving cell's ASU.
 * Cell-location changes are received but ignored.
 */
package com.beldavio.voice.loc;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

import com.beldavio.voice.utils.CommonUtils;

final class SignalListener extends PhoneStateListener {

    final TelephonyHelper helper;

    SignalListener(TelephonyHelper telephonyHelper) {
        this.helper = telephonyHelper;
    }

    @Override
    public final void onSignalStrengthChanged(int signalStrength) {
        CommonUtils.logDebugWithTag("LeheLocationService",
                "onSignalStrengthChanged " + helper.signalStrength + " to " + signalStrength);
        helper.signalStrength = signalStrength;
    }

    @Override
    public final void onCellLocationChanged(CellLocation loc) {
    }
}
