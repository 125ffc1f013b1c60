// Stand-in for the app's ad manager library: initialization completes at once, there is no ad server to load from.
package admanager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManager {
    private final Activity activity;
    private final Listener listener;

    AdManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void initialize() {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                listener.onAdsInitialized();
            }
        });
    }

    public void loadAds() {
    }

    public interface Listener {
        void onAdsInitialized();
    }
}
