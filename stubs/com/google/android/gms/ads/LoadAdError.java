// Stand-in for an ad load error (every load fails: there is no ad server).
package com.google.android.gms.ads;

public class LoadAdError {
}
