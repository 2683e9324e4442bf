package com.a.a.mail;

import javax.microedition.io.Connection;
import java.io.InterruptedIOException;

public interface MessageService extends Connection {

	/**
	 * Type names for parts.
	 */
	public static final String MULTIPART_MESSAGE = "multipart";

	public static final String TEXT_MESSAGE = "text";

	public static final String BINARY_MESSAGE = "binary";

	/**
	 * attach and readPart report an interrupted wait as InterruptedIOException.
	 */
	public void attach(Message ch) throws InterruptedIOException;

	public void addListener(MessageListener e);

	public int indexOf(Message ch);

	public Message getPart(String type);

	public Message readPart() throws InterruptedIOException;

	public Message createPart(String type, String descr);

}
