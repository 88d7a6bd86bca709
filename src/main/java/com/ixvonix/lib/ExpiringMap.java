/*
 * Keeps a second map of put times beside the values and, on each get, containsKey, values or
 * isEmpty call, first sweeps it and drops every entry whose age has reached the expiry. Ages come
 * from the elapsed-realtime clock, so changes to the wall clock do not shift them. A put of an
 * existing key restarts its age. Removing an entry through remove or clear also drops its put
 * time, so the two maps stay in step.
 */
package com.ixvonix.lib;

import android.os.SystemClock;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map whose entries expire a set time after they were put. Expired entries are removed, and the
 * listener told, when the map is next read.
 */
public class ExpiringMap<K, V> extends ConcurrentHashMap<K, V> {

    /**
     * Receives the key, the removed value and this map after the entry is already gone from it.
     */
    public interface ExpiryListener<K> {
        void onEntryExpired(K key, Object value, Map map);
    }

    private final ExpiryListener<K> listener;
    private final ConcurrentHashMap<K, Long> putTimes = new ConcurrentHashMap<>();
    /**
     * Volatile so a new value from setExpiry is seen by the next sweep on any thread; lowering it
     * can expire entries on the very next read.
     */
    private volatile long expiryMillis;

    public ExpiringMap(ExpiryListener<K> listener, long expiryMillis) {
        this.listener = listener;
        this.expiryMillis = expiryMillis;
    }

    public void setExpiry(long expiryMillis) {
        this.expiryMillis = expiryMillis;
    }

    @Override
    public V put(K key, V value) {
        putTimes.put(key, SystemClock.elapsedRealtime());
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        putTimes.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        putTimes.clear();
        super.clear();
    }

    @Override
    public V get(Object key) {
        expire();
        return super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        expire();
        return super.containsKey(key);
    }

    @Override
    public Collection<V> values() {
        expire();
        return super.values();
    }

    @Override
    public boolean isEmpty() {
        expire();
        return super.isEmpty();
    }

    private void expire() {
        long now = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<K, Long>> it = putTimes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, Long> entry = it.next();
            // Example: with an expiry of 5000, an entry put at 10000 and read at 15000 has age
            // 5000, which is at least 5000, so it expires.
            if (now - entry.getValue() >= expiryMillis) {
                it.remove();
                K key = entry.getKey();
                // The superclass remove skips this class's own remove, whose put-time removal the
                // iterator has already done; the listener runs only if a value was actually
                // removed here.
                V value = super.remove(key);
                if (value != null && listener != null) {
                    listener.onEntryExpired(key, value, this);
                }
            }
        }
    }
}
