/*
 * Runs a two-step PIN entry on a PinView set to six digits and saves the result. Each completed
 * entry is copied and handed to onPinTyped on the UI thread. The first entry is held in firstPin;
 * a matching second one is encoded by IntListJson.toJson and written through PasswordDao on an io
 * thread, and a mismatch starts over.
 */
package pinlock;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.EvneMex;
import com.kevalpatel.passcodeview.PinView;
import com.kevalpatel.passcodeview.authenticator.PinAuthenticator;
import com.kevalpatel.passcodeview.indicators.CircleIndicator;
import com.kevalpatel.passcodeview.keys.KeyNamesBuilder;
import com.kevalpatel.passcodeview.keys.RoundKey;

import app.evnemex.DatabaseHolder;
import app.evnemex.IntListJson;
import app.evnemex.PasswordDao;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Changes the PIN: the new 6-digit PIN is typed twice and stored like PinViewActivity stores it.
 */
public class PinSetupActivity extends AppCompatActivity {
    private TextView enterPinLabel;
    private CharSequence firstLabel;
    /**
     * Null while the first entry is awaited, and set back to null after a mismatch.
     */
    private ArrayList<Integer> firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinview);

        enterPinLabel = findViewById(R.id.tvEnterPin);
        // The layout's own prompt text, kept so that a mismatch can restore it.
        firstLabel = enterPinLabel.getText();
        TextView passwordInfoText = findViewById(R.id.tvPasswordInfo);
        passwordInfoText.setText(getResources().getString(R.string.make_password_info) + " (" + getResources().getString(R.string.for_example1) + "- 123456)");

        PinView pinView = findViewById(R.id.pinView);
        pinView.setPinLength(6);
        pinView.setKey(new RoundKey.Builder(pinView)
                .setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.grayDark)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.grayDark)
                .setKeyTextSize(R.dimen.key_text_size));
        pinView.setIndicator(new CircleIndicator.Builder(pinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.grayDark)
                .setIndicatorStrokeColorResource(R.color.grayDark)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width));
        pinView.setKeyNames(new KeyNamesBuilder()
                .setKeyOne(this, R.string.key_1)
                .setKeyTwo(this, R.string.key_2)
                .setKeyThree(this, R.string.key_3)
                .setKeyFour(this, R.string.key_4)
                .setKeyFive(this, R.string.key_5)
                .setKeySix(this, R.string.key_6)
                .setKeySeven(this, R.string.key_7)
                .setKeyEight(this, R.string.key_8)
                .setKeyNine(this, R.string.key_9)
                .setKeyZero(this, R.string.key_0));

        pinView.setPinAuthenticator(new PinAuthenticator() {
            @Override
            public PinAuthenticationState isValidPin(ArrayList<Integer> typedPin) {
                // A copy is taken, so the digits held for comparison do not depend on the list
                // PinView passed in.
                ArrayList<Integer> pin = new ArrayList<>(typedPin);
                // The work is posted to the UI thread because onPinTyped changes views and shows a
                // toast.
                runOnUiThread(() -> onPinTyped(pin));
                return null;
            }
        });
    }

    private void onPinTyped(ArrayList<Integer> pin) {
        if (firstPin == null) {
            firstPin = pin;
            enterPinLabel.setText(getResources().getString(R.string.enter_pin_again));
        } else if (firstPin.equals(pin)) {
            savePin(IntListJson.toJson(pin));
        } else {
            // Both entries are discarded, so the user must type the new PIN twice again from the
            // start.
            firstPin = null;
            enterPinLabel.setText(firstLabel);
            Toast.makeText(this, "PINs do not match", Toast.LENGTH_SHORT).show();
        }
    }

    private void savePin(String pin) {
        Observable.fromCallable(() -> {
                    PasswordDao passwordDao = DatabaseHolder.getInstance(this).getDatabase().getPasswordDao();
                    // The new PIN replaces the password of the row carrying the first stored
                    // user's email; with no stored row, get(0) throws and the error consumer shows
                    // the message as a toast.
                    return passwordDao.updatePassword(pin, passwordDao.getAll().get(0).getUseremail());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The flag is written once the update returns, whatever row count it reports,
                    // and then the screen closes.
                    EvneMex.setPreference("is_confirm_pin_setted", "true");
                    finish();
                }, error -> Toast.makeText(this, "" + error.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
