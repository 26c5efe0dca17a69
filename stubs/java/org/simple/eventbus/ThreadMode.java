package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry serves.
 * The thread a subscriber method runs on.
 */
public enum ThreadMode {
    /** The Android main thread (the default). */
    MAIN,
    /** The thread that called post. */
    POST,
    /** A background thread. */
    ASYNC
}
