// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// the banner view. loadAd shows a plain placeholder banner: a coloured 50dp strip with the
// word "Ad". Before loadAd the view is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        if (getChildCount() > 0) {
            return;
        }
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(20);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
