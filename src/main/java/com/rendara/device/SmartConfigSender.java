package com.rendara.device;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// # default port:25000 for udp send
// # default base len = 30 

public class SmartConfigSender {
	public static boolean running = false;
	private static final int BASE_LENGTH = 30;
	private static final int PACKET_GAP = 10;	// 10ms between 2 packet
	private static SmartConfigSender _Instance = null;
	public static int sentCount;
	public static String ssid;
	public static String password;
	/**
	 * Compared with System.currentTimeMillis(); 0 means no deadline.
	 */
	public static long deadline; //absolute timestamp, not from now
	private static final byte[] CHECKSUM_TABLE = new byte[]{0,-111,-29,114,7,-106,-28,117,14,-97,-19,124,9,-104,-22,123,28,-115,-1,110,27,-118,-8,105,18,-125,-15,96,21,-124,-10,103,56,-87,-37,74,63,-82,-36,77,54,-89,-43,68,49,-96,-46,67,36,-75,-57,86,35,-78,-64,81,42,-69,-55,88,45,-68,-50,95,112,-31,-109,2,119,-26,-108,5,126,-17,-99,12,121,-24,-102,11,108,-3,-113,30,107,-6,-120,25,98,-13,-127,16,101,-12,-122,23,72,-39,-85,58,79,-34,-84,61,70,-41,-91,52,65,-48,-94,51,84,-59,-73,38,83,-62,-80,33,90,-53,-71,40,93,-52,-66,47,-32,113,3,-110,-25,118,4,-107,-18,127,13,-100,-23,120,10,-101,-4,109,31,-114,-5,106,24,-119,-14,99,17, -128,-11,100,22,-121,-40,73,59,-86,-33,78,60,-83,-42,71,53,-92,-47,64,50,-93,-60,85,39,-74,-61,82,32,-79,-54,91,41,-72,-51,92,46,-65,-112,1,115,-30,-105,6,116,-27,-98,15,125,-20,-103,8,122,-21,-116,29,111,-2,-117,26,104,-7,-126,19,97,-16,-123,20,102,-9,-88,57,75,-38,-81,62,76,-35,-90,55,69,-44,-95,48,66,-45,-76,37,87,-58,-77,34,80,-63,-70,43,89,-56,-67,44,94,-49,};
	private SmartConfigSender() {
		sendTask = null;
	}
	
	/**
	 * Table-driven checksum over the first len bytes; since bytes are signed, +256 then %256 maps
	 * the xor into 0..255, so sum 0 and byte -1 index entry 255.
	 */
	public static byte checksum(byte[] data, int len) {
		byte sum = 0;
		int i = 0;
		while (len != 0) {
			len--;
			sum = CHECKSUM_TABLE[((sum ^ data[i++]) + 256) % 256];
		}
		return sum;
	}
	public static SmartConfigSender getInstance() 
	{
        if (_Instance == null)
        {
        	synchronized(SmartConfigSender.class) 
        	{
        		if (_Instance == null)
        			_Instance = new SmartConfigSender();
        	}
        }
        return _Instance;
    }
	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(); 
	
	
	private ScheduledFuture<?> sendTask;
    public void start() {
		running = true;
		sentCount = 0;
		// run the send loop on the scheduler
		
		sendTask = scheduler.schedule(new Runnable() {
	    	@Override
	    	public void run() {
	    		try {
					sendLoop();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}, 1, TimeUnit.SECONDS);
    }
    /**
     * An interrupt does not cut SystemClock.sleep short, so a running loop ends at its next
     * running check and then still calls DeviceListener.stop().
     */
    public void stop() {
		running = false;
		if (sendTask != null)
		{
			sendTask.cancel(true);
		}
		sendTask = null;
	}
    public void shutdown() {
    	running = false;
    	if (sendTask != null)
		{
			sendTask.cancel(true);
		}
    	if (!scheduler.isShutdown())
    	{
    		scheduler.shutdown();
    	}
    }
    /**
     * Layout: checksum, ssid byte length, password byte length, ssid bytes, password bytes; the
     * checksum covers everything after itself. Example: ssid "ab" and password "xyz" give 3+2+3 =
     * 8 bytes.
     */
    private int buildPayload(String ssid, String pwd, byte data[])
    {
		int pkt_len;
        byte[] invar = new byte[256];
        byte[] outvar = new byte[256];
		// The lengths are byte counts, so a non-ASCII name is sent whole.
		int ssid_len = ssid.getBytes().length;
		int pwd_len = pwd.getBytes().length;
        
        invar[0] = (byte) ssid_len;
        invar[1] = (byte) pwd_len;
		System.arraycopy(ssid.getBytes(), 0, invar, 2, ssid_len);
        System.arraycopy(pwd.getBytes(), 0, invar, 2+ssid_len, pwd_len);
        byte sum;
        sum = checksum(invar, 2+ssid_len+pwd_len);
        outvar[0] = sum;
        pkt_len = 3+ssid_len+pwd_len;
        System.arraycopy(invar, 0, outvar, 1, 2+ssid_len+pwd_len);
		
		System.arraycopy(outvar, 0, data, 0, pkt_len);

		return pkt_len;
    }
    
	private void sendLoop() throws Exception {
		
		UdpSender udp = new UdpSender();
		
		// Payloads over 128 bytes, that is ssid plus password over 125 bytes, make buildPayload's
		// final copy throw.
		byte[] smartconfig_packet = new byte[128];
		byte[] var = new byte[1024];
		int sn, len;
		long time;
		Log.v("xlw", "..........");
		len = buildPayload(ssid,password,smartconfig_packet);
		for (sn=0;sn<1024;sn++)
		{
			var[sn] = (byte) (sn/4);
		}
		while (running) {
        	time = System.currentTimeMillis();
			if ((deadline != 0) && (time > deadline))
				break;
			if (!running) break;
			for (sn=0; sn<3; sn++) {
				udp.send("239.88.0.0", 25000, var, BASE_LENGTH);
				SystemClock.sleep(PACKET_GAP);
				++sentCount;
				if (!running) break;
			}			
			// Pair index sn/2 picks the group and sets the length to BASE_LENGTH+pair+1. Example,
			// 8 bytes: 239.76.b0.b1 length 31, 239.87.b2.b3 length 32, 239.76.b4.b5 length 33,
			// 239.87.b6.b7 length 34. An odd length pairs the last byte with a zero from the fresh
			// buffer.
			for (sn=0; sn<len;) {
				String out = null;
				// groups alternate per packet, each packet carries two payload bytes
				if ((sn/2)%2==0)
				{ 
					out = String.format("239.76.%d.%d", (int)(0xff&smartconfig_packet[sn]), (int)(0xff&smartconfig_packet[sn+1]));
				} else {
					out = String.format("239.87.%d.%d", (int)(0xff&smartconfig_packet[sn]), (int)(0xff&smartconfig_packet[sn+1]));
				}				
				udp.send(out, 25000, var, BASE_LENGTH+(sn/2)+1);
				SystemClock.sleep(PACKET_GAP);
				++sentCount;
				// Breaks only the inner loop; the while condition then ends the outer one.
				if (!running) break;
				sn++; sn++;
			}
		
		}
		running = false;
		DeviceListener dl = DeviceListener.getInstance();
		dl.stop();
		
	}
	
}
