package com.evtezo.evnemex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {

    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so the children are measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Both measured dimensions take the measured width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // The width is passed as the height too, so super sees a square size.
        super.onSizeChanged(w, w, oldW, oldH);
    }
}
