/*
 * Gives subclasses no-op defaults: the compare and exchange callbacks return 0, the event and data
 * callbacks do nothing, getRoute returns null, and only length is stored.
 */
package com.a.a.transport;

public class AbstractChannel {

	private long length;

	protected AbstractChannel() {
	}

	public void setLength(long i) {
		length = i;
	}

	public int compare(Route x, Route y) {
		return 0;
	}

	public int compareOptions(Route x, Route y, boolean z, boolean w) {
		return 0;
	}

	public int onExchange(Exchange e) {
		return 0;
	}

	public int onAbort(Exchange e) {
		return 0;
	}

	public void onEvent(Route event, Route data) {
	}

	public int compareRoutes(Route a, Route b) {
		return 0;
	}

	public void onData(byte[] data) {
	}

	/**
	 * Being final, this always returns null for every subclass.
	 */
	public final Route getRoute() {
		return null;
	}

	public long getLength() {
		return length;
	}

}
