/*
 * Extends the wireless messaging Message with mail operations: reading, setting, removing and
 * pattern-matching headers, subject, reply-to and body, address validation, MIME attachments by
 * name or as a whole, and flush.
 */
package com.a.a.mail;

import javax.wireless.messaging.Message;

public interface MailMessage extends Message {

	public void removeHeader(String header);

	public void setReplyTo(String replyTo);

	/**
	 * getAddress and setAddress restate the methods inherited from Message.
	 */
	@Override
	public String getAddress();

	public String[] getHeaderValues(String header);

	public String getHeader(String header);

	public boolean hasHeader(String header);

	public String getSubject();

	public boolean isAddressValid(String address);

	public MimePart getAttachment(String name);

	public MimePart[] getAttachments();

	public String getBody();

	public void flush();

	public boolean matchesHeader(String header, String pattern);

	public boolean containsHeader(String header, String pattern);

	@Override
	public void setAddress(String address);

	public void setHeader(String header, String value);

	/**
	 * addAttachment reports an outcome as a boolean, while attach returns nothing.
	 */
	public boolean addAttachment(MimePart part);

	public void setSubject(String subject);

	public void attach(MimePart part);

}
