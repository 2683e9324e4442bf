package com.a.a.mail;

/**
 * A message whose payload is a raw byte body.
 */
public interface BinaryChannel extends Message {

	public void setBody(byte[] bs);

	public byte[] getBody();

}
