// Replacement for the PIN pad's authenticator that compares the typed digits with its PIN.
package com.kevalpatel.passcodeview.authenticator;

import java.util.ArrayList;

public class PasscodeViewPinAuthenticator implements PinAuthenticator {
    private final int[] pin;

    public PasscodeViewPinAuthenticator(int[] pin) {
        this.pin = pin.clone();
    }

    @Override
    public PinAuthenticationState isValidPin(ArrayList<Integer> typedPin) {
        if (typedPin.size() != pin.length) {
            return PinAuthenticationState.FAIL;
        }
        for (int i = 0; i < pin.length; i++) {
            if (typedPin.get(i) != pin[i]) {
                return PinAuthenticationState.FAIL;
            }
        }
        return PinAuthenticationState.SUCCESS;
    }
}
