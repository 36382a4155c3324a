/*
 * Holds every setting as a static getter and setter over the private preferences file app_prefs,
 * fetched again on each call. Setters use apply, so a getter called right after sees the new value
 * while the disk write happens later. Getters fall back to fixed defaults: lock, 24h and knock
 * grid off, an empty password, no wallpaper, and key images A to D built from RESOURCE_URI plus a
 * drawable id.
 */
package com.zalbero.knocklockscreen.zalbero_until;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zalbero.knocklockscreen.R;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class AppPrefs {

    /**
     * An android.resource URI prefix; appending a drawable id gives a string that Uri.parse and
     * Glide can load as that resource.
     */
    public static final String RESOURCE_URI = "android.resource://com.zalbero.knocklockscreen/";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    private static void putBoolean(String key, boolean value, Context context) {
        // Each call opens and applies its own editor, so a series of setter calls is a series of
        // separate commits, not one atomic change.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isLockEnabled(Context context) {
        // Defaults to false, so the lock stays off until something turns it on.
        return prefs(context).getBoolean("lock_enabled", false);
    }

    public static void setLockEnabled(boolean enabled, Context context) {
        putBoolean("lock_enabled", enabled, context);
    }

    public static boolean is24hEnabled(Context context) {
        return prefs(context).getBoolean("24h_enabled", false);
    }

    public static void set24hEnabled(boolean enabled, Context context) {
        putBoolean("24h_enabled", enabled, context);
    }

    public static boolean isKnockGridEnabled(Context context) {
        return prefs(context).getBoolean("knock_grid_enabled", false);
    }

    public static void setKnockGridEnabled(boolean enabled, Context context) {
        putBoolean("knock_grid_enabled", enabled, context);
    }

    public static String getPassword(Context context) {
        // Returns an empty string, never null, when no password is stored, so callers test for no
        // password by comparing with the empty string.
        return prefs(context).getString("password", "");
    }

    public static void setPassword(String password, Context context) {
        putString("password", password, context);
    }

    /** The chosen wallpaper as a URI string, null until one is chosen. */
    public static String getWallpaper(Context context) {
        return prefs(context).getString("wallpaper", null);
    }

    public static void setWallpaper(String uri, Context context) {
        putString("wallpaper", uri, context);
    }

    /** Throws while no wallpaper is stored. */
    public static Uri getBackgroundUri(Context context) {
        return Uri.parse(getWallpaper(context));
    }

    public static String getButtonAImageUrl(Context context) {
        // When nothing is stored, the default is RESOURCE_URI followed by the id of bgc11, in the
        // same format ThemeAdapter writes. The B to D getters follow the same pattern with bgc12
        // to bgc14.
        return prefs(context).getString("button_a_image", RESOURCE_URI + R.drawable.bgc11);
    }

    public static void setButtonAImageUrl(String uri, Context context) {
        putString("button_a_image", uri, context);
    }

    public static String getButtonBImageUrl(Context context) {
        return prefs(context).getString("button_b_image", RESOURCE_URI + R.drawable.bgc12);
    }

    public static void setButtonBImageUrl(String uri, Context context) {
        putString("button_b_image", uri, context);
    }

    public static String getButtonCImageUrl(Context context) {
        return prefs(context).getString("button_c_image", RESOURCE_URI + R.drawable.bgc13);
    }

    public static void setButtonCImageUrl(String uri, Context context) {
        putString("button_c_image", uri, context);
    }

    public static String getButtonDImageUrl(Context context) {
        return prefs(context).getString("button_d_image", RESOURCE_URI + R.drawable.bgc14);
    }

    public static void setButtonDImageUrl(String uri, Context context) {
        putString("button_d_image", uri, context);
    }
}
