/*
 * Gives an app one entry point to a device. Each public operation checks that the shared
 * BleManager exists and that both webAgreed and lockEnabled hold, then passes a command code and
 * payload to cache.sendCommand with this object as the callback. If the check fails it reports
 * failure code 9 to the connection listener. Replies return through the DataCallback, SyncListener
 * and RecordListener methods, many of which send the next command, so one call unfolds into a
 * chain: a finished sync sends a random challenge whose answer decides connection success, and
 * readBaseInfo and record reads run several rounds before reporting. create must run first because
 * it sets the static context, keys, flags and cache.
 */
package com.midatra.core;

import android.content.Context;

import com.midatra.model.BaseInfo;
import com.midatra.model.MoikitDrinkRecord;
import com.midatra.model.EncryptionCode;
import com.e.d.AgreementManager;
import com.e.d.ConfirmListener;
import com.e.d.ConnectionListener;
import com.e.d.DataCallback;
import com.e.d.DeviceCallback;
import com.e.d.RecordListener;
import com.e.d.ScanListener;
import com.e.d.SyncListener;
import com.e.e.ByteUtil;
import com.e.e.Logger;
import com.e.e.PermissionDialog;
import com.e.e.PrefsUtil;

import java.util.Calendar;
import java.util.List;

public class DeviceConnector implements DataCallback, SyncListener, RecordListener
{
    private static String appKey = "";
    private static String appSecret = "";
    /**
     * Shared BleManager; it stays null until init passes the key check. Every gated operation
     * tests it.
     */
    public static BleManager cache;
    private static DeviceConnector instance;
    private static Context appContext;
    private ConnectionListener connectListener;
    /**
     * Both flags are loaded from preferences in init, with webAgreed defaulting to true and
     * lockEnabled to false. While lockEnabled is false, connect only shows the permission dialog
     * and every other gated call reports failure 9.
     */
    public static boolean webAgreed = true;
    /**
     * Value sent with every -75 record request; it stays 100 until setSampleCount changes it.
     */
    private int sampleCount = 100;
    private ConfirmListener dialogListener;
    private BaseInfo baseInfo;
    /**
     * Answer to the challenge, set in sendRandomCode and compared in onDrinkInfo.
     */
    int expectedCode;
    public static boolean lockEnabled = false;
    /**
     * Each public call that takes a DeviceCallback replaces this field, so overlapping operations
     * report to whichever listener was set last.
     */
    private DeviceCallback readListener;

