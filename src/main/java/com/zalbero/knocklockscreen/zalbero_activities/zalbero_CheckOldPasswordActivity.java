/*
 * Asks for the current passcode before a new one may be set. The stored passcode is read once from
 * AppPrefs when the screen starts. appendDigit appends each letter key and compares the entry with
 * the stored passcode after every key. A full match opens NewPasswordActivity and closes this
 * screen. Going past the stored length counts as a wrong attempt, and after five of them the next
 * key press closes the screen.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

public class zalbero_CheckOldPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView buttonA, buttonB, buttonC, buttonD;
    private ImageView resetButton;
    private ImageView backButton;
    private TextView passwordView;
    private LinearLayout oldLockLayout;

    /**
     * A snapshot of AppPrefs.getPassword taken in initViews; the screen does not see later changes
     * to the stored value.
     */
    private String oldPassword;
    /**
     * Counts wrong attempts since the screen opened; resetPassword does not reset it.
     */
    private int wrongAttempts;
    private Animation clickAnimation, wrongPasswordAnimation;

    private RelativeLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.zalbero_activity_check_old_password);
        initViews();
    }

    private void initViews() {
        adsLayout = findViewById(R.id.layout_ads);
        buttonA = findViewById(R.id.btn_a);
        buttonB = findViewById(R.id.btn_b);
        buttonC = findViewById(R.id.btn_c);
        buttonD = findViewById(R.id.btn_d);
        resetButton = findViewById(R.id.btn_reset);
        passwordView = findViewById(R.id.tv_pass);
        backButton = findViewById(R.id.btn_back);
        oldLockLayout = findViewById(R.id.layout_old_lock);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        oldPassword = AppPrefs.getPassword(this);
        wrongAttempts = 0;

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        wrongPasswordAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong_password);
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
            case R.id.btn_reset:
                resetPassword();
                break;

            case R.id.btn_back:
                finish();
                break;
        }

    }

    private void appendDigit(String digit, ImageView buttonView) {
        // The limit is checked before the key is handled. The fifth wrong attempt therefore only
        // shows its own toast, and the key after it ends the screen.
        if (wrongAttempts >= 5) {
            Toast.makeText(this, R.string.too_many_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The length check uses the text before this key. With stored "ABCD", the 5th key finds
        // 4 >= 4 and counts a wrong attempt instead of being appended.
        String currentText = passwordView.getText().toString();
        // Input longer than the stored password counts as a wrong attempt
        if (currentText.length() >= oldPassword.length()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 400 millisecond buzz that goes with the shake animation and the toast.
            vibrator.vibrate(400);
            oldLockLayout.startAnimation(wrongPasswordAnimation);
            Toast.makeText(this, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
            passwordView.setText("");
            wrongAttempts++;
        } else {
            buttonView.startAnimation(clickAnimation);
            passwordView.setText(currentText + digit);
            currentText += digit;
        }

        // Checked after every key. With stored "ABCD" the match comes on the fourth key, D, before
        // the entry can go past the stored length.
        if (currentText.equals(oldPassword)) {

            openNewPassword();
        }

    }

    private void openNewPassword() {
        startActivity(new Intent(this, NewPasswordActivity.class));
        // Finishing here means that leaving NewPasswordActivity does not bring the old-password
        // check back.
        finish();
    }

    private void resetPassword() {
        // Only clears the entry; wrongAttempts keeps its count.
        passwordView.setText("");
    }
}
