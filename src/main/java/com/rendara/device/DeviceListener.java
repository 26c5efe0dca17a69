/*
 * Listens for UDP datagrams on local port 25010 and reports each device whose notification carries
 * event=smartok, mac, ver and cap, once per MAC per start(). start() schedules listenLoop on a
 * static single-thread executor; the loop opens the socket lazily and passes each datagram to
 * handleResponse, which hands results to messageHandler so onDeviceFound runs on the Handler's
 * thread. stop() ends the loop by clearing running and closing the socket.
 */
package com.rendara.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DeviceListener {
	private static DeviceListener _Instance = null;
	public boolean running;
	/**
	 * MACs already reported; only the first numdev slots count, and start() resets numdev so
	 * devices are reported again after a restart.
	 */
	private String[] devices;
	private int numdev;
	private DatagramSocket sock;
	private static final int RESPONSE_MSG = 25140;
    public interface ResponseCallback
    {
    	public void onDeviceFound(String mac, String ip, String ver, String cap, String ext);
    }
	private ResponseCallback mcb;
	public void setCallback(ResponseCallback scb)
	{
		mcb = scb;
	}
	private DeviceListener()
	{
		running = false;
		mcb = null;
		sock = null;
		devices = new String[128];	//max device count = 128;
		numdev = 0;
	}
	public static DeviceListener getInstance() 
	{
        if (_Instance == null)
        {
        	_Instance = new DeviceListener();        	  
        }
        return _Instance;
    }
	public void prepare()
	{
	}
	public boolean start() {
		closeSocket();
		running = true;
		numdev = 0;
		// The executor has one thread, so if an earlier listenLoop is still running this task
		// waits until it returns.
		scheduledFuture = scheduledThreadPool.schedule(new Runnable() {
			   @Override
			   public void run() {
		            try {
						listenLoop();
					} catch (Exception e) {
					}
			   }
			  }, 1, TimeUnit.MILLISECONDS);		
		return running;
	}
	public void stop() {
		running = false;
		if (scheduledFuture != null)
		{
			// Closing the socket is what makes a blocked receive throw; because running was
			// cleared first, the loop then exits instead of reopening the socket.
			scheduledFuture.cancel(true);
		}
		closeSocket();
	}
	private static final int IDLE_WAIT_MS = 100;
	private boolean createSocket() {
		boolean flag = true ;
		try  {
			// If binding fails, sock stays null and listenLoop retries every IDLE_WAIT_MS; no
			// timeout is set, so receive blocks until data arrives or the socket closes.
			sock = new DatagramSocket(25010);
		} catch (Exception e)  {
			closeSocket();
			flag = false;
		}
        return flag;
	}
	private void closeSocket()
	{
		try {
			if (sock != null)
				sock.close();
			sock = null;
		} catch (Exception e)
		{
			
		}
	}
    public int receivePacket(DatagramSocket sock, byte[] packetData, StringBuffer fromAddress) {  
    	int real_len = 0;
    	if ( null == sock) return 0;
        try {  
            DatagramPacket receiver = new DatagramPacket(packetData, packetData.length);  
            sock.receive(receiver);   
            String address = receiver.getAddress().getHostAddress();  
            fromAddress.append(address); 

            real_len = receiver.getLength();
        } catch (IOException e) {
        } 
        return real_len;
    }
    private void listenLoop() throws Exception {
		byte[] buf = new byte[1024];
		Log.v("xlw", "response start");
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		int len;
		while (running) {
			if (null == sock) {
				Log.v("xlw", "init rsp socket....");
				createSocket();
				SystemClock.sleep(IDLE_WAIT_MS);
				continue;
			}
    	    len = 0;			
			try  {
				sock.receive(dp);
				len = dp.getLength();		
			}  catch (IOException e)  {
				// Any receive error, including the one from stop() closing the socket, drops the
				// socket so the next pass recreates it.
				closeSocket();
				len = 0;
			}
            if (len > 0)
            {
                String address = dp.getAddress().getHostAddress();  
                handleResponse(address, new String(buf, 0, len));
            }
		}
		running = false;
		Log.v("xlw", "response is closed");
		closeSocket();
    }
	
    /**
     * Fields must appear in the order event, mac, ver, cap; any mismatch drops the datagram.
     * Example: "xcmd_notify:s1:event=smartok,mac=m1,ver=2,cap=5,k=v" loses "s1" to the second
     * split, then yields mac m1, ver 2, cap 5 and ext "k=v".
     */
    void handleResponse(String sClient, String sCmd)
	{
		ParseUtils.SplitResult sr0,sr1;
		sr0 = ParseUtils.split(sCmd, ":");
		if (sr0.key.equals("xcmd_notify"))
		{
			sr1 = ParseUtils.split(sr0.remainder, ":");
			sr0 = ParseUtils.split3(sr1.remainder, "=", ",");
			if (!sr0.key.equals("event")) return;
			if (!sr0.value.equals("smartok")) return;
			String mac = "";
			String ver = "";
			String cap = "";
			String ext = "";			
			sr0 = ParseUtils.split3(sr0.remainder, "=", ",");
			if (sr0.key.equals("mac"))
			{
				mac = sr0.value;
			} else
				return;
			sr0 = ParseUtils.split3(sr0.remainder, "=", ",");
			if (sr0.key.equals("ver"))
			{
				ver = sr0.value;
			} else
				return;
			sr0 = ParseUtils.split3(sr0.remainder, "=", ",");
			if (sr0.key.equals("cap"))
			{
				cap = sr0.value;
			} else {
				return;
			}
			ext = sr0.remainder;
			// report each device only once
			int i;
			boolean found = false;
			for (i=0; i<numdev; i++)
			{
				if (devices[i].equals(mac)) { found = true; break; }
			}
			if (found)
				return;
			// Once 128 MACs are recorded, further devices are dropped until start() resets numdev.
			if (numdev >= devices.length)
				return;
			devices[numdev] = mac;
			numdev++;
			
			 Message msg = new Message();  
		     msg.what = RESPONSE_MSG;  
		     Bundle bundle = new Bundle();
		     bundle.putString("ip",sClient);
		     bundle.putString("mac", mac);
		     bundle.putString("ver", ver);
		     bundle.putString("cap", cap);
		     bundle.putString("ext", ext);
		     msg.setData(bundle);  
		     messageHandler.sendMessage(msg);
		}		
	}
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper and runs every callback.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
                
            switch (msg.what) {  
            case RESPONSE_MSG:  
                String ip = msg.getData().getString("ip");  
                String mac = msg.getData().getString("mac");  
                String ver = msg.getData().getString("ver");
                String cap = msg.getData().getString("cap");
                String ext = msg.getData().getString("ext");

                if (mcb != null)
                {
                	mcb.onDeviceFound(mac, ip, ver, cap, ext);
                }
                break;  
            }  
        }  
    };  

	private static ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor(); 
	private ScheduledFuture<?> scheduledFuture = null;
}
