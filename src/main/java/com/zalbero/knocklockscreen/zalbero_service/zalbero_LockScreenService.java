/*
 * Registers two receivers while the service lives: a zalbero_LockScreenReceiver for screen-off,
 * and an inner receiver for screen-off plus the two call actions. The inner receiver remembers
 * whether a call is ringing and, on any other action it gets, starts the lock screen activity. It
 * does so only while no call rings and the lock preference is on. onCreate registers both
 * receivers and onDestroy unregisters them. The service can be started but not bound.
 */
package com.zalbero.knocklockscreen.zalbero_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zalbero.knocklockscreen.zalbero_activities.zalbero_LockScreenActivity;
import com.zalbero.knocklockscreen.zalbero_receiver.zalbero_LockScreenReceiver;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

/**
 * Shows the lock screen each time the screen goes off while the lock is enabled, except while a
 * call rings.
 */
public class zalbero_LockScreenService extends Service {

    private zalbero_LockScreenReceiver keyguardReceiver;
    /**
     * Starts false and changes only on ACTION_CALL_ON and ACTION_CALL_OFF, so it reflects the last
     * of those two actions received.
     */
    private boolean callRinging;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CALL_ON".equals(action)) {
                callRinging = true;
            } else if ("ACTION_CALL_OFF".equals(action)) {
                callRinging = false;
            } else if (!callRinging && AppPrefs.isLockEnabled(context)) {
                Intent lockIntent = new Intent(context, zalbero_LockScreenActivity.class);
                // A Service has no activity task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        keyguardReceiver = new zalbero_LockScreenReceiver();
        registerReceiver(keyguardReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction("ACTION_CALL_ON");
        filter.addAction("ACTION_CALL_OFF");
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers registered in onCreate; each must be unregistered once, or
        // the registration outlives the service.
        unregisterReceiver(keyguardReceiver);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no interface; the service only runs when started.
        return null;
    }
}
