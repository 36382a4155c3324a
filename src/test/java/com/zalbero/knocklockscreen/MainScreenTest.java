/*
 * Robolectric tests for the main settings screen. They check that stored preferences show on the
 * toggles, that the service starts and stops with the lock toggle, and that the ad banner is
 * placed. They also check the order of permission requests: the runtime permissions first, then
 * the overlay settings page once those are granted. Preferences are written straight through
 * AppPrefs before the screen opens, so each test sets up the state the activity reads.
 */
package com.zalbero.knocklockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.startapp.android.publish.ads.banner.Mrec;
import com.zalbero.knocklockscreen.zalbero_activities.NewPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_CheckOldPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_MainActivity;
import com.zalbero.knocklockscreen.zalbero_service.zalbero_LockScreenService;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private zalbero_MainActivity openMain() {
        return Robolectric.buildActivity(zalbero_MainActivity.class).setup().get();
    }

    private boolean checked(Activity activity, int toggleId) {
        return ((ToggleButton) activity.findViewById(toggleId)).isChecked();
    }

    @Test
    public void launcherOpensMainWithStoredSettingsAdAndPermissionRequests() throws Exception {
        AppPrefs.setPassword("ABCD", app);
        AppPrefs.setLockEnabled(true, app);
        AppPrefs.set24hEnabled(true, app);
        // Resolves the launcher intent from the manifest, so the test also proves the launcher
        // opens this main screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Lock and 24h were stored as on and knock grid was never set, so only the first two
        // toggles come up checked.
        assertTrue(checked(main, R.id.sw_on_of));
        assertTrue(checked(main, R.id.sw_24h));
        assertFalse(checked(main, R.id.sw_knock_grid));
        // The first child of the ad container must be an Mrec banner.
        assertTrue(((LinearLayout) main.findViewById(R.id.native_ad_container)).getChildAt(0) instanceof Mrec);
        // With the lock stored as on, opening the screen starts the lock screen service.
        assertEquals(zalbero_LockScreenService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Checks that the three permissions are asked in this order in one request.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        // Denied for good: the answer would come back at once, so it isn't asked again.
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1, -1});
        // The same request object still being the last one shows that no new request was made.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[3] is all zeros, which is PERMISSION_GRANTED. The shadow grants come first so a
        // check on the granted permissions finds none missing, and the activity goes on to the
        // overlay settings page.
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[3]);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void lockToggleStartsAndStopsTheServiceAndAsksForAPasswordWhenNoneIsStored() {
        AppPrefs.setPassword("ABCD", app);
        zalbero_MainActivity main = openMain();
        // A password is stored, so the first tap turns the lock on and starts the service.
        main.findViewById(R.id.sw_on_of).performClick();
        assertTrue(AppPrefs.isLockEnabled(app));
        assertEquals(zalbero_LockScreenService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        // The second tap turns the lock off, clears the stored password to the empty string and
        // stops the service.
        main.findViewById(R.id.sw_on_of).performClick();
        assertFalse(AppPrefs.isLockEnabled(app));
        assertEquals("", AppPrefs.getPassword(app));
        assertEquals(zalbero_LockScreenService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());

        // With the password now empty, a third tap opens NewPasswordActivity to set one.
        main.findViewById(R.id.sw_on_of).performClick();
        assertEquals(NewPasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clockAndKnockGridTogglesAreStoredAndShownAgain() {
        zalbero_MainActivity main = openMain();
        main.findViewById(R.id.sw_24h).performClick();
        main.findViewById(R.id.sw_knock_grid).performClick();
        // A new instance reads the toggles back from preferences, which shows the clicks were
        // stored.
        zalbero_MainActivity reopened = openMain();
        assertTrue(checked(reopened, R.id.sw_24h));
        assertTrue(checked(reopened, R.id.sw_knock_grid));

        // Clearing the 24h toggle leaves the knock grid preference on, so the toggles are stored
        // independently.
        reopened.findViewById(R.id.sw_24h).performClick();
        assertFalse(AppPrefs.is24hEnabled(app));
        assertTrue(AppPrefs.isKnockGridEnabled(app));
    }

    @Test
    public void changePasswordNeedsTheLockOnAndThenChecksTheOldPassword() {
        zalbero_MainActivity main = openMain();
        // With the lock off, change-password only shows a toast; it opens the old-password check
        // only once a password is stored and the lock is on.
        main.findViewById(R.id.btn_change_pass).performClick();
        assertEquals(app.getString(R.string.please_turn_on_lock), ShadowToast.getTextOfLatestToast());

        AppPrefs.setPassword("ABCD", app);
        AppPrefs.setLockEnabled(true, app);
        main = openMain();
        main.findViewById(R.id.btn_change_pass).performClick();
        assertEquals(zalbero_CheckOldPasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
