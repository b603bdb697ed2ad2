/*
 * A native ad view built entirely in code: a vertical layout that holds a bold headline above a
 * body, both as wide as the view. setNativeAd copies the ad's two texts into them.
 */
package com.cytatec.remote.irremote.nativeTemplate;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import templates.NativeTemplateStyle;

/**
 * The native ad template behind every my_template: a headline above a body, built in code.
 */
public class TemplateView extends FrameLayout {
    private TextView headlineView;
    private TextView bodyView;
    private NativeTemplateStyle styles;

    public TemplateView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Layout inflation calls the constructor that takes attributes, and both constructors build
     * the same children.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = new TextView(context);
        // The order matters: AdsTest reads child 0 of the inner layout as the headline and child 1
        // as the body.
        content.addView(headlineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(bodyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // A null headline or body shows as empty text. Visibility is left to the caller.
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
    }
}
