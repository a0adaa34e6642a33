/*
 * Maps a value to the key it is grouped or sorted under.
 */
package com.android.jsbcmasterapp.model.me.model;

public interface KeySort<K,V> {
    K getKey(V value);
}
