/*
 * Checks that the MIDlet has a MicroEmulator context, taps the main menu at (360, 525), then waits
 * until the emulator reports no context for it.
 */
package com.ui.menu;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Exit ends the MIDlet, so it has a JVM of its own. */
public class MainMenuExitTest {

	@Test
	public void exitDestroysTheMidlet() throws Exception {
		Emulator.start();
		assertNotNull(MIDletBridge.getMIDletContext(Midlet.instance));
		Emulator.tap(360, 525);
		Emulator.await("the emulator to drop the MIDlet", () -> MIDletBridge.getMIDletContext(Midlet.instance) == null);
	}
}
