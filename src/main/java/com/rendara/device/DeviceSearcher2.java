/*
 * Broadcasts UDP search requests and reports each device that answers with rsp_search, once per
 * MAC, through the SearchCallback. searchLoop runs on a static single-thread executor with a 1 ms
 * receive timeout, so each pass can both send a due request and poll for a reply. Callers pace
 * sending through the public searchCount and nextSearchTime fields; replies are parsed by
 * handleResponse, recorded in devices and handed to messageHandler so the callback runs on the
 * Handler's thread. pause and stop end the loop; shutdown also stops the executor.
 */
package com.rendara.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DeviceSearcher2 {

	private static DeviceSearcher2 _Instance = null;
	private static ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
	
    public interface SearchCallback
    {
    	public void onDeviceFound(String mac, String ip, String ver, String cap, String ext);
    }
    
	/**
	 * Request serial number, cycling 1..255; reset to 0 by reset() and at loop start.
	 */
	private int sequence;
	private DatagramSocket sock;
	public boolean running;
	/**
	 * Wall-clock time after which the next request may go out; 0 lets the first one go
	 * immediately.
	 */
	public long nextSearchTime;
	/**
	 * Pacing counter: 0 sends nothing; each send while it is above 1 decrements it and waits
	 * FAST_INTERVAL_MS; at 1 it stays 1 and waits SLOW_INTERVAL_MS. Example: 3 sends at about t,
	 * t+10 and t+20, then once a minute.
	 */
	public int searchCount;
	private static final int SLOW_INTERVAL_MS = 1000*60; /* interval between searches once the burst is over */
	private static final int FAST_INTERVAL_MS = 10;	/* interval between searches while searchCount is above 1 */
	private static final int MAX_BURST = 10;
	public ArrayList<DeviceEntry> devices;
	private ScheduledFuture<?> scheduledFuture;
	private static final int SEARCH_MSG = 25130;
	private static final int IDLE_WAIT_MS = 100;

	private SearchCallback mcb;
	public void setCallback(SearchCallback scb)
	{
		mcb = scb;
	}

	private DeviceSearcher2()
	{
		mcb = null;
		sock = null;
		running = false;
		nextSearchTime = 0;
		searchCount = 0;
		devices = new ArrayList<DeviceEntry>();
		sequence = 0;
		scheduledFuture = null;
	}
	public static DeviceSearcher2 getInstance() 
	{
        if (_Instance == null)
        {
        	_Instance = new DeviceSearcher2();
        }
        return _Instance;
    }
	
	public void reset() {
		devices.clear();
		sequence = 0;
	}
    /**
     * Does not clear devices or sequence; if an earlier loop is still running, this task waits for
     * it on the single executor thread.
     */
    public void start() {
    	running = true;
		scheduledFuture = scheduledThreadPool.schedule(new Runnable() {
			   @Override
			   public void run() {
		            try {
						searchLoop();
					} catch (Exception e) {
						closeSocket(sock);
						running = false;
					}
			   }
			  }, 1, TimeUnit.MILLISECONDS);		
    }
    /**
     * The loop sees the flag within about one receive timeout and closes its own socket.
     */
    public void pause() {
		running = false;
    }
    public void stop() {
		running = false;
    	if (scheduledFuture != null)
    	{
    		scheduledFuture.cancel(true);
    	}    	
    	scheduledFuture = null;
	}
    /**
     * The executor is static and shutdown is permanent, so a later start() is refused by the
     * executor with RejectedExecutionException.
     */
    public void shutdown()
    {
    	running = false;
    	if (scheduledFuture != null)
    	{
    		scheduledFuture.cancel(true);
    	}
    	if (!scheduledThreadPool.isShutdown())
    	{
        	scheduledThreadPool.shutdown();
    	}    	
    }
	private DatagramSocket createSocket() {
		
		DatagramSocket s;
		try
		{
			s = new DatagramSocket();
		    // The 1 ms timeout makes receive throw SocketTimeoutException instead of blocking, so
		    // the loop keeps checking running and the send schedule.
		    s.setSoTimeout( 1 ) ;
		}
		catch( IOException e )
		{
			s = null; 
		}

	    return s;
	}
	private void closeSocket(DatagramSocket sock)
	{
		try
		{
			if (sock != null)
				sock.close();
		} catch (Exception e)
		{
			
		}
	}
    /**
     * Resolves ip on each call; returns false when sock is null or sending throws.
     */
    private boolean sendPacket(DatagramSocket sock, byte[] buf, int size, String ip, int port) {
		InetAddress ia = null;
		boolean ret = false;
		try {
			if (null == sock)
				return false;
			ia = InetAddress.getByName(ip);
			DatagramPacket dp = new DatagramPacket(buf, size, ia, port);
			sock.send(dp);
			Log.v("xlw", String.format("send %s, %d message, len=%d", ip, port, size));
			ret = true;
		} catch (IOException ioex)	{
			ret = false;
		}
		return ret;
	}
    private boolean sendString(DatagramSocket sock, String sKey, String ip, int port) {
		return sendPacket(sock, sKey.getBytes(), sKey.length(), ip, port);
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
    private void searchLoop() throws Exception{  
        byte[] packetData = new byte[1024];  
        DatagramPacket receiver = new DatagramPacket(packetData, packetData.length);  
        int len;
        long time;
        sequence = 0;
        sock = createSocket();
        while(running) {
        	time = System.currentTimeMillis();
        	if ((searchCount>0) && (time>nextSearchTime))
        	{
        		sequence++;
        		// Wraps after 255 so requests carry 1..255; the first is "req_search:sn=1,".
        		if (sequence == 256) sequence = 1; // 1..255
        		String cmd = String.format("req_search:sn=%d,", sequence);	
        		sendString(sock, cmd, "255.255.255.255", 25000);
        		if (searchCount>1)
        		{
        			nextSearchTime = time+FAST_INTERVAL_MS;
        			searchCount--;
        		} else {
        			nextSearchTime = time+SLOW_INTERVAL_MS;
        		}
        	}
        	len = 0;
        	try {  
        		// A timeout lands in the catch with len still 0, so nothing is handled that pass.
        		sock.receive(receiver);   
        		len = receiver.getLength();
        	} catch (IOException e) {
        	} 
            if (len > 0)
            {
                String address = receiver.getAddress().getHostAddress();  
                handleResponse(address, new String(packetData, 0, len));
            }
        }  
        closeSocket(sock);
        running = false;
    }

    /**
     * Accepts "rsp_search:sn=N,mac=M,ver=V,cap=C,rest" with sn optional and the rest in that
     * order; otherwise the reply is dropped. Example: "rsp_search:mac=m1,ver=2,cap=5" yields mac
     * m1, ver 2, cap 5 and ext "".
     */
    private void handleResponse(String address, String sCmd)
	{
		ParseUtils.SplitResult pkt = ParseUtils.split(sCmd, ":");
		if (pkt.key.equals("rsp_search"))
		{
			ParseUtils.SplitResult req = ParseUtils.split3(pkt.remainder, "=", ",");
			if (req.key.equals("sn"))
				req = ParseUtils.split3(req.remainder, "=", ",");
			if (req.key.equals("mac"))
			{				
				String mac = req.value;
				
				req = ParseUtils.split3(req.remainder, "=", ",");
				if (!req.key.equals("ver")) return;
				String ver = req.value;

				req = ParseUtils.split3(req.remainder, "=", ",");
				if (!req.key.equals("cap")) return;
				String cap = req.value;

				String ext = req.remainder;
				// Devices are keyed by MAC only, so one that later replies from a new address is
				// not reported again until devices is cleared.
				if (indexOfDevice(mac)<0)
				{
					addDevice(mac, address);
					 Message msg = new Message();  
				     msg.what = SEARCH_MSG;  				     
				     Bundle bundle = new Bundle();
				     bundle.putString("ip",address);
				     bundle.putString("mac", mac);
				     bundle.putString("ver", ver);
				     bundle.putString("cap", cap);
				     bundle.putString("ext", ext);
				     msg.setData(bundle);  
				     messageHandler.sendMessage(msg);
				}
			}
		}
	}
    /**
     * Binds to the Looper of the thread that first calls getInstance, which then runs every
     * onDeviceFound call.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
                
            switch (msg.what) {  
            case SEARCH_MSG:  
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
	
	private class DeviceEntry
	{
		 public String ip = "";
		 public String mac = ""; 
	}
	public void clearDevices()
	{
		devices.clear();
	}	
	private int indexOfDevice(String mac)
	{
		int i;
		for (i=0;i<devices.size();i++)
		{
			String var = devices.get(i).mac;
			if (var.equals(mac))
				return i;
		}
		return -1;
	}
	private void addDevice(String mac, String addr)
	{
		DeviceEntry de = new DeviceEntry();
		de.mac = mac;
		de.ip = addr;
		devices.add(de);
	}
}
