/*
 * Translates between numeric command codes and the byte frames exchanged with a device.
 * buildCommand turns a code and an optional payload object into a frame, and decode reads byte 0
 * of a reply frame to choose which DataCallback or RecordListener method to call. A few fields
 * carry state from one direction to the other. A -79 request stores its payload in isGen, which
 * later decides whether the -79 reply is parsed as base info or reported as a clear. Codes -78,
 * -72 and 23 keep a BaseInfo that the matching decode branch fills in. Repeated -75 requests and
 * replies build up one record list.
 */
package com.midatra.core;

import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;
import com.midatra.model.EncryptionCode;
import com.e.d.DataCallback;
import com.e.d.RecordListener;
import com.e.e.ByteUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommandFrame
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public String name;
  public String address;
  public String type;
  /**
   * Counts -75 replies since the last end-of-records frame. buildCommand resets the record list
   * only while this is zero, so a read that spans many request and reply rounds keeps appending to
   * one list.
   */
  private int readCount;
  private BaseInfo baseInfo;
  private List<MoikitDrinkRecord> records;
  /**
   * Holds the payload of the last -79 request. Zero, which a null payload also gives, makes the
   * next -79 reply parse base info; any other value makes it report onClear.
   */
  private int isGen;

  // Identifies the device model from the advertised bytes.
  public boolean detectType(byte[] paramArrayOfByte)
  {
    boolean bool = true;
    // Indexes 29 and 30 are read first, so the array needs at least 31 bytes or an
    // ArrayIndexOutOfBoundsException follows. Indexes 12 and 13 are checked only when the first
    // pair fails.
    if (((paramArrayOfByte[29] == 67) && (paramArrayOfByte[30] == 82)) || ((paramArrayOfByte[12] == 112) && (paramArrayOfByte[13] == -2)))
      this.type = "";
    else if ((paramArrayOfByte[29] == 83) && (paramArrayOfByte[30] == 68))
      this.type = "";
    else
    if ((paramArrayOfByte[29] == 71) && (paramArrayOfByte[30] == 69))
      this.type = "";
    else
      bool = false;
    return bool;
  }

  /**
   * Plain requests are 4 bytes with the code in byte 0; payload-carrying frames are 18 or 20
   * bytes. The payload must be of the type each branch casts to, or a ClassCastException follows.
   */
  public byte[] buildCommand(int cmd, Object dataObj)
  {
    byte[] command;

    if (cmd == -80) {
      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == -79) {
      if (dataObj == null)
        this.isGen = 0;
      else {
        this.isGen = (((Integer)dataObj).intValue());
      }

      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == -95) {
      BaseInfo bInfo = (BaseInfo)dataObj;
      command = buildSystemInfo(bInfo);
    } else if (cmd == -78) {
      this.baseInfo = ((BaseInfo)dataObj);
      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == -94) {
      command = buildUserInfo(dataObj);
    } else if (cmd == -75) {
      // Only the first request of a read gets a fresh or emptied list; later rounds keep what
      // decode has already added.
      if (this.readCount == 0) {
        if (this.records == null)
          this.records = new ArrayList<>();
        else {
          this.records.clear();
        }
      }
      int sample = ((Integer)dataObj).intValue();
      byte[] data = ByteUtil.intToBytesLE(sample);
      // The sample value fills bytes 4 to 7 in the order intToBytesLE returns them, and the other
      // bytes of the 18 stay zero. dataObj must be a non-null Integer here.
      command = new byte[] { (byte)cmd, 0, 0, 0, data[0], data[1], data[2], data[3], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    } else if (cmd == -91) {
      command = buildRecordCommand(dataObj);
    } else if (cmd == -72) {
      this.baseInfo = ((BaseInfo)dataObj);

      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == -88) {
      command = buildPreferInfo(dataObj);
    } else if (cmd == -68) {
      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == -73) {
      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else if (cmd == 21) {
      command = new byte[18];
      command[0] = (byte)cmd;

      // Without a code object the frame is the command byte followed by 17 zero bytes.
      if (dataObj != null) {
        EncryptionCode code = (EncryptionCode)dataObj;
        byte[] encode1 = ByteUtil.intToBytesLE(code.a);
        command[4] = encode1[0];
        command[5] = encode1[1];
        command[6] = encode1[2];
        command[7] = encode1[3];

        byte[] encode2 = ByteUtil.intToBytesLE(code.b);
        command[8] = encode2[0];
        command[9] = encode2[1];
        command[10] = encode2[2];
        command[11] = encode2[3];

        byte[] encode3 = ByteUtil.intToBytesLE(code.c);
        command[12] = encode3[0];
        command[13] = encode3[1];
        command[14] = encode3[2];
        command[15] = encode3[3];
      }
    } else if (cmd == 22) {
      command = new byte[18];

      BaseInfo moperations = (BaseInfo)dataObj;
      command[0] = (byte)cmd;
      int hotMinutes = moperations.getHotMinutes();
      int coldMinutes = moperations.getColdMinutes();
      // Hot minutes go to bytes 4 and 5 and cold minutes to bytes 6 and 7, two bytes each as
      // returned by shortToBytesLE.
      byte[] hot = ByteUtil.shortToBytesLE(hotMinutes);
      byte[] cold = ByteUtil.shortToBytesLE(coldMinutes);

      command[4] = hot[0];
      command[5] = hot[1];
      command[6] = cold[0];
      command[7] = cold[1];
    } else if (cmd == 23) {
      this.baseInfo = ((BaseInfo)dataObj);
      command = new byte[] { (byte)cmd, 0, 0, 0 };
    } else {
      // For any other code the frame is 18 bytes. An Integer payload keeps only its low 8 bits in
      // byte 4, so 300 becomes 44; a payload of any other type leaves every byte after the code at
      // zero.
      command = new byte[18];
      command[0] = (byte)cmd;
      if (dataObj instanceof Integer) {
        command[4] = (byte)((Integer)dataObj).intValue();
      }
    }

    return command;
  }

  /**
   * Dispatch uses byte 0 alone, and any code not listed here ends in onWriteDone. Each callback
   * call is null-checked, so a null callback only drops that notification.
   */
  public void decode(byte[] cmdFrame,DataCallback callback,RecordListener mListener) {
    if (cmdFrame[0] == -96) {
      if (callback != null)
        callback.onMessage("MSG_WR_DRINK_INF is Successful");
    } else if (cmdFrame[0] == -95) {
      if (callback != null)
        callback.onMessage("MSG_WR_SYS_INF is Successful");
    } else if (cmdFrame[0] == -79) {
      // The isGen value stored by the last -79 request decides between parsing the frame and
      // reporting a clear.
      if (this.isGen == 0) {
        BaseInfo info = new BaseInfo();
        info.parseBaseInfo(cmdFrame);
        if (callback != null)
          callback.onBaseInfoRead(info);
      } else {
        if (callback != null)
          callback.onClear();
      }

    } else if (cmdFrame[0] == -78) {
      // When a -78 request stored a BaseInfo, the parsed fields are added to that same object
      // rather than to a new one.
      if (this.baseInfo == null)
        this.baseInfo = new BaseInfo();
      this.baseInfo.parseStoredInfo(cmdFrame);


      if (callback != null)
        callback.onStoredInfoRead(this.baseInfo);
    } else if (cmdFrame[0] == -94) {
      if (callback != null)
        callback.onMessage("UserInfo is Successful");
    } else if (cmdFrame[0] == -75) {
       // A record with a positive time counts as one more sample and is handed to the listener
       // with the running total. A time of zero or below ends the read: readCount returns to zero,
       // so the next -75 request starts a new list, and the whole list is delivered.
       ++this.readCount;
       MoikitDrinkRecord record = new MoikitDrinkRecord(cmdFrame);
       int count =record.getTime();
       if(count>0){
          this.records.add(record);

          if(mListener!=null)
              mListener.onRecordRead(callback,this.records.size());

      }else{

        this.readCount = 0;
         if (callback != null)
            callback.onUserRecords(this.records);
      }


    } else if (cmdFrame[0] == -72) {
      if (this.baseInfo == null)
        this.baseInfo = new BaseInfo();
      this.baseInfo.parseDrinkInfo(cmdFrame);

      if (callback != null)
          callback.writeDrinkInfo(this.baseInfo);
    } else if (cmdFrame[0] == -88) {
      if (callback != null)
        callback.onMessage("MSG_WR_PREFER_INF is Successful");
    } else if (cmdFrame[0] == -73) {
      if (callback != null)
        callback.onFinish();
    } else if (cmdFrame[0] == 21) {
      byte[] showCode = {};

      int getCode = ByteUtil.readIntLE(showCode);
      if (callback != null)
        callback.onDrinkInfo(getCode);
    } else if (cmdFrame[0] == 22) {
      if (callback != null)
        callback.onMessage("MSG_WR_RMD_TIME is Successful");
    } else if (cmdFrame[0] == 23) {
      if (this.baseInfo == null)
        this.baseInfo = new BaseInfo();
      this.baseInfo.parseUserTime(cmdFrame);
      if (callback != null)
        callback.writeUserTime(this.baseInfo);
    } else if (cmdFrame[0] == -80) {
        // The count comes from ByteUtil.extractValue and must come back as an Integer for the
        // cast.
        int count = ((Integer) ByteUtil.extractValue(4, 10, 12, "", cmdFrame)).intValue();
        if (callback != null)
            callback.onRecordContinue(count);
    }else {
      if (callback != null)
        callback.onWriteDone();
    }
  }

  private byte[] buildRecordCommand(Object user)
  {
    // A null payload gives a 20-byte frame with only the code set. A payload that is not a
    // MoikitDrinkRecord returns null as the command.
    byte[] command = new byte[20];
    command[0] = -91;
    if (user != null) {
      if ((user instanceof MoikitDrinkRecord)) {
        MoikitDrinkRecord drinkRecord = (MoikitDrinkRecord)user;
        byte[] time = ByteUtil.intToBytesLE(drinkRecord.getTime());
        command[4] = time[0];
        command[5] = time[1];
        command[6] = time[2];
        command[7] = time[3];

        byte[] temp = ByteUtil.shortToBytesLE(drinkRecord.getTemperature());
        command[8] = temp[0];
        command[9] = temp[1];
        // Only the low 8 bits of the volume are kept.
        command[10] = (byte)drinkRecord.getVolume();
      } else {
        command = null;
      }
    }
    return command;
  }

  private byte[] buildSystemInfo(BaseInfo info)
  {
    byte[] command = new byte[18];
    command[0] = -95;

    int time = info.getTime();

    byte[] temp = ByteUtil.intToBytesLE(time);
    command[4] = temp[0];
    command[5] = temp[1];
    command[6] = temp[2];
    command[7] = temp[3];

    // Only bytes 0 and 1 of the intToBytesLE result are copied. setCurrentTime supplies
    // minute-of-day values up to 23 * 60 + 59 = 1439.
    int offset = info.getMinuteOfDay();

    temp = ByteUtil.intToBytesLE(offset);

    command[8] = temp[0];
    command[9] = temp[1];

    // The two flags fill the last two bytes, each cut to its low 8 bits.
    command[16] = (byte)info.getSystemFlag();
    command[17] = (byte)info.getCommonFlag();

    return command;
  }

  /**
   * Returns null unless the payload is a BaseInfo. Gender, age, height and weight are each cut to
   * one byte, so a weight of 300 would be sent as 44.
   */
  private byte[] buildUserInfo(Object user) {
    byte[] command = null;

    if ((user != null) &&
      ((user instanceof BaseInfo))) {
      BaseInfo userInfo = (BaseInfo)user;
      command = new byte[20];
      command[0] = -94;
      command[4] = (byte)userInfo.getGender();
      command[5] = (byte)userInfo.getAge();
      command[6] = (byte)userInfo.getHeight();
      command[7] = (byte)userInfo.getWeight();
    }
    return command;
  }

  private byte[] buildPreferInfo(Object user) {
    byte[] command = null;

    if ((user != null) &&
      ((user instanceof BaseInfo))) {
      BaseInfo userInfo = (BaseInfo)user;

      command = new byte[20];
      command[0] = -88;
      command[4] = 0;
      command[5] = 0;

      // The preference value goes to bytes 8 and 9 and the common flag to byte 13. Bytes 4 and 5
      // are written as zero, the same as the array default.
      byte[] variables = ByteUtil.shortToBytesLE(userInfo.getPreferValue());

      command[8] = variables[0];
      command[9] = variables[1];

      command[13] = (byte)userInfo.getCommonFlag();
    }

    return command;
  }
}
