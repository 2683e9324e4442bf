package com.a.a.mail;

/**
 * A message carrying one tag string.
 */
public interface MailNote extends Message {

	public void setTag(String tag);

	public String getTag();

}
