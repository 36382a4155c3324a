/*
 * Settings screen that turns the knock lock on and off and opens the wallpaper, theme and password
 * screens. On creation it requests storage and phone-state permissions if any are missing, adds an
 * ad view and binds the toggles. It then fills the toggles from AppPrefs and starts
 * zalbero_LockScreenService if the lock toggle ends up checked. onResume re-reads preferences so
 * the toggles reflect changes made in other screens. onClick routes every button and toggle to a
 * handler that writes the new state back to AppPrefs, and most navigation also calls
 * StartAppAd.showAd.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_service.zalbero_LockScreenService;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;
import com.zalbero.knocklockscreen.zalbero_until.PermissionUtils;

public class zalbero_MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    private TextView changeWallpaperButton, changeThemeButton, changePassButton;
    private ImageView  backButton;
    private ToggleButton lockToggle, sw24hToggle, knockGridToggle;
    /**
     * Snapshot of preferences taken by loadSettings; the Boolean values are unboxed in its if
     * tests.
     */
    private Boolean lockEnabled, is24hEnabled, knockGridEnabled;
    private RelativeLayout adsLayout;

    /**
     * Permissions requested together under request code 1, both at startup and again from
     * onRequestPermissionsResult.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalbero_activity_main);
        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if(PermissionUtils.countMissingPermissions(requiredPermissions, this) != 0)
                requestPermissions(requiredPermissions, 1);

        nativeAdContainer = findViewById(R.id.native_ad_container);
        addNativeAd(zalbero_MainActivity.this, nativeAdContainer);
        bindViews();
        loadSettings();
        setClickListeners();
        // loadSettings checks the toggle only when the lock is enabled and a password exists. In
        // that case this restarts the service on every launch and rewrites the enabled flag.
        if (lockToggle.isChecked()) {
            startLockService();
            AppPrefs.setLockEnabled(true, this);
        }
    }

    private void addNativeAd(Context context, LinearLayout nativeAdContainer) {
            // Builds a medium-rectangle ad view and adds it to the container, placed centred
            // horizontally at the bottom.
            Mrec mrec = new Mrec(context);
        RelativeLayout.LayoutParams mrecParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mrecParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mrecParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nativeAdContainer.addView(mrec, mrecParams);
        }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here lets the lock toggle show a password just set in NewPasswordActivity, or
        // fall back to off if none was saved.
        loadSettings();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)  {
            case 1:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Ends up true if the system would still show a rationale for at least one
                    // permission. The missing permissions are requested again only in that case.
                    boolean canAskAgain = false;
                    for (String permission : requiredPermissions)
                        canAskAgain |= shouldShowRequestPermissionRationale(permission);
                    if (PermissionUtils.countMissingPermissions(requiredPermissions, this) != 0 && canAskAgain)
                        requestPermissions(requiredPermissions, 1);
                    // Runs whatever the permission outcome. If drawing over other apps is not
                    // allowed, the system settings page for this package opens with request code
                    // 101.
                    if(!Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void setClickListeners() {
        changeWallpaperButton.setOnClickListener(this);
        changeThemeButton.setOnClickListener(this);
        changePassButton.setOnClickListener(this);
        lockToggle.setOnClickListener(this);
        sw24hToggle.setOnClickListener(this);
        knockGridToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void bindViews() {
        adsLayout = findViewById(R.id.layout_ads);
        changeWallpaperButton = findViewById(R.id.btn_change_wallpaper);
        changeThemeButton = findViewById(R.id.btn_change_theme);
        changePassButton = findViewById(R.id.btn_change_pass);
        backButton = findViewById(R.id.btn_back);
        lockToggle = findViewById(R.id.sw_on_of);
        sw24hToggle = findViewById(R.id.sw_24h);
        knockGridToggle = findViewById(R.id.sw_knock_grid);
    }

    private void loadSettings() {
        lockEnabled = AppPrefs.isLockEnabled(this);
        is24hEnabled = AppPrefs.is24hEnabled(this);
        knockGridEnabled = AppPrefs.isKnockGridEnabled(this);
        String password = AppPrefs.getPassword(this);

        // The lock toggle shows on only when the enabled flag is set and the stored password is
        // non-empty. For example, enabled=true with password "" leaves it off.
        if (lockEnabled && !password.equals("")) {
            lockToggle.setChecked(true);
        } else {
            lockToggle.setChecked(false);
        }
        if (is24hEnabled) {
            sw24hToggle.setChecked(true);
        } else {
            sw24hToggle.setChecked(false);
        }
        if (knockGridEnabled) {
            knockGridToggle.setChecked(true);
        } else {
            knockGridToggle.setChecked(false);
        }
    }


    @Override
    public void onClick(View v){
        // Any exception from a handler is caught here and reported as an error toast instead of
        // ending the activity.
        try {
            switch (v.getId()) {
                case R.id.btn_change_wallpaper:
                    openChangeWallpaper();
                    break;
                case R.id.btn_change_theme:
                    openChangeTheme();
                    break;
                case R.id.btn_change_pass:
                    openChangePassword();
                    break;
                case R.id.sw_on_of:
                    onLockToggled();
                    break;
                case R.id.sw_24h:
                    on24hToggled();
                    break;
                case R.id.sw_knock_grid:
                    onKnockGridToggled();
                    break;
                case R.id.btn_back:
                    onBackPressed();
                    break;
            }
        } catch (Exception e){
            Toast.makeText(this, getResources().getString(R.string.have_error), Toast.LENGTH_SHORT).show();
            Toast.makeText(this, getResources().getString(R.string.have_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void onKnockGridToggled() {
        // A ToggleButton flips its checked state before the click listener runs, so the stored
        // flag follows the new visual state.
        if (knockGridToggle.isChecked()) {
            AppPrefs.setKnockGridEnabled(true, this);
        } else {
            AppPrefs.setKnockGridEnabled(false, this);
        }
    }

    private void on24hToggled() {
        if (sw24hToggle.isChecked()) {
            AppPrefs.set24hEnabled(true, this);
        } else {
            AppPrefs.set24hEnabled(false, this);
        }
    }

    private void onLockToggled() {
        // Without a password, the toggle only leads to NewPasswordActivity and no flag is stored;
        // onResume then sets the toggle from preferences again.
        if(AppPrefs.getPassword(this).equals(""))
            openNewPassword();
        else if (lockToggle.isChecked()) {
            startLockService();
            AppPrefs.setLockEnabled(true, this);
        } else {
            stopLockService();
            AppPrefs.setLockEnabled(false, this);
            AppPrefs.setPassword("", this);
        }
    }

    private void openNewPassword() {
        startActivity(new Intent(this, NewPasswordActivity.class));
        StartAppAd.showAd(this);

    }


    private void startLockService() {
        // Start and stop use the same explicit component, so stopService targets the service
        // started here.
        startService(new Intent(this, zalbero_LockScreenService.class));
    }

    private void stopLockService() {
        stopService(new Intent(this, zalbero_LockScreenService.class));
    }

    private void openChangeWallpaper() {
        startActivity(new Intent(this, zalbero_ChangeWallpaperActivity.class));
        StartAppAd.showAd(this);
    }

    private void openChangePassword() {
       // There are three cases. With the lock off, a hint is shown. With no stored password, a new
       // one is created. Otherwise the old password must first be checked in
       // zalbero_CheckOldPasswordActivity.
       if(!lockToggle.isChecked()){
           Toast.makeText(this, R.string.please_turn_on_lock, Toast.LENGTH_SHORT)
                   .show();
       }
        else if(AppPrefs.getPassword(this).equals("")){
           startActivity(new Intent(this, NewPasswordActivity.class));
           StartAppAd.showAd(this);
       }
        else {
           startActivity(new Intent(
                   this, zalbero_CheckOldPasswordActivity.class));
           StartAppAd.showAd(this);
       }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openChangeTheme() {
        Intent intent = new Intent();
        intent.setClass(this, zalbero_ChangeThemeActivity.class);
        startActivity(intent);
        StartAppAd.showAd(this);
    }


}
