/*
 * String helpers that cut key=value,... protocol text into parts, plus byte, hex and IPv4
 * conversions. Separators are taken as one character, since each remainder starts one past the
 * match.
 */
package com.rendara.device;

public class ParseUtils {
	public static class SplitResult
	{
		String key = "";
		String value = "";
		String remainder = "";

		SplitResult() {}
	}
	/**
	 * Cuts at the first sep: split("a:b:c", ":") gives key "a" and remainder "b:c"; with no sep
	 * the whole string is the key.
	 */
	public static SplitResult split(String s, String sep)
	{
		SplitResult r = new SplitResult(); 
		int p = s.indexOf(sep);
		if (p<0)
		{
			r.remainder = "";
			r.key = s;
		} else {
			r.key = s.substring(0,p);
			r.remainder = s.substring(p+1);
		}
		return r;
	}
	/**
	 * Takes the field before the first s2, then splits it at the first sep: split3("mac=m1,ver=2",
	 * "=", ",") gives key mac, value m1 and remainder "ver=2".
	 */
	public static SplitResult split3(String s, String sep, String s2)
	{
		SplitResult r = new SplitResult();
		String s3;
		int p = s.indexOf(s2);
		if (p<0)
		{
			r.remainder = "";
			s3 = s;
		} else {
			r.remainder = s.substring(p+1);
			s3 = s.substring(0,p);
		}
		p = s3.indexOf(sep);
		if (p<0)
		{
			r.key = s3;
			r.value = "";
		} else {
			r.value = s3.substring(p+1);
			r.key = s3.substring(0,p);
		}	
		return r;	
	}
	public static String toHex(byte[] arr, int offset, int len)
	{
		String s = "";
		int i;
		for (i=0; i<len;i++)
		{
			int j = arr[offset+i]&0xff;
			String s0 = String.format("%02x", j); 
			s += s0;
		}
		return s;
	}

	/**
	 * Each argument is one ASCII hex digit character, decoded with Byte.decode: '3' and 'f' give
	 * 0x30 xor 0x0f = 0x3f; a non-hex character throws NumberFormatException.
	 */
	public static byte  combineNibbles(byte high, byte low)
	{
		String s = "0x" + new String(new byte[]{high});
		byte b1 = Byte.decode(s);
		s = "0x" + new String(new byte[]{low});
		byte b2 = Byte.decode(s);
		b1 = (byte)(b1<<4);
		b2 = (byte)(b1^b2);
		return b2;
	}

	public static void hexToBytes(String hex, byte[] arr, int offset)
	{
		int i,len;
		len = hex.length();
		byte[] b = hex.getBytes();
		for (i=0; i<len/2; i++)
		{
			byte c = combineNibbles(b[i*2],b[i*2+1]);
			arr[offset+i] = c;
		}
	}
	public static void writeBytes(String s, byte[] arr, int offset)
	{
		int len;
		len = s.length();
		byte[] b = s.getBytes();
		for (int i=0; i<len; i++)
		{
			arr[offset+i] = b[i];
		}
	}
	public static void writeIntLE(int val, byte[] arr, int offset)
	{
		arr[offset] =  (byte)(val&0xff);
		arr[offset+1] = (byte)(((val>>8)&0xff));
		arr[offset+2] = (byte)(((val>>16)&0xff));
		arr[offset+3] = (byte)(((val>>24)&0xff));				
	}

	public static String ipToString(int ip)
	{
		return ""+(ip&0xff)+"."
				+((ip>>8)&0xff)+"."
		        +((ip>>16)&0xff)+"."
				+((ip>>24)&0xff);
	}
}
