/*
 * Sorted map that rejects a second put for an existing key, throwing instead of replacing the
 * value.
 */
package com.solmevia.android.arouter.base;

import java.util.TreeMap;

public class UniqueKeyTreeMap<K, V> extends TreeMap<K, V> {
    private String tipText;

    public UniqueKeyTreeMap(String tip) {
        this.tipText = tip;
    }

    @Override // java.util.TreeMap, java.util.AbstractMap, java.util.SortedMap, java.util.NavigableMap, java.util.Map
    public V put(K key, V value) {
        if (containsKey(key)) {
            // tipText is a format string whose %s receives the duplicate key.
            throw new RuntimeException(String.format(this.tipText, key));
        }
        return super.put(key, value);
    }
}
