/*
 * Collects a new passcode made of the letter keys A to D and hands it to the confirmation screen.
 * The text view holds the entry, and the letter keys, clear, show/hide and save all read or change
 * it directly. Saving first warns about an empty or too-short entry. It then forwards the entry
 * only if it has more than three characters: it passes it as the "passwork_new" extra to
 * zalbero_ConfirmPasswordActivity and closes this screen.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalbero.knocklockscreen.R;

public class NewPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView buttonA, buttonB, buttonC, buttonD;
    private ImageView showButton;
    private ImageView backButton;
    private TextView passwordView;
    private TextView saveButton, clearButton;
    private Animation clickAnimation;

    /**
     * Starts false, so the first press of the show button takes the plain-text branch of
     * togglePasswordVisibility.
     */
    private boolean passwordVisible;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.zalbero_activity_new_password);
        initViews();
    }

    private void initViews() {
        buttonA = findViewById(R.id.btn_a);
        buttonB = findViewById(R.id.btn_b);
        buttonC = findViewById(R.id.btn_c);
        buttonD = findViewById(R.id.btn_d);
        showButton = findViewById(R.id.btn_show);
        backButton = findViewById(R.id.btn_back);
        passwordView = findViewById(R.id.tv_pass);
        saveButton = findViewById(R.id.btn_save);
        clearButton = findViewById(R.id.btn_clear);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        showButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Loaded once here and reused by every letter key in appendDigit.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click);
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
            case R.id.btn_save:
                // validatePassword only shows a toast and does not stop savePassword, which
                // applies its own length test. For "ABC" the user sees the too-short toast and
                // nothing else happens. For "ABCD" no toast appears and the confirmation screen
                // opens.
                validatePassword();
                savePassword();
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


    private void savePassword() {
        String setPassword = passwordView.getText().toString();
        // Needs at least four characters, the same limit validatePassword warns about: length 3
        // fails and length 4 passes.
        if (setPassword.length() > 3) {
            Intent intent = new Intent();
            // The confirmation screen reads the entry back under this exact key, so both places
            // must change together.
            intent.putExtra("passwork_new", setPassword);
            intent.setClass(NewPasswordActivity.this, zalbero_ConfirmPasswordActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the confirmation
            // screen does not return here.
            finish();
        }
    }

    private void validatePassword() {
        String password = passwordView.getText().toString();
        // An empty entry gets its own message; any other entry of three or fewer characters gets
        // the too-short message.
        if (password.equals("")) {
            Toast.makeText(this, R.string.set_your_pass, Toast.LENGTH_SHORT).show();
        } else if (password.length() <= 3) {
            Toast.makeText(this, R.string.password_to_short, Toast.LENGTH_SHORT).show();
        }
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            Glide.with(this)
                    .load(R.drawable.hide_off)
                    .into(showButton);
            // Masks the characters again, and the Glide call above swaps the button icon to match.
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
        String currentText = passwordView.getText().toString();
        // Refuses a key once the text already has ten characters, so the longest entry is ten. At
        // length 9 the key is added, giving 10, and the next press shows the toast instead.
        if (currentText.length() > 9) {
            Toast.makeText(this, "Password quá dài!", Toast.LENGTH_SHORT).show();
        } else {
            passwordView.setText(currentText + digit);
            buttonView.startAnimation(clickAnimation);
        }
    }


}
