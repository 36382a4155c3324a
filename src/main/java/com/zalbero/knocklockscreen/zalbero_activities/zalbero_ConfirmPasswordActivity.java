/*
 * Confirms a new passcode by having the user type it a second time, then stores it and turns the
 * lock on. The passcode to match arrives as the "passwork_new" extra and is read once in
 * initViews, together with its length. appendDigit either appends each key or, when the entry
 * already has that many characters, records a wrong attempt and clears the entry. On a match it
 * shows a dialog that cannot be cancelled, saves the passcode, enables the lock and starts
 * zalbero_LockScreenService. The dialog then either opens zalbero_LockScreenActivity or just
 * closes this screen.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_service.zalbero_LockScreenService;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

public class zalbero_ConfirmPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView buttonA, buttonB, buttonC, buttonD;
    private ImageView showButton;
    private ImageView backButton;
    private ImageView clearButton;
    private Animation clickAnimation, wrongPasswordAnimation;
    private TextView passwordView;
    /**
     * Starts false, so the first press of the show button takes the plain-text branch of
     * togglePasswordVisibility.
     */
    private boolean passwordVisible;
    private LinearLayout passwordLayout;
    private String newPassword;
    /**
     * Wrong attempts since the screen opened; clearPassword does not reset it.
     */
    private int wrongAttempts;
    /**
     * Cached length of newPassword, used in appendDigit as the limit for a wrong attempt.
     */
    private int newPasswordLength;

    private RelativeLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.zalbero_activity_confirm_password);
        initViews();
    }

    private void initViews() {

        adsLayout = findViewById(R.id.layout_ads);
        buttonA = findViewById(R.id.btn_a);
        buttonB = findViewById(R.id.btn_b);
        buttonC = findViewById(R.id.btn_c);
        buttonD = findViewById(R.id.btn_d);
        showButton = findViewById(R.id.btn_show);
        backButton = findViewById(R.id.btn_back);
        passwordView = findViewById(R.id.tv_pass);
        clearButton = findViewById(R.id.btn_clear);
        passwordLayout = findViewById(R.id.layout_pass);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        showButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        wrongPasswordAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong_password);

        // Needs this extra: getStringExtra returns null when it is absent, and the length call
        // below would then throw. NewPasswordActivity sets it before starting this screen.
        newPassword = getIntent().getStringExtra("passwork_new");
        newPasswordLength = newPassword.length();
        wrongAttempts = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_a:
                appendDigit("A", buttonA);
                break;
            case R.id.btn_b:
                appendDigit("B", buttonB);
                break;
            case R.id.btn_c:
                appendDigit("C", buttonC);
                break;
            case R.id.btn_d:
                appendDigit("D", buttonD);
                break;

            case R.id.btn_show:
                togglePasswordVisibility();
                break;

            case R.id.btn_clear:
                clearPassword();
                break;

            case R.id.btn_back:
                finish();
                break;
        }

    }

    private void clearPassword() {
        passwordView.setText("");
    }


    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            Glide.with(this)
                    .load(R.drawable.hide_off)
                    .into(showButton);
            // Masks the entry again, and the icon swap above matches the new state.
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            Glide.with(this)
                    .load(R.drawable.hide)
                    .into(showButton);
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    private void appendDigit(String digit, ImageView buttonView) {
        // Checked before the key is handled. The fifth wrong attempt shows its toast and clears
        // the entry, and only the next key press finishes the screen.
        if (wrongAttempts >= 5) {
            Toast.makeText(this, R.string.too_many_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The length check uses the text before this key. With a 4-character new password, the
        // 5th key finds 4 >= 4 and counts a wrong attempt.
        String currentText = passwordView.getText().toString();
        // Input longer than the new password counts as a wrong attempt
        if (currentText.length() >= newPasswordLength) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(400);
            passwordLayout.startAnimation(wrongPasswordAnimation);
            Toast.makeText(this, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
            passwordView.setText("");
            wrongAttempts++;
        } else {
            buttonView.startAnimation(clickAnimation);
            passwordView.setText(currentText + digit);
            currentText += digit;
        }

        // For a new passcode "ABCD" typed as A, B, C, D, the match comes on D and the steps below
        // run.
        if (currentText.equals(newPassword)) {

            // show() returns at once, so the passcode is saved, the lock enabled and the service
            // started before the user answers the dialog.
            showRetryDialog();

            // Stores the confirmed entry, which equals newPassword at this point.
            AppPrefs.setPassword(currentText, this);

            AppPrefs.setLockEnabled(true, this);

            // Calling startService on a service that is already running sends it another start
            // request and does not create a second instance.
            startService(new Intent(this, zalbero_LockScreenService.class));
        }

    }


    /**
     * Both answers dismiss the dialog and end this screen: No only finishes, and OK first opens
     * the lock screen activity. setCancelable(false) blocks closing by the back key or an outside
     * touch, so the user must pick one of the two buttons.
     */
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.try_new_pass)
                .setMessage(R.string.want_to_try)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToLockScreen();
                    }
                }).setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void goToLockScreen() {
        Intent intent = new Intent();
        intent.setClass(zalbero_ConfirmPasswordActivity.this,zalbero_LockScreenActivity.class);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack behind the lock screen.
        finish();
    }


}
