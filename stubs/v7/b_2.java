// Replacement for the PIN pad's key names builder: the label of each digit key (letters as the callers name them).
package v7;

import android.content.Context;

public class b_2 {
    private final String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    private b_2 set(int digit, Context context, int stringRes) {
        names[digit] = context.getString(stringRes);
        return this;
    }

    public String get(int digit) {
        return names[digit];
    }

    public b_2 p(Context context, int stringRes) {
        return set(1, context, stringRes);
    }

    public b_2 t(Context context, int stringRes) {
        return set(2, context, stringRes);
    }

    public b_2 s(Context context, int stringRes) {
        return set(3, context, stringRes);
    }

    public b_2 n(Context context, int stringRes) {
        return set(4, context, stringRes);
    }

    public b_2 m(Context context, int stringRes) {
        return set(5, context, stringRes);
    }

    public b_2 r(Context context, int stringRes) {
        return set(6, context, stringRes);
    }

    public b_2 q(Context context, int stringRes) {
        return set(7, context, stringRes);
    }

    public b_2 l(Context context, int stringRes) {
        return set(8, context, stringRes);
    }

    public b_2 o(Context context, int stringRes) {
        return set(9, context, stringRes);
    }

    public b_2 u(Context context, int stringRes) {
        return set(0, context, stringRes);
    }
}
