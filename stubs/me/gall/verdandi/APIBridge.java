// Stands in for the maker's SDK entry point me.gall.verdandi.APIBridge (not shipped with the game).
// Only getDeviceUtil() is called (MainMenuScreen "about"). The SDK is not available here, so it always throws.
package me.gall.verdandi;

public class APIBridge {

    public static DeviceUtil getDeviceUtil() throws APINotAvailableException {
        throw new APINotAvailableException();
    }
}
