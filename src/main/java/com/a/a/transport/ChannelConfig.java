package com.a.a.transport;

/**
 * Settings passed to Channel.configure; used only as a type.
 */
public interface ChannelConfig {
}
