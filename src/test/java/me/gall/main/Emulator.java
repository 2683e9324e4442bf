/*
 * Serves every test class. start launches MicroEmulator's headless runner on the game's MIDlet
 * once per JVM. tap sends a press and a release to the emulator's display, and await polls a
 * condition until it holds. Because the game runs on its own threads, tests move on by awaiting
 * state rather than by counting taps; startStory and awayFromSeasonEvents are built from these
 * calls.
 */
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
	/**
	 * It is set only at the end of start, so a start that throws leaves it false and the next call
	 * launches again.
	 */
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--resizableDevice", "480", "800", "--appclassloader", "system",
				"me.gall.main.Midlet" });
		// Polls every 100 ms, for up to 20 s, until the menu canvas and the ScreenManager's game
		// panel both exist.
		long end = System.currentTimeMillis() + 20000;
		while (Midlet.menuCanvas == null || ScreenManager.getInstance().getGamePanel() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the MIDlet did not attach its panels");
			}
			Thread.sleep(100);
		}
		// startApp makes the ScreenManager current a second time, so the emulator hides it and shows it
		// again; GameScreen.hideNotify then swallows the next release. Let those events run, then spend
		// that release on an empty spot, as a player's first tap would be.
		settle();
		settle();
		if (com.a.a.cd.GameUtil.touchDrag) {
			tap(240, 790);
		}
		started = true;
	}

	/** Waits until the events queued so far on the emulator's event thread have run. */
	public static void settle() throws InterruptedException {
		// callSerially runs the Runnable after the events queued before it, so the latch opening
		// means those events have run. After 10 s it returns anyway, without failing.
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		javax.microedition.lcdui.Display.getDisplay(Midlet.instance).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(10, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** A tap at (x, y) on the 480x800 screen: pressed, then released. */
	public static void tap(int x, int y) throws InterruptedException {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		// Consecutive taps are therefore at least 150 ms apart.
		Thread.sleep(150);
	}

	/** Waits up to ten seconds for a condition the game's own threads bring about. */
	public static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		await(what, 10, done);
	}

	/** As await, for up to the given number of seconds (a season is about 41 s of game time). */
	public static void await(String what, int seconds, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Main menu start, the story row, new game, OK to message 20 and "to the game" on message 21,
	 * then taps through chapter 0's dialog until the map (StageScene) is the upper pane.
	 */
	public static com.a.a.stage.StageScene startStory() throws Exception {
		start();
		tap(248, 606);
		tap(240, 545);
		tap(240, 605);
		tap(90, 700);
		tap(390, 700);
		long end = System.currentTimeMillis() + 30000;
		// (240, 150) is the map's empty centre cell, so a tap that lands on the new map does nothing
		while (!(Midlet.mainCanvas.getPane() instanceof com.a.a.stage.StageScene)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the story did not lead to the map");
			}
			tap(240, 150);
			Thread.sleep(200);
		}
		await("the game menu", () -> Midlet.menuCanvas.getScene() == Midlet.instance.menuScene);
		return Midlet.instance.gameScene;
	}

	/** Waits until the season scroller is at least two steps away from payday and season's end. */
	public static void awayFromSeasonEvents() throws Exception {
		final com.a.a.stage.StageScene scene = Midlet.instance.gameScene;
		final int half = scene.season.getHeight() / 2;
		// -scrollOffset % half is the position inside one half-height of the season image. It must
		// lie from 2 to half - 3, so half = 40 allows 2 to 37.
		await("a quiet moment of the season", () -> -scene.scrollOffset % half >= 2 && -scene.scrollOffset % half <= half - 3);
	}
}
