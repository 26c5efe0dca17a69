/*
 * Receives the outcome of an asynchronous operation: a result on success, or the error that
 * stopped it.
 */
package com.caldevan.device;

public interface Callback<T> {
        void onSuccess(T result);
        void onFailure(Throwable err);
}
