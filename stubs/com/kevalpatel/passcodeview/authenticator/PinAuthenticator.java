// Replacement for the PIN pad's authenticator interface.
package com.kevalpatel.passcodeview.authenticator;

import java.util.ArrayList;

public interface PinAuthenticator {
    PinAuthenticationState isValidPin(ArrayList<Integer> typedPin);

    enum PinAuthenticationState {SUCCESS, FAIL}
}
