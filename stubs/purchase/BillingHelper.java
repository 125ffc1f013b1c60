// Stand-in for the billing library's paywall: a plain offer built in code; a buy stays unpaid, close reports onPremiumClosed.
package purchase;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BillingHelper {
    private final Activity activity;
    private final Listener listener;
    private final String[] skus;

    BillingHelper(Activity activity, Listener listener, String[] skus) {
        this.activity = activity;
        this.listener = listener;
        this.skus = skus;
    }

    public void start() {
    }

    public View getView() {
        LinearLayout offer = new LinearLayout(activity);
        offer.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("Premium");
        offer.addView(title);
        for (String sku : skus) {
            if (sku == null) {
                continue;
            }
            Button buy = new Button(activity);
            buy.setText(sku);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPurchaseUpdated();
                }
            });
            offer.addView(buy);
        }
        Button close = new Button(activity);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPremiumClosed();
            }
        });
        offer.addView(close);
        return offer;
    }

    public void onDestroy() {
    }

    public interface Listener {
        void onPremiumClosed();

        void onPurchaseUpdated();
    }
}
