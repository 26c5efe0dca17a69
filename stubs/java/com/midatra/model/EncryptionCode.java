// Stand-in for a class of the Moikit cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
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
