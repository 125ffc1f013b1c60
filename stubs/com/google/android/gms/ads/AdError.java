// Stand-in for the ads library's AdError.
package com.google.android.gms.ads;

public class AdError {
}
