package com.midatra.model;

/**
 * The three random numbers of the connection handshake (command 0x15); the cup has to answer
 * with (a + b) * c.
 */
public class EncryptionCode {
	public int a;
	public int b;
	public int c;

	public EncryptionCode(int a, int b, int c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}
}
