// Replacement for the tour bubble: an overlay on the activity's content with a bubble pointing at the target view.
package com.elconfidencial.bubbleshowcase;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BubbleShowCase extends FrameLayout {
    /**
     * Only BOTTOM exists here, while the library's ArrowPosition also offers TOP, LEFT and RIGHT.
     */
    public enum ArrowPosition {BOTTOM}

    private final BubbleShowCaseBuilder builder;
    private final LinearLayout bubble;
    private final View topArrow;
    private final View bottomArrow;
    private final int arrowSize;

    BubbleShowCase(final BubbleShowCaseBuilder builder, final Runnable next) {
        super(builder.activity);
        this.builder = builder;
        Context context = builder.activity;
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = (int) (14 * density);
        int padding = (int) (12 * density);
        setBackgroundColor(0x99000000);
        // Taps on the dimmed background are only absorbed: onBackgroundDimClick, onBubbleClick and
        // onTargetClick are never called here, unlike the library.
        setClickable(true);

        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setBackgroundColor(builder.backgroundColor);
        body.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setTextSize(builder.textSize);
        body.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(context);
        if (builder.closeImage != 0) {
            close.setImageResource(builder.closeImage);
        }
        close.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
            if (builder.listener != null) {
                builder.listener.onCloseActionImageClick(this);
            }
            next.run();
        });
        body.addView(close);

        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        topArrow = arrow(context, arrowSize / 2f);
        bottomArrow = arrow(context, -arrowSize / 2f);
        bubble.addView(topArrow, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        bubble.addView(body);
        bubble.addView(bottomArrow, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        addView(bubble, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        post(this::place);
    }

    private View arrow(Context context, float shift) {
        View arrow = new View(context);
        arrow.setBackgroundColor(builder.backgroundColor);
        arrow.setRotation(45);
        arrow.setTranslationY(shift);
        return arrow;
    }

    private void place() {
        View target = builder.target;
        int[] targetXY = new int[2];
        int[] ownXY = new int[2];
        target.getLocationInWindow(targetXY);
        getLocationInWindow(ownXY);
        int top = targetXY[1] - ownXY[1];
        boolean above = builder.arrowPosition == ArrowPosition.BOTTOM || top + target.getHeight() / 2 > getHeight() / 2;
        LayoutParams params = (LayoutParams) bubble.getLayoutParams();
        params.gravity = above ? Gravity.BOTTOM : Gravity.TOP;
        if (above) {
            params.bottomMargin = getHeight() - top;
        } else {
            params.topMargin = top + target.getHeight();
        }
        bubble.setLayoutParams(params);
        (above ? topArrow : bottomArrow).setVisibility(View.GONE);
        (above ? bottomArrow : topArrow).setTranslationX(targetXY[0] - ownXY[0] + (target.getWidth() - arrowSize) / 2f);
    }
}
