/*
 * Declares an empty public class in the stage package with no members.
 */
package com.a.a.stage;

public class Placeholder {

}
