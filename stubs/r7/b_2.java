// Replacement for the PIN pad's authenticator interface (letters as the callers name them).
package r7;

import java.util.ArrayList;

public interface b_2 {
    a_2 a(ArrayList<Integer> typedPin);

    enum a_2 {SUCCESS, FAIL}
}
