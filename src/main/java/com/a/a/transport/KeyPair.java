package com.a.a.transport;

public class KeyPair {

	private byte[] publicKey;
	private byte[] privateKey;

	public KeyPair(byte[] publicKey, byte[] privateKey) {
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	/**
	 * getFirst returns the public key field, getSecond the private one.
	 */
	public byte[] getFirst() {
		return publicKey;
	}

	public byte[] getSecond() {
		return privateKey;
	}

}
