/*
 * Single callback passing a DataCallback and an integer flag when records are read.
 */
package com.e.d;

public interface RecordListener {

	public void onRecordRead(DataCallback cbk, int flag);

}
