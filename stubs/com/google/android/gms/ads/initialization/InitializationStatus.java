// Stand-in for the ads initialization status (no adapters to report).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
