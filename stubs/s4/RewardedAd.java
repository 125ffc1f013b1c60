// Stand-in for the rewarded ad: no ad server, so load always reports a load error through a(LoadAdError).
package s4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import a4.FullScreenContentCallback;
import a4.LoadAdError;
import a4.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, com.google.android.gms.ads.AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new LoadAdError());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
