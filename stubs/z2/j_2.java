// Replacement for the tour bubble builder: colours, text size, close image, text, target view, arrow and listener of one bubble.
package z2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class j_2 {
    final Activity activity;
    int backgroundColor = Color.WHITE;
    int textColor = Color.BLACK;
    int textSize = 16;
    int closeImage;
    String text;
    View target;
    h_2.a_2 arrowPosition;
    k_2 listener;

    public j_2(Activity activity) {
        this.activity = activity;
    }

    public j_2 c(int color) {
        backgroundColor = color;
        return this;
    }

    public j_2 H(int color) {
        textColor = color;
        return this;
    }

    public j_2 I(int size) {
        return this;
    }

    public j_2 g(int size) {
        textSize = size;
        return this;
    }

    public j_2 e(int drawableRes) {
        closeImage = drawableRes;
        return this;
    }

    public j_2 f(String text) {
        this.text = text;
        return this;
    }

    public j_2 G(View target) {
        this.target = target;
        return this;
    }

    public j_2 b(h_2.a_2 arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public j_2 C(k_2 listener) {
        this.listener = listener;
        return this;
    }

    void show(Runnable next) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(new h_2(this, next),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
