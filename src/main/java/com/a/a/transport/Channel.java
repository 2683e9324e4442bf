/*
 * Declares a channel: resolving routes, with optional detail and strict flags, encoding and
 * decoding routes, sending bytes, opening exchanges or streams, configuration and a length value.
 */
package com.a.a.transport;

public interface Channel {

	public void setLength(long length);

	public Route resolve(Route route);

	public Route resolveOptions(Route route, boolean detail, boolean strict);

	public void configure(ChannelConfig out);

	public void send(Channel channel, Route route, byte[] value);

	public Route encode(Route route);

	public Route decode(Route route);

	public Exchange openExchange(Route route);

	public Exchange openStream(Route route);

	public Route getRoute();

	public long getLength();

}
