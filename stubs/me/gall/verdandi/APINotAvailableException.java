// Stands in for the maker's SDK exception me.gall.verdandi.APINotAvailableException (not shipped with the game).
// Thrown by APIBridge when the SDK is missing; MainMenuScreen then opens its own AboutScreen.
package me.gall.verdandi;

public class APINotAvailableException extends Exception {
}
