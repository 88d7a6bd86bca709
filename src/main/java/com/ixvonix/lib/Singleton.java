/*
 * Holds one instance in a nested holder class, created the first time getInstance runs, and
 * declares a callback interface for errors.
 */
package com.ixvonix.lib;

public class Singleton {

    private Singleton() {

    }

    static class SingletonHolder {
        private static final Singleton instance = new Singleton();

        private SingletonHolder() {

        }
    }

    public static Singleton getInstance() {
        return SingletonHolder.instance;
    }

    public interface ErrorCallback {
        void onError(Throwable throwable);
    }
}
