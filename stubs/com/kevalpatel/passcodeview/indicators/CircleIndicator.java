// Replacement for the PIN pad's circle indicator; its Builder styles the indicator dots from resource ids.
package com.kevalpatel.passcodeview.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class CircleIndicator {
    public static class Builder {
        private final Context context;
        private int radius;
        private int filledColor = Color.DKGRAY;
        private int strokeColor = Color.DKGRAY;
        private int strokeWidth;

        public Builder(PinView pinView) {
            context = pinView.getContext();
            radius = (int) (6 * context.getResources().getDisplayMetrics().density);
            strokeWidth = Math.max(1, radius / 3);
        }

        public Builder setIndicatorFilledColorResource(int colorRes) {
            filledColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setIndicatorRadius(int dimenRes) {
            radius = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setIndicatorStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setIndicatorStrokeWidth(int dimenRes) {
            strokeWidth = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public int size() {
            return 2 * radius;
        }

        public void style(View dot, boolean filled) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(strokeWidth, strokeColor);
            circle.setColor(filled ? filledColor : Color.TRANSPARENT);
            dot.setBackground(circle);
        }
    }
}
