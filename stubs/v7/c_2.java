// Replacement for the PIN pad's round key; its builder d_2 styles the digit keys from resource ids.
package v7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class c_2 {
    public static class d_2 {
        private final Context context;
        private int padding;
        private int strokeColor = Color.DKGRAY;
        private int strokeWidth = 2;
        private int textColor = Color.DKGRAY;
        private int textSize;

        public d_2(PinView pinView) {
            context = pinView.getContext();
        }

        public d_2 j(int dimenRes) {
            padding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public d_2 k(int colorRes) {
            strokeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public d_2 l(int dimenRes) {
            strokeWidth = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public d_2 m(int colorRes) {
            textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public d_2 n(int dimenRes) {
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
