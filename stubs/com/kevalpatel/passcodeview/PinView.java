// Replacement for the passcode view library's PinView: a title, indicator dots and a keypad of digit Buttons;
// a wrong PIN vibrates and shakes the pad.
package com.kevalpatel.passcodeview;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kevalpatel.passcodeview.authenticator.PinAuthenticator;
import com.kevalpatel.passcodeview.indicators.CircleIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.KeyNamesBuilder;
import com.kevalpatel.passcodeview.keys.RoundKey;

import java.util.ArrayList;

/**
 * Here the pad is made of ordinary Buttons and Views and checks only a typed PIN. The library's
 * PinView draws its keys and indicator dots itself and can also authenticate with the fingerprint
 * scanner, which this stub cannot.
 */
public class PinView extends LinearLayout {
    private static final int[][] ROWS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -1}};

    private final ArrayList<Integer> typed = new ArrayList<>();
    private final Button[] keys = new Button[10];
    private TextView title;
    private LinearLayout dots;
    private int pinLength = 4;
    private CircleIndicator.Builder indicator;
    private AuthenticationListener listener;
    private PinAuthenticator authenticator;

    public PinView(Context context) {
        super(context);
        init();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(getContext());
        addView(title);
        dots = new LinearLayout(getContext());
        addView(dots);
        indicator = new CircleIndicator.Builder(this);
        for (int[] row : ROWS) {
            LinearLayout line = new LinearLayout(getContext());
            for (int digit : row) {
                View cell;
                if (digit < 0) {
                    cell = new View(getContext());
                } else {
                    final int value = digit;
                    Button key = new Button(getContext());
                    key.setText(String.valueOf(digit));
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(value);
                        }
                    });
                    keys[digit] = key;
                    cell = key;
                }
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateDots();
    }

    private void onKey(int digit) {
        if (typed.size() >= pinLength) {
            return;
        }
        typed.add(digit);
        updateDots();
        if (typed.size() == pinLength) {
            PinAuthenticator.PinAuthenticationState state = authenticator == null ? null : authenticator.isValidPin(new ArrayList<>(typed));
            if (listener != null && state == PinAuthenticator.PinAuthenticationState.SUCCESS) {
                listener.onAuthenticationSuccessful();
            } else if (state == PinAuthenticator.PinAuthenticationState.FAIL) {
                showError();
                if (listener != null) {
                    listener.onAuthenticationFailed();
                }
            }
            typed.clear();
            updateDots();
        }
    }

    /** A wrong PIN: a short vibration and a short sideways shake of the pad. */
    private void showError() {
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        TranslateAnimation shake = new TranslateAnimation(-12, 12, 0, 0);
        shake.setDuration(60);
        shake.setRepeatCount(5);
        shake.setRepeatMode(Animation.REVERSE);
        startAnimation(shake);
    }

    private void updateDots() {
        dots.removeAllViews();
        int size = indicator.size();
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            indicator.style(dot, i < typed.size());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dots.addView(dot, params);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        typed.clear();
        updateDots();
    }

    public void setKey(RoundKey.Builder key) {
        for (Button button : keys) {
            key.style(button);
        }
    }

    public void setIndicator(CircleIndicator.Builder indicator) {
        this.indicator = indicator;
        updateDots();
    }

    public void setKeyNames(KeyNamesBuilder keyNames) {
        for (int digit = 0; digit < keys.length; digit++) {
            keys[digit].setText(keyNames.get(digit));
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    public void setPinAuthenticator(PinAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public int[] getCurrentTypedPin() {
        int[] pin = new int[typed.size()];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = typed.get(i);
        }
        return pin;
    }
}
