/*
 * Text view that applies the app's medium font from AppUtils when it is inflated from layout XML.
 */
package com.evtezo.evnemex.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HeaderTextView extends AppCompatTextView {

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has applied the XML attributes, so this typeface replaces any
        // font given there.
        initFonts(context);
    }

    private void initFonts(Context context) {
        setTypeface(AppUtils.getMediumFont(context));
    }
}
