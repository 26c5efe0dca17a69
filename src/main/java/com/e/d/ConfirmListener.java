/*
 * Callbacks for the two buttons of PermissionDialog's access prompt.
 */
package com.e.d;

public interface ConfirmListener {

	public void onConfirm();

	public void onCancel();
}
