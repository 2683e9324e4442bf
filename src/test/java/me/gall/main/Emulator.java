package me.gall.main;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.a.a.cb.ScreenManager;

/**
 * Test helper: starts the game once per test JVM in MicroEmulator (headless, 480x800, record
 * stores in memory) and taps its screen through the emulator's display, as a player would.
 */
public final class Emulator {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--resizableDevice", "480", "800", "--appclassloader", "system",
				"me.gall.main.Midlet" });
		long end = System.currentTimeMillis() + 20000;
		while (Midlet.menuCanvas == null || ScreenManager.getInstance().getGamePanel() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the MIDlet did not attach its panels");
			}
			Thread.sleep(100);
		}
		started = true;
	}

	/** A tap at (x, y) on the 480x800 screen: pressed, then released. */
	public static void tap(int x, int y) throws InterruptedException {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		Thread.sleep(150);
	}

	/** Waits up to ten seconds for a condition the game's own threads bring about. */
	public static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
