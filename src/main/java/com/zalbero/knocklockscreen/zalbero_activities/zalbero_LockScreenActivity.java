/*
 * Shows a four-button knock pad over a custom background and unlocks by finishing itself once the
 * pressed sequence matches the stored password. onCreate sets things up in three steps: it loads
 * the views, button images and animations, then the password, then clears the input state. Each
 * click goes through onClick to handleKeyPress. That method appends the key letter, compares the
 * sequence with the saved password and counts wrong full-length sequences. After five wrong
 * sequences, the next press sends the user to NewPasswordActivity instead.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import com.bumptech.glide.Glide;

public class zalbero_LockScreenActivity extends AppCompatActivity implements
        View.OnClickListener {

    private ImageView buttonA;
    private ImageView buttonB;
    private ImageView buttonC;
    private ImageView buttonD;
    private ImageView backgroundImage;
    private Animation clickAnimation;
    private Animation wrongPasswordAnimation;
    private RelativeLayout checkPassLayout;
    /**
     * Letters pressed so far. It never grows past passwordLength, because handleKeyPress stops
     * appending at that length and clears the sequence once it is full.
     */
    private String enteredPassword;
    private String savedPassword;
    /**
     * Counts full-length sequences that did not match. It is reset only when the activity is
     * created.
     */
    private int wrongAttempts;
    private boolean hasInput;
    /**
     * Length of savedPassword, cached as the point at which a sequence is judged right or wrong.
     */
    private int passwordLength;
    private String buttonAImageUrl;
    private String buttonBImageUrl;
    private String buttonCImageUrl;
    private String buttonDImageUrl;


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalbero_activity_lock_screen);

        Toast.makeText(this,
                getResources().getString(R.string.try_to_new_pass),
                Toast.LENGTH_SHORT).show();

        initViews();
        loadPassword();
        // Runs before any click can arrive, so enteredPassword is already an empty string when
        // handleKeyPress first appends to it.
        resetInput();
    }


    private void resetInput() {
        enteredPassword = "";
        wrongAttempts = 0;
        hasInput = false;
    }

    private void loadPassword() {
        try {
            savedPassword = AppPrefs.getPassword(this);
            passwordLength = savedPassword.length();
        } catch (Exception e) {
            Toast.makeText(this, R.string.have_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        buttonA = findViewById(R.id.btn_a);
        buttonB = findViewById(R.id.btn_b);
        buttonC = findViewById(R.id.btn_c);
        buttonD = findViewById(R.id.btn_d);
        backgroundImage = findViewById(R.id.image_background);
        checkPassLayout = findViewById(R.id.layout_check_pass);
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        loadBackground();
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
        wrongPasswordAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_wrong_password);

        buttonAImageUrl = AppPrefs.getButtonAImageUrl(this);
        buttonBImageUrl = AppPrefs.getButtonBImageUrl(this);
        buttonCImageUrl = AppPrefs.getButtonCImageUrl(this);
        buttonDImageUrl = AppPrefs.getButtonDImageUrl(this);

        // Each button picture comes from a URI string kept in AppPrefs, so the pad shows the
        // images chosen elsewhere in the app.
        Glide.with(this).load(Uri.parse(buttonAImageUrl)).into(buttonA);
        Glide.with(this).load(Uri.parse(buttonBImageUrl)).into(buttonB);
        Glide.with(this).load(Uri.parse(buttonCImageUrl)).into(buttonC);
        Glide.with(this).load(Uri.parse(buttonDImageUrl)).into(buttonD);
    }

    private void loadBackground() {
        try {
            Glide.with(this).load(AppPrefs.getBackgroundUri(this)).into(backgroundImage);
        } catch (Exception e) {
            // Falls back to a bundled drawable when loading the stored background URI throws.
            Glide.with(this).load(R.drawable.bg_3).into(backgroundImage);
        }
    }


    @Override
    public void onClick(View v) {
        // Maps each button id to the letter that is appended to the entered sequence.
        switch (v.getId()) {
            case R.id.btn_a:
                handleKeyPress("A", buttonA);
                break;
            case R.id.btn_b:
                handleKeyPress("B", buttonB);
                break;

            case R.id.btn_c:
                handleKeyPress("C", buttonC);
                break;

            case R.id.btn_d:
                handleKeyPress("D", buttonD);
                break;
        }
    }

    private void handleKeyPress(String input, ImageView button) {
        hasInput = true;
        // Checked before appending, so the first press after five wrong sequences leaves for
        // NewPasswordActivity and finishes this screen without unlocking.
        if(wrongAttempts >= 5){

            Toast.makeText(zalbero_LockScreenActivity.this, R.string.please_make_new_pass,
                    Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, NewPasswordActivity.class));
            finish();
            return;
        }
        if (enteredPassword.length() < passwordLength && hasInput) {
            enteredPassword += input;
            button.startAnimation(clickAnimation);
        }
        // Example with saved password ABCA: pressing A, B and C builds ABC, which does not match
        // and has length 3 < 4. A fourth press of A gives ABCA and finishes the activity. A fourth
        // press of D gives ABCD, which is full length, so the pad shakes, the input clears and
        // wrongAttempts rises by one.
        if (savedPassword.equals(enteredPassword)) {
            finish();
        } else if (enteredPassword.length() >= passwordLength) {
            checkPassLayout.startAnimation(wrongPasswordAnimation);
            enteredPassword = "";
            wrongAttempts++;
            Toast.makeText(
                    zalbero_LockScreenActivity.this, R.string.wrong_password,
                    Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public void onBackPressed() {
        // Back is not blocked here: a toast is shown, and the default handling then closes the
        // screen.
        Toast.makeText(this, R.string.has_not_saved, Toast.LENGTH_SHORT)
                .show();
        super.onBackPressed();
    }
}
