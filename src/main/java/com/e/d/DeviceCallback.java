/*
 * Outcome callbacks for device operations: time and base-info writes, base-info and drink-count
 * reads, record reads in continuing batches, and clearing.
 */
package com.e.d;

import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;

import java.util.List;

public interface DeviceCallback {

	public void onWriteTimeSuccessful();

	public void onWriteBaseInfoSuccessful();

	public void onWriteBaseInfoFailure();

	public void onReadBaseInfo(BaseInfo info);

	public void onReadDrinkInfo(int realtimeDrinkCount);

	public void onReadUserRecordContinue(int dateCount);

	public void onReadUserRecord(List<MoikitDrinkRecord> records);

	public void onClearSuccessful();

}
