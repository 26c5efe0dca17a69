package com.e.d;

import com.e.b.BaseInfo;
import com.e.b.DrinkRecord;

import java.util.List;

/**
 * Results of device operations that have already been parsed.
 */
public interface DeviceCallback {

	public void onWriteTimeSuccessful();

	public void onWriteBaseInfoSuccessful();

	public void onWriteBaseInfoFailure();

	public void onReadBaseInfo(BaseInfo info);

	public void onReadDrinkInfo(int realtimeDrinkCount);

	public void onReadUserRecordContinue(int dateCount);

	public void onReadUserRecord(List<DrinkRecord> records);

	public void onClearSuccessful();

}
