/*
 * Stand-in for the StartApp ad SDK's Mrec banner: no ad service is reached. It is a plain view
 * that marks where the banner stands.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

/**
 * Displays fixed text "Ad" rather than loading a banner.
 */
public class Mrec extends TextView {

    public Mrec(Context context) {
        super(context);
        setText("Ad");
    }
}
