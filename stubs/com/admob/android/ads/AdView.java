/*
 * Stand-in for the AdMob SDK's AdView (com.admob.android.ads), which is not rebuilt here:
 * a plain empty view that layout `main` holds as @id/ad; requestFreshAd() does nothing.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestFreshAd() {
    }
}
