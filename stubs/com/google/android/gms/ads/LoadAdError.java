// Stand-in for the ads library's LoadAdError.
package com.google.android.gms.ads;

public class LoadAdError {
}
