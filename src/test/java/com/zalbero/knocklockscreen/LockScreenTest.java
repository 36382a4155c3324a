/*
 * Robolectric tests for the lock screen activity and the lock screen service. The helpers open the
 * activity, send screen-off or phone-state broadcasts, and idle the main looper so receivers run
 * before anything is asserted. Key presses go through PasswordScreensTest.type. The screen-off
 * helper returns the next started activity, so a null return means the service chose not to show
 * the lock.
 */
package com.zalbero.knocklockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.zalbero.knocklockscreen.zalbero_activities.NewPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_LockScreenActivity;
import com.zalbero.knocklockscreen.zalbero_service.zalbero_LockScreenService;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for Glide, which decodes on its own threads, to put an image into the view. */
    static boolean showsImage(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 10 ms, so it gives up after about 5 seconds. Each round idles the
        // main looper so Glide's result, posted back to the main thread, can reach the view.
        for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable() != null;
    }

    private zalbero_LockScreenActivity openLockScreen() {
        return Robolectric.buildActivity(zalbero_LockScreenActivity.class).setup().get();
    }

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is only queued; idling the looper delivers it to the service's receivers
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and removes the entry it returns, so each call
        // sees only newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private void phoneState(int callState, String number) {
        // Sets the shadow call state, then sends the broadcast. The service itself only reacts to
        // ACTION_CALL_ON and ACTION_CALL_OFF, so the assertions hold only if a phone-state change
        // ends up as one of those actions.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(callState, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheDefaultWallpaperAndKeyImagesAndBackSaysNotSaved() throws Exception {
        zalbero_LockScreenActivity screen = openLockScreen();
        assertTrue(showsImage(screen.findViewById(R.id.image_background)));
        assertTrue(showsImage(screen.findViewById(R.id.btn_d)));
        screen.onBackPressed();
        assertEquals(app.getString(R.string.has_not_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theStoredPasswordUnlocks() {
        AppPrefs.setPassword("ABCD", app);
        zalbero_LockScreenActivity screen = openLockScreen();
        // With ABCD stored, three keys leave the screen open, and the fourth key completes the
        // match and finishes it.
        PasswordScreensTest.type(screen, "ABC");
        assertFalse(screen.isFinishing());
        PasswordScreensTest.type(screen, "D");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordsShakeAndAfterFiveAskForANewOne() {
        AppPrefs.setPassword("AB", app);
        zalbero_LockScreenActivity screen = openLockScreen();
        // BA has the stored password's length but the wrong order, so it is one wrong attempt. It
        // shows the toast and starts an animation on the password area.
        PasswordScreensTest.type(screen, "BA");
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.layout_check_pass).getAnimation());
        // Four more two-key wrong attempts make five in all, and the screen still stays open.
        PasswordScreensTest.type(screen, "BABABABA");
        assertFalse(screen.isFinishing());

        // The key after the fifth wrong attempt brings the new-password request, starts
        // NewPasswordActivity and finishes the lock screen.
        PasswordScreensTest.type(screen, "A");
        assertEquals(app.getString(R.string.please_make_new_pass), ShadowToast.getTextOfLatestToast());
        assertEquals(NewPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceOpensTheLockScreenWhenTheScreenGoesOff() {
        AppPrefs.setLockEnabled(true, app);
        Robolectric.buildService(zalbero_LockScreenService.class).create();
        Intent lock = screenOff();
        assertEquals(zalbero_LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // Checks that the FLAG_ACTIVITY_NEW_TASK bit is set on the intent, since the activity is
        // started from a service.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        KeyguardManager keyguardManager = app.getSystemService(KeyguardManager.class);
        // A fresh keyguard lock from the shadow manager reports not enabled once the service has
        // been created.
        assertFalse(shadowOf(keyguardManager.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void serviceHoldsTheLockScreenBackWhileACallRingsOrTheLockIsOff() {
        AppPrefs.setLockEnabled(true, app);
        Robolectric.buildService(zalbero_LockScreenService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Ringing state: screen-off starts nothing.
        assertNull(screenOff());
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertNotNull(screenOff());

        // Listeners from earlier broadcasts don't pile up and repeat each call state.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        int callOnSent = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if ("ACTION_CALL_ON".equals(sent.getAction())) callOnSent++;
        assertTrue(callOnSent <= 1);

        // The preference is read on each screen-off, so turning it off stops the lock screen
        // without touching the service.
        AppPrefs.setLockEnabled(false, app);
        assertNull(screenOff());
    }
}
