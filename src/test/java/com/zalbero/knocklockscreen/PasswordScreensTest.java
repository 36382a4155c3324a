/*
 * Robolectric tests for the new, confirm and check-old password screens, all entered with the four
 * keys A to D. type taps keys by letter and typed reads the shown entry, so each test can check
 * the length limits and wrong-attempt counts of these screens. The new screen passes its entry to
 * the confirm screen through the passwork_new extra. The confirm screen stores the password and
 * starts the lock. Both checking screens close after five wrong attempts.
 */
package com.zalbero.knocklockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.zalbero.knocklockscreen.zalbero_activities.NewPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_CheckOldPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_ConfirmPasswordActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_LockScreenActivity;
import com.zalbero.knocklockscreen.zalbero_service.zalbero_LockScreenService;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Index 0 to 3 match letters A to D, so a letter's key is KEYS[letter - 'A'].
     */
    private static final int[] KEYS = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d};

    private final Application app = RuntimeEnvironment.getApplication();

    static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // For example 'C' - 'A' is 2, so btn_c is tapped. Any letter other than A to D indexes
            // outside the array and throws.
            activity.findViewById(KEYS[key - 'A']).performClick();
        }
    }

    private static String typed(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_pass)).getText().toString();
    }

    private static String startedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private zalbero_ConfirmPasswordActivity openConfirm(String newPassword) {
        // The extra key is written exactly as passwork_new, and it has to match the key the
        // confirm screen reads.
        Intent intent = new Intent(app, zalbero_ConfirmPasswordActivity.class).putExtra("passwork_new", newPassword);
        return Robolectric.buildActivity(zalbero_ConfirmPasswordActivity.class, intent).setup().get();
    }

    /** Show reveals and hides the typed keys, clear empties them, back closes the screen. */
    private static void checkShowClearBack(Activity activity, int clearId) {
        TextView passwordView = activity.findViewById(R.id.tv_pass);
        type(activity, "AB");
        activity.findViewById(R.id.btn_show).performClick();
        // The first tap of show reveals the entry and the second tap masks it again.
        assertTrue(passwordView.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.btn_show).performClick();
        assertTrue(passwordView.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(clearId).performClick();
        assertEquals("", typed(activity));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newPasswordTakesUpToTenKeysAndSavesFourOrMoreToTheConfirmScreen() {
        NewPasswordActivity screen = Robolectric.buildActivity(NewPasswordActivity.class).setup().get();
        // Saving with nothing typed only shows the set_your_pass toast.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.set_your_pass), ShadowToast.getTextOfLatestToast());
        type(screen, "ABC");
        screen.findViewById(R.id.btn_save).performClick();
        // Three keys are under the four-key minimum: the screen shows a toast and starts nothing.
        assertEquals(app.getString(R.string.password_to_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // ABC is already typed, and only 7 of these nine keys fit the 10-key limit. ABC plus
        // DABCDAB gives ABCDABCDAB, and the final CD is dropped.
        type(screen, "DABCDABCD");
        assertEquals("ABCDABCDAB", typed(screen));
        screen.findViewById(R.id.btn_save).performClick();
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(zalbero_ConfirmPasswordActivity.class.getName(), confirm.getComponent().getClassName());
        // The exact typed entry travels to the confirm screen, and the new-password screen closes
        // itself.
        assertEquals("ABCDABCDAB", confirm.getStringExtra("passwork_new"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newPasswordShowClearAndBack() {
        checkShowClearBack(Robolectric.buildActivity(NewPasswordActivity.class).setup().get(), R.id.btn_clear);
    }

    @Test
    public void confirmStoresTheSamePasswordStartsTheLockAndOffersATry() {
        zalbero_ConfirmPasswordActivity screen = openConfirm("ABCD");
        // Matching the new password finishes the confirm step without a save tap. It stores the
        // password, turns the lock on and starts the service.
        type(screen, "ABCD");
        assertEquals("ABCD", AppPrefs.getPassword(app));
        assertTrue(AppPrefs.isLockEnabled(app));
        assertEquals(zalbero_LockScreenService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(zalbero_LockScreenActivity.class.getName(), startedActivity(screen));
        assertTrue(screen.isFinishing());

        screen = openConfirm("ABCD");
        type(screen, "ABCD");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmCountsTooLongInputAsWrongAndClosesAfterFive() {
        zalbero_ConfirmPasswordActivity screen = openConfirm("ABCD");
        // Against ABCD the fifth A runs past the password's length. That makes the attempt wrong:
        // it clears the entry, shows a toast and vibrates for 400 ms.
        type(screen, "AAAAA");
        assertEquals("", typed(screen));
        assertEquals(app.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertEquals(400, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // Attempts 2 to 5 bring the wrong count to five, and the screen stays open through all of
        // them.
        for (int attempt = 2; attempt <= 5; attempt++) {
            type(screen, "AAAAA");
        }
        assertFalse(screen.isFinishing());
        // The key after the fifth wrong attempt shows too_many_wrong and closes the screen.
        type(screen, "A");
        assertEquals(app.getString(R.string.too_many_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmShowClearAndBack() {
        checkShowClearBack(openConfirm("ABCD"), R.id.btn_clear);
    }

    @Test
    public void checkOldResetBackAndOpeningNewPasswordOnTheStoredPassword() {
        AppPrefs.setPassword("ABCD", app);
        // Back closes the check screen without any password typed.
        zalbero_CheckOldPasswordActivity leaving = Robolectric.buildActivity(zalbero_CheckOldPasswordActivity.class).setup().get();
        leaving.findViewById(R.id.btn_back).performClick();
        assertTrue(leaving.isFinishing());

        zalbero_CheckOldPasswordActivity screen = Robolectric.buildActivity(zalbero_CheckOldPasswordActivity.class).setup().get();
        type(screen, "AB");
        // Reset empties the typed entry, so the next keys start a fresh attempt.
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals("", typed(screen));
        // The stored password, typed in full, opens NewPasswordActivity and closes the check
        // screen.
        type(screen, "ABCD");
        assertEquals(NewPasswordActivity.class.getName(), startedActivity(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkOldCountsTooLongInputAsWrongAndClosesAfterFive() {
        AppPrefs.setPassword("ABCD", app);
        zalbero_CheckOldPasswordActivity screen = Robolectric.buildActivity(zalbero_CheckOldPasswordActivity.class).setup().get();
        // Five too-long attempts against ABCD; each is counted wrong and shows incorrect_password.
        for (int attempt = 1; attempt <= 5; attempt++) {
            type(screen, "AAAAA");
        }
        assertEquals(app.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type(screen, "A");
        assertEquals(app.getString(R.string.too_many_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A lockout closes the screen without opening the new-password screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
