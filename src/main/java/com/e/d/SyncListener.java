/*
 * Reports sync progress as an integer, then completion or failure.
 */
package com.e.d;

public interface SyncListener {

	public void onSyncProgress(int progress);

	public void onSyncDone();

	public void onSyncFailed();

}
