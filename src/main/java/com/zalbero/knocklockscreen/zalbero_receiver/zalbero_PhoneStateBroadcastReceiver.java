/*
 * On each broadcast, registers a fresh call-state listener with TelephonyManager. On its first
 * callback, the listener unregisters itself and keeps any non-empty number. It then rebroadcasts
 * idle as ACTION_CALL_OFF and ringing as ACTION_CALL_ON; the off-hook state sends nothing.
 */
package com.zalbero.knocklockscreen.zalbero_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class zalbero_PhoneStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * Last non-empty number reported by a listener; null or empty reports leave the previous value
     * in place.
     */
    String incomingNumber;
    /**
     * Stored in onReceive so the inner listener can reach system services and send broadcasts
     * later.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //TelephonyManager object
        CallStateListener customPhoneListener = new CallStateListener();
        telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE); //Register our listener with TelephonyManager
    }

    public class CallStateListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE); //Each listener answers only the broadcast that registered it
            if (incomingNumber!=null && incomingNumber.length()>0) zalbero_PhoneStateBroadcastReceiver.this.incomingNumber=incomingNumber;
            // Only the idle and ringing states produce a broadcast; any other state passes through
            // silently.
            switch(state){
                case TelephonyManager.CALL_STATE_IDLE:
                    context.sendBroadcast(new Intent("ACTION_CALL_OFF"));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    context.sendBroadcast(new Intent("ACTION_CALL_ON"));
                    break;
            }
        }
    }

}
