// Stand-in for RevenueCat Purchases' Callback (see ../Purchases.kt).
package com.revenuecat.purchases.interfaces;

public interface Callback<T> {
    void onReceived(T result);
}
