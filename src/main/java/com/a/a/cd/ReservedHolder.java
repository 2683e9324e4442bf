/*
 * Empty class with no members; it holds no state.
 */
package com.a.a.cd;

public class ReservedHolder {
}
