/*
 * Callback that delivers a result as two untyped objects at once.
 */
package com.evtezo.evnemex.utils;

public interface PairCallback {
    public void onResult(Object o1, Object o2);
}
