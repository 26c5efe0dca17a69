/*
 * Checked exception for a failed device operation; it carries no message or cause.
 */
package com.caldevan.device;

/**
 * 操作异常
 */
public class OperationException extends Exception {

    public OperationException() {
        super();
    }
}
