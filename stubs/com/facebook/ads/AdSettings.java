// Stand-in for the Facebook Audience Network SDK (an ad service that is not served here): no ad ever loads.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
