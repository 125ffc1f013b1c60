// Replacement for the PIN pad's circle indicator; its builder b_2 styles the indicator dots from resource ids.
package s7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class a_2 {
    public static class b_2 {
        private final Context context;
        private int radius;
        private int filledColor = Color.DKGRAY;
        private int strokeColor = Color.DKGRAY;
        private int strokeWidth;

        public b_2(PinView pinView) {
            context = pinView.getContext();
            radius = (int) (6 * context.getResources().getDisplayMetrics().density);
            strokeWidth = Math.max(1, radius / 3);
        }

        public b_2 i(int colorRes) {
            filledColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public b_2 j(int dimenRes) {
            radius = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public b_2 k(int colorRes) {
            strokeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public b_2 l(int dimenRes) {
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
