// Replacement for the PIN pad's round key; its Builder styles the digit keys from resource ids.
package com.kevalpatel.passcodeview.keys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class RoundKey {
    public static class Builder {
        private final Context context;
        private int padding;
        private int strokeColor = Color.DKGRAY;
        private int strokeWidth = 2;
        private int textColor = Color.DKGRAY;
        private int textSize;

        public Builder(PinView pinView) {
            context = pinView.getContext();
        }

        public Builder setKeyPadding(int dimenRes) {
            padding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyTextColorResource(int colorRes) {
            textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setKeyTextSize(int dimenRes) {
            textSize = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public void style(Button key) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(strokeWidth, strokeColor);
            key.setBackground(circle);
            key.setPadding(padding, padding, padding, padding);
            key.setTextColor(textColor);
            if (textSize > 0) {
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
