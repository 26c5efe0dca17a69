/*
 * Holds the JPush message permission name, built from the base package name.
 */
package com.taltavex;

public final class Permissions {
  /**
   * Permissions used by JPush.
   */
  public static final class JPush {
	public static final String MESSAGE_PERMISSION =
			AppConstants.PACKAGE_NAME + ".permission.JPUSH_MESSAGE";
  }
}
