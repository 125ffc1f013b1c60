// Stand-in for the consent SDK's form error (no form ever fails here).
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
