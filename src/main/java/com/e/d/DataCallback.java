/*
 * Receivers for data decoded from the device: text messages, base and stored info, drink counts,
 * batches of drink records, write outcomes, and clear or finish events.
 */
package com.e.d;

import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;

import java.util.List;

public interface DataCallback {

	public void onMessage(String info);

	public void onWriteBaseInfoFailure(String errorMessage);

	public void onWriteDone();

	public void onUserRecords(List<MoikitDrinkRecord> userRecordsData);

	public void onRecordContinue(int dataCount);

	public void onBaseInfoRead(BaseInfo info);

	public void onStoredInfoRead(BaseInfo info);
	
	public void writeUserTime(BaseInfo info);

	public void onClear();

	public void onFinish();

	public void onDrinkInfo(int realtimeDrinkCount);

	public void writeDrinkInfo(BaseInfo info);

}
