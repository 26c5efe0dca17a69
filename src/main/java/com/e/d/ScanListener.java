/*
 * Receives the full list of discovered devices, not only the newest.
 */
package com.e.d;

import com.midatra.core.CommandFrame;

import java.util.List;

public interface ScanListener {

	public void onScanResponListener(List<CommandFrame> devices);

}
