package com.a.a.mail;

/**
 * A message with a destination address; the parts of the other mail interfaces extend it.
 */
public interface Message {

	public String getAddress();

	public void setAddress(String address);

}
