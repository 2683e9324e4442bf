/*
 * Taps main-menu buttons on the single running game and checks the scene that opens or the flag
 * that flips. A test that leaves the menu taps (440, 780) and waits for MainMenuScreen, so the
 * next test starts from it. The last two tests drive Panel and AnimatedButton directly, with no
 * emulator taps.
 */
package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.a.a.cb.AnimatedButton;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.Panel;
import com.a.a.cb.PanelManager;
import com.a.a.cd.GameUtil;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** The main menu's buttons, tapped on the running game (the menu scene sits at y = 480). */
public class MainMenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	static void tapUntil(int x, int y, final Class<?> scene) throws Exception {
		Emulator.tap(x, y);
		Emulator.await(scene.getSimpleName(), () -> scene.isInstance(Midlet.menuCanvas.getScene()));
	}

	/** The colour the scene paints at (x, y) of the 480x320 menu. */
	static int pixel(int x, int y) {
		Image img = Image.createImage(480, 320);
		Midlet.menuCanvas.getScene().paint(img.getGraphics());
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/**
	 * Pixel (1, 1) of the named image is the reference colour that painted pixels are compared
	 * with.
	 */
	static int colourOf(String image) {
		int[] rgb = new int[1];
		GameUtil.loadImage(image).getRGB(rgb, 0, 1, 1, 1, 1, 1);
		return rgb[0];
	}

	@Test
	public void optionTogglesSoundAndVibrationAndGoesBack() throws Exception {
		tapUntil(110, 675, OptionPanel.class);
		int ok = colourOf("mainMenu/ok"), cancel = colourOf("mainMenu/cancel");
		assertTrue(GameUtil.audioOn && GameUtil.vibrateOn);
		assertEquals(ok, pixel(170, 125));
		assertEquals(ok, pixel(170, 186));
		// Screen y 540 and 680 fall in the option panel's upper and lower bands. The marks for
		// sound and vibration are read at (170, 125) and (170, 186). Each flag is toggled twice so
		// later tests see it unchanged.
		Emulator.tap(240, 540); // upper band: sound
		Emulator.await("sound off", () -> !GameUtil.audioOn);
		assertEquals(cancel, pixel(170, 125));
		Emulator.tap(240, 540);
		Emulator.await("sound on", () -> GameUtil.audioOn);
		assertEquals(ok, pixel(170, 125));
		Emulator.tap(200, 680); // lower band: vibration
		Emulator.await("vibration off", () -> !GameUtil.vibrateOn);
		assertEquals(cancel, pixel(170, 186));
		assertTrue(GameUtil.audioOn);
		Emulator.tap(200, 680);
		Emulator.await("vibration on", () -> GameUtil.vibrateOn);
		tapUntil(440, 780, MainMenuScreen.class);
	}

	@Test
	public void aboutOpensHelpPanelAndBackReturns() throws Exception {
		tapUntil(392, 675, AboutScreen.class);
		AboutScreen help = (AboutScreen) Midlet.menuCanvas.getScene();
		assertEquals("About (title)", help.title);
		assertTrue(help.aboutText.startsWith("About text"));
		tapUntil(440, 780, MainMenuScreen.class);
	}

	@Test
	public void moreAsksTheHostToOpenAUrl() throws Exception {
		final List<String> shown = new ArrayList<String>();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				shown.add(text);
			}
		});
		Emulator.tap(65, 525);
		Emulator.await("the host's URL message", () -> shown.toString().contains("URL: http://"));
		assertTrue(Midlet.menuCanvas.getScene() instanceof MainMenuScreen);
	}

	@Test
	public void startOpensNewGamePanel() throws Exception {
		tapUntil(248, 606, NewGamePanel.class);
		tapUntil(440, 780, MainMenuScreen.class);
	}

	@Test
	public void everyButtonTapPlaysTheClickSound() throws Exception {
		PrintStream out = System.out, err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The buffer takes both streams, so markers are counted whichever stream prints them. The
		// finally block restores the streams before the exception check.
		System.setOut(new PrintStream(log, true));
		System.setErr(System.out);
		try {
			tapUntil(248, 606, NewGamePanel.class); // main menu's click
			tapUntil(440, 780, MainMenuScreen.class); // NewGamePanel's back clicks too
			Emulator.tap(65, 525);
			// With limit -1, split keeps trailing empty pieces, so pieces minus one counts every
			// marker; "x====4" splits into 2 pieces, which is one marker.
			Emulator.await("three clicks", () -> log.toString().split("====4", -1).length - 1 == 3);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertFalse(log.toString().contains("Exception"));
	}

	@Test
	public void dragOntoAndOffAButtonTellsItsListener() throws Exception {
		final List<String> told = new ArrayList<String>();
		Panel panel = PanelManager.getInstance().getPanel("dragged");
		panel.addControl(new ImageButton("b", 0, 0, 10, 10, null, null));
		panel.setListener(new ControlListener() {
			public void onControlPressed(Control c) {
				told.add("pressed");
			}

			public void onControlReleased(Control c) {
				told.add("released");
			}
		});
		// The 10x10 button sits at the origin. A drag to (5, 5) enters it and a drag to (20, 20)
		// leaves it, and the listener must hear exactly one press and then one release.
		panel.pointerDragged(5, 5);
		panel.pointerDragged(20, 20);
		assertEquals(Arrays.asList("pressed", "released"), told);
	}

	@Test
	public void animatedButtonPressedShowsEachFrameInTurn() throws Exception {
		Image[] frames = new Image[3];
		for (int i = 0; i < 3; i++) {
			frames[i] = Image.createImage(1, 1);
			javax.microedition.lcdui.Graphics g = frames[i].getGraphics();
			g.setColor(0x10 * (i + 1));
			g.fillRect(0, 0, 1, 1);
		}
		AnimatedButton button = new AnimatedButton("a", 0, 0, 1, 1, frames, frames);
		button.startAnimation();
		button.onPress();
		Image img = Image.createImage(1, 1);
		int[] rgb = new int[1];
		// After onPress, each paint moves on to the next pressed frame, starting after frame 0.
		// Paint i shows frame i % 3, so the colours are 0x20, 0x30 and then 0x10, each opaque as
		// getRGB returns it.
		for (int i = 1; i <= 3; i++) {
			button.paint(img.getGraphics());
			img.getRGB(rgb, 0, 1, 0, 0, 1, 1);
			assertEquals(0xff000000 | 0x10 * (i % 3 + 1), rgb[0]);
		}
		button = new AnimatedButton("none", 0, 0, 1, 1, frames, null);
		button.startAnimation();
		button.onPress();
		button.paint(img.getGraphics()); // no pressed frames: draws nothing
	}
}
