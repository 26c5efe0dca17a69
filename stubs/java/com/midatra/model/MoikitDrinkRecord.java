// Stand-in for a class of the Moikit cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.midatra.model;

import com.e.e.ByteUtil;

import java.io.Serializable;

/**
 * One drink record read from the cup (reply to command 0xB5): [4..7] time in seconds, [8..9]
 * temperature, [10] volume, little-endian as in CommandFrame.buildRecordCommand. A time of 0
 * marks the end of the stored records.
 */
public class MoikitDrinkRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private int time;
	private int temperature;
	private int volume;

	public MoikitDrinkRecord(byte[] frame) {
		time = ByteUtil.readIntLE(new byte[] { frame[4], frame[5], frame[6], frame[7] });
		temperature = ByteUtil.readShortLE(new byte[] { frame[8], frame[9] });
		volume = frame[10] & 0xFF;
	}

	/** 饮水时间，单位秒 */
	public int getTime() {
		return time;
	}

	public int getTemperature() {
		return temperature;
	}

	/** 饮水量 */
	public int getVolume() {
		return volume;
	}

	// The app's screens read the same values under these names.
	public int getTimestamp() { return time; }
	public Integer getKey() { return time; }
	public Integer getId() { return time; }
	public int getIntake() { return volume; }
	public int getDrinkAmount() { return volume; }
	public int getAmount() { return volume; }
}