    private DeviceConnector(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
    {
        appContext = paramContext;
        Logger.enabled = paramBoolean;
        init(paramContext, paramString1, paramString2);
    }

    public void setConnectStateListener(ConnectionListener paramConnectStateListener)
    {
        this.connectListener = paramConnectStateListener;
    }

    public void setDialogListener(ConfirmListener paramDialogListener)
    {
        this.dialogListener = paramDialogListener;
    }

    /**
     * Every call replaces the static instance and re-runs init, which resets the shared context,
     * keys, flags and cache.
     */
    public static DeviceConnector create(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
    {
        instance = new DeviceConnector(paramContext, paramString1, paramString2, paramBoolean);
        return instance;
    }

    private static final void init(Context paramContext, String paramString1, String paramString2)
    {
        // A null or empty key or secret logs an error and returns before the flags and cache are
        // set. Later calls then report failure 9 unless an earlier create already set the cache.
        if ((paramString1 == null) || (paramString1.equals("")) || (paramString2 == null) || (paramString2.equals("")))
        {
            Logger.error("the Appkey Or Appsercet can not be empty");
            return;
        }
        appKey = paramString1;
        appSecret = paramString2;
        webAgreed = ((Boolean)PrefsUtil.get(paramContext, "webAgreed", Boolean.valueOf(true))).booleanValue();
        lockEnabled = ((Boolean)PrefsUtil.get(paramContext, "isLockMecare", Boolean.valueOf(false))).booleanValue();
        initCache(appContext);
        AgreementManager localAgreementManager = new AgreementManager(paramContext, instance);
        // Key verification runs as a background task, and this method does not wait for its
        // result.
        new AppKeyVerifyTask(paramString1, paramString2, localAgreementManager).execute(new Void[0]);
    }

    public static final void initCache(Context paramContext)
    {
        cache = BleManager.getInstance(paramContext);
        // Clearing deviceList drops earlier scan results, so connect can copy a type only for
        // devices scanned after this call.
        cache.deviceList.clear();
    }

    public void scan(boolean paramBoolean, ScanListener paramScanListener)
    {
            if (cache != null)
                cache.scan(paramBoolean, paramScanListener);
            else
            if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public boolean isConnected(Context paramContext)
    {
        // Without a cache the method returns false and also reports failure 9.
        boolean bool = false;
            if (cache != null)
                bool = cache.isConnected(paramContext);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

        return bool;
    }

    public boolean connect(Context paramContext, String paramString)
    {

        boolean bool = false;

        // There are three outcomes. If webAgreed is false, failure 9 is reported and false
        // returned. If lockEnabled is false, the permission dialog is shown and true returned
        // without connecting. Otherwise the device type is copied from the scan list and the
        // connection is started, with false returned.
        if (webAgreed) {
            if (!lockEnabled) {
                bool = true;
                PermissionDialog.showPermissionDialog(this, appContext, this.dialogListener, paramString);
                return bool;
            }
            if (cache == null)
                return false;
            // The address must match exactly through equals, and the first match wins. If no entry
            // matches, deviceType keeps its previous value.
            for (int i = 0; i < cache.deviceList.size(); i++)
                if (cache.deviceList.get(i).address.equals(paramString)) {
                    this.deviceType = cache.deviceList.get(i).type;
                    break;
                }

            cache.connect(appContext, paramString, this);
        }
        else
            if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

        return bool;
    }

    public void readRecords()
    {
            if (cache != null && lockEnabled && webAgreed)
                cache.readRecords(this);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void disconnect()
    {
            if (cache != null)
                cache.disconnect();
    }

    public void clearRecords()
    {
            // Null callbacks are passed, so no reply to this clear reaches this class.
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-68, null, null, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void writeBaseInfo(BaseInfo paramBaseInfo, DeviceCallback paramSycListener)
    {
        this.baseInfo = paramBaseInfo;
            this.readListener = paramSycListener;
           if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-95, paramBaseInfo, this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void setCurrentTime(DeviceCallback paramSycListener)
    {
            this.readListener = paramSycListener;
            if (cache != null && lockEnabled && webAgreed)
            {
                this.baseInfo = new BaseInfo();
                this.baseInfo.setTime((int)(System.currentTimeMillis() / 1000L));
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 12 and 11 are MINUTE and HOUR_OF_DAY. At 14:35 the minute of day
                // is 35 + 14 * 60 = 875, sent alongside the Unix time in seconds.
                int i = localCalendar.get(12);
                int j = localCalendar.get(11);
                this.baseInfo.setMinuteOfDay(i + j * 60);
                // This flag makes onMessage report onWriteTimeSuccessful instead of continuing the
                // base-info write sequence.
                this.baseInfo.writeTimeOnly = true;
                cache.sendCommand(-95, this.baseInfo, this, null);
            }
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void clearUserData(DeviceCallback paramSycListener)
    {
            this.readListener = paramSycListener;
            // CommandFrame.decode passes the -73 reply to onFinish, which reports
            // onClearSuccessful to the stored listener.
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-73, Integer.valueOf(1), this, null);

            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);
    }

    private String deviceType = "";

    private void sendReadRecord(DataCallback paramDataCallback)
    {
            // This check also needs a stored baseInfo, because its fields fill the -94 frame.
            if (cache != null && lockEnabled && webAgreed && this.baseInfo != null)
                cache.sendCommand(-94, this.baseInfo, paramDataCallback, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    private void sendPrefer(DataCallback paramDataCallback)
    {
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-88, this.baseInfo, paramDataCallback, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);


    }

    private void sendUserInfo(DataCallback paramDataCallback)
    {
            // A "Gene" device type sends the preference frame. Any other type, including an
            // unmatched one, sends frame 22 built from the hot and cold minutes.
            if (cache != null && lockEnabled && webAgreed)
                if (this.deviceType.equals("Gene"))
                    sendPrefer(paramDataCallback);
                else
                    cache.sendCommand(22, this.baseInfo, paramDataCallback, null);
            else
                 if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void send(int paramInt1, int paramInt2, DataCallback paramDataCallback)
    {
            // Passing this as the RecordListener lets a -75 code sent here continue the record
            // loop through onRecordRead.
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(paramInt1, Integer.valueOf(paramInt2), paramDataCallback, this);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    // The device has to answer with (i + j) * k for the connection to be accepted.
    private void sendRandomCode()
    {
            if (cache != null && lockEnabled && webAgreed)
            {
                ByteUtil localByteHelper = new ByteUtil();
                // For example, i = 3, j = 5 and k = 10 give an expected answer of 80.
                int i = localByteHelper.randomInRange(0, 200);
                int j = localByteHelper.randomInRange(0, 200);
                int k = localByteHelper.randomInRange(0, 200);
                this.expectedCode = ((i + j) * k);
                EncryptionCode localEncryptionCode = new EncryptionCode(i, j, k);
                cache.sendCommand(21, localEncryptionCode, this, null);
            }
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void readBaseInfo(DeviceCallback paramSycListener)
    {
            this.readListener = paramSycListener;
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-79, null, this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void readSampleCount(DeviceCallback paramSycListener)
    {
           this.readListener = paramSycListener;
           // The -80 reply comes back through onRecordContinue and reaches the listener as
           // onReadDrinkInfo.
           this.sampleCount = this.sampleCount;
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-80, Integer.valueOf(0), this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    public void setSampleCount(int paramInt, DeviceCallback paramSycListener)
    {
            this.readListener = paramSycListener;
            // The new count is stored before the -79 request is sent. The payload 1 makes
            // CommandFrame report the reply as onClear, which starts -75 record reads using this
            // count.
            this.sampleCount = paramInt;
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-79, Integer.valueOf(1), this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    private void sendRecord(BaseInfo paramBaseInfo)
    {
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-78, paramBaseInfo, this, null);
            else
            if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    private void sendBaseInfo(BaseInfo paramBaseInfo)
    {
            if (cache != null && lockEnabled && webAgreed)
                cache.sendCommand(-72, paramBaseInfo, this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    private void sendGeneRecord(BaseInfo paramBaseInfo)
    {
            // "Gene" devices go straight to -72. Others send 23 first, and its reply reaches
            // writeUserTime, which then sends -72.
            if (cache != null && lockEnabled && webAgreed)
                if (this.deviceType.equals("Gene"))
                    cache.sendCommand(-72, paramBaseInfo, this, null);
                else
                    cache.sendCommand(23, paramBaseInfo, this, null);
            else if (this.connectListener != null)
                this.connectListener.onConnectFailure(9);

    }

    @Override
    public void onWriteDone()
    {
    }

    @Override
    public void onSyncDone()
    {

                // A completed sync sends the challenge right away; connection success is reported
                // only after the answer matches.
                sendRandomCode();

    }

    @Override
    public void onSyncFailed()
    {
            if (this.connectListener != null)
                this.connectListener.onDisconnectSuccessful();

    }

    @Override
    public void onSyncProgress(int paramInt)
    {
            if (this.connectListener != null)
                this.connectListener.onConnectFailure(paramInt);

    }

    @Override
    public void onFinish()
    {
            if (this.readListener != null)
                this.readListener.onClearSuccessful();
    }

    @Override
    public void onDrinkInfo(int paramInt)
    {
            // Only an exact match reports onConnectSuccessful, so with 3, 5 and 10 only 80 is
            // accepted. Any other answer reports failure 10.
            if (paramInt == this.expectedCode)
            {
                if (this.connectListener != null)
                    this.connectListener.onConnectSuccessful();
                return;
            }
            if (this.connectListener != null)
                this.connectListener.onConnectFailure(10);

    }

    @Override
    public void onWriteBaseInfoFailure(String paramString)
    {
            if (this.readListener != null)
                this.readListener.onWriteBaseInfoFailure();

    }

    @Override
    public void onUserRecords(List<MoikitDrinkRecord> recordList){
           if (this.readListener != null)
               this.readListener.onReadUserRecord(recordList);
    }
    @Override
    public void onMessage(String paramString)
    {
            // The flag comes from the stored baseInfo. It is true after setCurrentTime, and after
            // writeBaseInfo it is whatever the caller's object holds. Otherwise the message text
            // picks the next write, tested in the order written, and the first branch that matches
            // wins.
            if (this.baseInfo.writeTimeOnly)
            {
                if (this.readListener != null)
                    this.readListener.onWriteTimeSuccessful();
            }
            else
            if (paramString.contains("")) {
                    sendReadRecord(this);
            } else if (paramString.contains("UserInfo is Successful")) {
                     sendUserInfo(this);
            } else if (paramString.contains("")) {
                    sendPrefer(this);
            } else if (paramString.contains("MSG_WR_PREFER_INF")) {

                    if (this.readListener != null)
                        this.readListener.onWriteBaseInfoSuccessful();
            }
    }

    @Override
    public void onRecordRead(DataCallback dataCallback,int readCount){

            // Each record read requests the next one with the same sampleCount and reports the
            // running count. The loop ends when CommandFrame.decode gets a record without a
            // positive time and calls onUserRecords instead.
            cache.sendCommand(-75, Integer.valueOf(this.sampleCount),this,this );
            if (this.readListener != null)
                this.readListener.onReadUserRecordContinue(readCount);
    }

    @Override
    public void onClear()
    {
            // The reply to a -79 request with a nonzero payload arrives here and starts the record
            // read loop.
            cache.sendCommand(-75, Integer.valueOf(this.sampleCount),this,this );
    }

    @Override
    public void onBaseInfoRead(BaseInfo info)
    {
            // This starts the base-info read chain. The -78 reply reaches onStoredInfoRead, then
            // sendGeneRecord runs, and the chain ends in writeDrinkInfo.
            sendRecord(info);
    }

    @Override
    public void onStoredInfoRead(BaseInfo info)
    {
            sendGeneRecord(info);
    }

    @Override
    public void writeUserTime(BaseInfo info)
    {
            sendBaseInfo(info);
    }

    @Override
    public void writeDrinkInfo(BaseInfo info)
    {
           // End of the readBaseInfo chain: the BaseInfo filled by the -78, 23 and -72 replies is
           // handed to the listener.
           if (this.readListener != null)
                this.readListener.onReadBaseInfo(info);
    }

    @Override
    public void onRecordContinue(int count)
    {
           // The count read from the -80 reply is passed on unchanged.
           if (this.readListener != null)
                this.readListener.onReadDrinkInfo(count);
    }
}
