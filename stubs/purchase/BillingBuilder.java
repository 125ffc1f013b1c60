// Stand-in for the billing library's paywall builder.
package purchase;

import android.app.Activity;

public class BillingBuilder {
    private final Activity activity;
    private final BillingHelper.Listener listener;
    private String monthlySku;
    private String yearlySku;
    private String oneTimeSku;

    private BillingBuilder(Activity activity, BillingHelper.Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static BillingBuilder create(Activity activity, BillingHelper.Listener listener) {
        return new BillingBuilder(activity, listener);
    }

    public BillingBuilder setMonthlySku(String sku) {
        monthlySku = sku;
        return this;
    }

    public BillingBuilder setYearlySku(String sku) {
        yearlySku = sku;
        return this;
    }

    public BillingBuilder setOneTimeSku(String sku) {
        oneTimeSku = sku;
        return this;
    }

    public BillingBuilder setPlacement(String placement) {
        return this;
    }

    public BillingBuilder setPrices(String firstPrice, String secondPrice) {
        return this;
    }

    public BillingHelper build() {
        return new BillingHelper(activity, listener, new String[]{monthlySku, yearlySku, oneTimeSku});
    }
}
