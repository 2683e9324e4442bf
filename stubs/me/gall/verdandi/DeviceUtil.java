// Stands in for the maker's SDK device helper me.gall.verdandi.DeviceUtil (not shipped with the game).
// Only showAbout(...) is called (MainMenuScreen "about"); APIBridge never hands one out here.
package me.gall.verdandi;

import javax.microedition.midlet.MIDlet;

public interface DeviceUtil {

    void showAbout(MIDlet midlet);
}
