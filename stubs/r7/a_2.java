// Replacement for the PIN pad's authenticator that compares the typed digits with its PIN.
package r7;

import java.util.ArrayList;

public class a_2 implements b_2 {
    private final int[] pin;

    public a_2(int[] pin) {
        this.pin = pin.clone();
    }

    @Override
    public b_2.a_2 a(ArrayList<Integer> typedPin) {
        if (typedPin.size() != pin.length) {
            return b_2.a_2.FAIL;
        }
        for (int i = 0; i < pin.length; i++) {
            if (typedPin.get(i) != pin[i]) {
                return b_2.a_2.FAIL;
            }
        }
        return b_2.a_2.SUCCESS;
    }
}
