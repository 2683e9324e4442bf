package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the device's SMS channel (the game's billing channel). MicroEmulator's
 * Connector.open("sms://...") loads org.microemu.cldc.sms.Connection and asks it to open the
 * address (openConnection); this class comes first on the class path, before the one in
 * microemu-jsr-120, which opens nothing. It refuses, so every purchase ends unpaid, until a test
 * sets {@link #on}; then each text the game sends is kept in {@link #sent} as "address text".
 */
public class Connection implements ConnectionImplementation {
	public static volatile boolean on;
	public static final Vector<String> sent = new Vector<String>();

	public javax.microedition.io.Connection openConnection(final String name, int mode, boolean timeouts) throws IOException {
		if (!on) {
			throw new ConnectionNotFoundException(name);
		}
		return new MessageConnection() {
			public Message newMessage(String type) {
				// Type is ignored: always a text message, where JSR 120 gives a BinaryMessage for
				// binary.
				return new Text(name);
			}

			public Message newMessage(String type, String address) {
				return new Text(address);
			}

			public void send(Message m) {
				sent.addElement(m.getAddress() + " " + ((TextMessage) m).getPayloadText());
			}

			public void close() {
			}

			public void setMessageListener(MessageListener l) {
			}

			public int numberOfSegments(Message m) {
				// Fixed at one, whatever the text length, unlike JSR 120.
				return 1;
			}

			public Message receive() {
				// Null at once; JSR 120 blocks until a message arrives.
				return null;
			}
		};
	}

	static class Text implements TextMessage {
		String address, text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
