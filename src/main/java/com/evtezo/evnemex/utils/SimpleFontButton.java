/*
 * Button that applies the app font from AppUtils when it is inflated from layout XML, replacing
 * any font set there.
 */
package com.evtezo.evnemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SimpleFontButton extends AppCompatButton {
    public SimpleFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFonts(context);
    }

    private void initFonts(Context context) {
        setTypeface(AppUtils.getAppFont(context));
    }
}
