package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.microedition.io.ConnectionImplementation;

import com.a.a.mail.MailNote;
import com.a.a.mail.Message;
import com.a.a.mail.MessageListener;
import com.a.a.mail.MessageService;

/**
 * The tests' own "sms" protocol: MicroEmulator's Connector.open("sms://...") loads
 * org.microemu.cldc.sms.Connection and asks it to open the address (openConnection). It refuses, as the host does,
 * until a test sets {@link #on}; then each text the game sends is kept in {@link #sent}
 * as "address text".
 */
public class Connection implements ConnectionImplementation {
	public static volatile boolean on;
	public static final Vector<String> sent = new Vector<String>();

	public javax.microedition.io.Connection openConnection(final String name, int mode, boolean timeouts) throws IOException {
		if (!on) {
			throw new ConnectionNotFoundException(name);
		}
		return new MessageService() {
			public MailNote getPart(String type) {
				return new Note(name);
			}

			public void attach(Message m) {
				sent.addElement(m.getAddress() + " " + ((MailNote) m).getTag());
			}

			public void close() {
			}

			public void addListener(MessageListener l) {
			}

			public int indexOf(Message m) {
				return 1;
			}

			public Message readPart() {
				return null;
			}

			public Message createPart(String type, String address) {
				return new Note(address);
			}
		};
	}

	static class Note implements MailNote {
		String address, tag;

		Note(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
