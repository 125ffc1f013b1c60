// Stand-in for the ad manager's builder.
package admanager;

import android.app.Activity;

public class AdManagerBuilder {
    private final Activity activity;
    private final AdManager.Listener listener;

    private AdManagerBuilder(Activity activity, AdManager.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static AdManagerBuilder create(Activity activity, AdManager.Listener listener) {
        return new AdManagerBuilder(activity, listener);
    }

    public AdManager build() {
        return new AdManager(activity, listener);
    }
}
