/*
 * Pairs a public and a private key, keeping both arrays as given and returning the same arrays
 * from the getters.
 */
package com.a.a.transport;

public class KeyPair {

	private byte[] publicKey;
	private byte[] privateKey;

	public KeyPair(byte[] publicKey, byte[] privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

}
