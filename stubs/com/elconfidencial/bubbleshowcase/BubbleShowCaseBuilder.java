// Replacement for the tour bubble builder: colours, text size, close image, text, target view, arrow and listener of one bubble.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BubbleShowCaseBuilder {
    final Activity activity;
    int backgroundColor = Color.WHITE;
    int textColor = Color.BLACK;
    int textSize = 16;
    int closeImage;
    String text;
    View target;
    BubbleShowCase.ArrowPosition arrowPosition;
    BubbleShowCaseListener listener;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * The size is ignored because this bubble shows no title, unlike the library, which applies it
     * to the title text.
     */
    public BubbleShowCaseBuilder titleTextSize(int size) {
        return this;
    }

    public BubbleShowCaseBuilder descriptionTextSize(int size) {
        textSize = size;
        return this;
    }

    public BubbleShowCaseBuilder closeActionImageResourceId(int drawableRes) {
        closeImage = drawableRes;
        return this;
    }

    public BubbleShowCaseBuilder description(String text) {
        this.text = text;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View target) {
        this.target = target;
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public BubbleShowCaseBuilder listener(BubbleShowCaseListener listener) {
        this.listener = listener;
        return this;
    }

    void show(Runnable next) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(new BubbleShowCase(this, next),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
