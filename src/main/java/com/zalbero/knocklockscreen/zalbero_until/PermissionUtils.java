/*
 * Counts how many of a set of runtime permissions the context has not been granted.
 */
package com.zalbero.knocklockscreen.zalbero_until;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /** How many of the given permissions are not granted yet: 0 when all are. */
    public static int countMissingPermissions(String[] permissions, Context context) {
        int missing = 0;
        for (String permission : permissions) {
            // Each permission is checked separately, so an empty array returns 0, and a permission
            // listed twice is counted twice if it is denied.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }
}
