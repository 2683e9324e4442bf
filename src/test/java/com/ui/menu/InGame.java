/*
 * Gives tests names for the lower panel's tabs, 3x3 grid cells and list rows instead of screen
 * coordinates. Every tap is shifted down 480 px so it lands on the menu canvas under the upper
 * pane.
 */
package com.ui.menu;

import javax.microedition.lcdui.Image;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Test helper: starts a campaign game the way a player does and taps the in-game menu (lower panel, y 480..800). */
final class InGame {

	/** Main menu "start", NewGamePanel row 1 (campaign), then "newgame": the game scene and GameMenuScreen come up. */
	static GameMenuScreen startCampaign() throws Exception {
		Emulator.start();
		Emulator.tap(248, 606);
		Emulator.tap(240, 605);
		Emulator.tap(240, 605);
		Emulator.await("the game and its menu", () -> Midlet.instance.menuScene != null
				&& Midlet.menuCanvas.getScene() == Midlet.instance.menuScene && Midlet.instance.gameScene.cities != null);
		return Midlet.instance.menuScene;
	}

	/** A tap at (x, y) of the lower panel. */
	static void tap(int x, int y) throws InterruptedException {
		Emulator.tap(x, 480 + y);
	}

	/** The left button of tab 0..3. */
	static void tab(int i) throws InterruptedException {
		tap(40, 40 + 80 * i);
	}

	/** Cell 0..8 of a tab's 3x3 grid of 133x106 buttons right of the tab column. */
	static void cell(int i) throws InterruptedException {
		// Taps the centre of cell i at column i % 3 and row i / 3. For cell 5 that is x = 80 + 266
		// + 66 = 412 and y = 106 + 53 = 159, which is screen y 639.
		tap(80 + i % 3 * 133 + 66, i / 3 * 106 + 53);
	}

	/** Row 0..5 of a 53 px high list. */
	static void row(int i) throws InterruptedException {
		tap(200, i * 53 + 26);
	}

	/** Paints the menu as the frame thread does, so a failing paint fails the test. */
	static void paint() {
		Midlet.instance.menuScene.paint(Image.createImage(480, 320).getGraphics());
	}
}
