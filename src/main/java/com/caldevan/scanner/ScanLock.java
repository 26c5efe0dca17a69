/*
 * Provides one process-wide lock object and a shared set of addresses. BluetoothScanner holds the
 * lock during each scan window. The set is guarded by its own monitor, add ignores an address
 * already present and remove ignores one that is absent.
 */
package com.caldevan.scanner;

import java.util.HashSet;

public final class ScanLock {
    private static final Object LOCK = new Object();
    private static final HashSet<String> addresses = new HashSet<String>();
    private ScanLock() {
    }
    public static Object getLock() {
        return LOCK;
    }
    public static boolean contains(String address)
    {
        synchronized(addresses)
        {
            return addresses.contains(address);
        }
    }
    public static void add(String address)
    {
        synchronized(addresses)
        {
            if(addresses.contains(address)==false)
                addresses.add(address);
        }
    }
    public static void remove(String address)
    {
        synchronized(addresses)
        {
            if(addresses.contains(address))
                addresses.remove(address);
        }
    }
}
