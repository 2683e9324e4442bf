// Stands in for the maker's SDK glue com.game.ui.graphics.ContextBridge (not shipped with the game).
// Only fromMidlet(m) is called (MainMenuScreen "about"): it hands the MIDlet to DeviceUtil.showAbout as it is.
package com.game.ui.graphics;

import javax.microedition.midlet.MIDlet;

public class ContextBridge {

    public static MIDlet fromMidlet(MIDlet m) {
        return m;
    }
}
