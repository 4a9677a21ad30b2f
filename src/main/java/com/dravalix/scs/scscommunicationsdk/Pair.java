/*
 * Immutable holder of two values, read back with getFirst for the key and getSecond for the value.
 */
package com.dravalix.scs.scscommunicationsdk;

final class Pair<K, T> {
    Pair(K key, T value) {
        this.key = key;
        this.value = value;
        }
    public final T getSecond() {
        return value;
        }
    public final K getFirst() {
        return key;
        }
    private final K key;
    private final T value;
    }
