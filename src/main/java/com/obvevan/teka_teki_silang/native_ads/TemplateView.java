package com.obvevan.teka_teki_silang.native_ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import templatestyle.TemplateStyle;

/**
 * The native ad slot of the exit dialog: shows the ad's headline.
 */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        headline.setPadding(padding, padding, padding, padding);
        headline.setBackgroundColor(0xFFE0E0E0);
        headline.setTextColor(0xFF202020);
        addView(headline);
    }

    /** The template has one look, the default style's, so there is nothing to apply. */
    public void setStyles(TemplateStyle styles) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
