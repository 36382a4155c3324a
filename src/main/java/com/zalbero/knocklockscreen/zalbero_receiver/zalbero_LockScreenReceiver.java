/*
 * On any broadcast it is registered for, takes a KeyguardLock from KeyguardManager and turns the
 * system keyguard off.
 */
package com.zalbero.knocklockscreen.zalbero_receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class zalbero_LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // disable the keyguard immediately
        KeyguardManager keyguardmanager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The tag only labels this lock; a new lock object is created on every broadcast.
        KeyguardManager.KeyguardLock lock = keyguardmanager
                .newKeyguardLock("keyguard");
        lock.disableKeyguard();
    }
}
