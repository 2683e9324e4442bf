package com.a.a.mail;

/**
 * Told by a MessageService that a message has arrived.
 */
public interface MessageListener {

	public void notifyIncomingMessage(MessageService service);

}
