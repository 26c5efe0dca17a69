package com.e.d;

import com.e.b.BaseInfo;
import com.e.b.DrinkRecord;

import java.util.List;

/**
 * Receives parsed device data and the stages of a data exchange.
 */
public interface DataCallback {

	public void onMessage(String info);

	public void onError(String errorMessage);

	public void onWriteDone();

	public void onUserRecords(List<DrinkRecord> userRecordsData);

	public void onRecordContinue(int dataCount);

	public void readBaseInfo(BaseInfo info);

	public void writeBaseInfo(BaseInfo info);
	
	public void writeUserTime(BaseInfo info);

	public void onClear();

	public void onFinish();

	public void onDrinkInfo(int realtimeDrinkCount);

	public void writeDrinkInfo(BaseInfo info);

}
