/*
 * Callbacks for connect success, connect failure with status, and disconnection.
 */
package com.e.d;

public interface ConnectionListener {

	void onConnectSuccessful();

	void onConnectFailure(int status);

	void onDisconnectSuccessful();

}
