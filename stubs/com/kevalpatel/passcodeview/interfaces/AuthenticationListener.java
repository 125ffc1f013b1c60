// Replacement for the PIN pad's listener: onAuthenticationSuccessful on a correct PIN, onAuthenticationFailed on a wrong one.
package com.kevalpatel.passcodeview.interfaces;

public interface AuthenticationListener {
    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
