// Stand-in for the billing library's manager: no billing service, so it answers unpaid; only tests call setPaid.
package billing;

import android.content.Context;

import java.util.List;

public class BillingManager {
    private static BillingManager instance;
    private boolean premium;
    private boolean subscription;

    private BillingManager() {
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public BillingManager setInAppSkus(List<String> skus) {
        return this;
    }

    public BillingManager setSubsSkus(List<String> skus) {
        return this;
    }

    public void start() {
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean hasActiveSubscription() {
        return subscription;
    }

    public void setPaid(boolean premium, boolean subscription) {
        this.premium = premium;
        this.subscription = subscription;
    }
}
