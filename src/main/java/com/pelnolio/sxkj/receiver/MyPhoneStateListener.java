/*
 * Logs the GSM signal strength whenever it changes, converting the reported ASU value to dBm.
 */
package com.pelnolio.sxkj.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.pelnolio.sxkj.utils.L;

public class MyPhoneStateListener extends PhoneStateListener {


        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            int asu = signalStrength.getGsmSignalStrength();
            // dBm = 2·ASU − 113, so for example ASU 20 gives −73 dBm.
            int dbm = asu * 2 - 113;
            L.e("GSM 信号强度asu" + signalStrength.getGsmSignalStrength()+"_dBm :"+dbm);
        }


}
