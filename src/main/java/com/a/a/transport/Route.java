package com.a.a.transport;

/**
 * A route handled by a Channel; used only as a type.
 */
public interface Route {
}
