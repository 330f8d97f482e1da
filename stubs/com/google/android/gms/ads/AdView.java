// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here): no ad ever loads.
package com.google.android.gms.ads;

public class AdView {
}
