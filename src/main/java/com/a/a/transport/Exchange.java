/*
 * Declares an exchange that receives bytes, can be aborted and exposes its response code and
 * route.
 */
package com.a.a.transport;

public interface Exchange {

	public void receive(Channel channel, Route route, byte[] value);

	public void abort();

	public void onResponse(Route route);

	public int getResponseCode();

	public Route getResponseRoute();

}
