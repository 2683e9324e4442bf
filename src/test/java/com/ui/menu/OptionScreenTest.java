/*
 * Checks the in-game option tab. @Before starts a campaign only when the lower canvas does not
 * already show a GameMenuScreen, so a new game is built after a test that went back to the title.
 * Cells 0 to 5 are music, vibrate, help, save, back to title and tutorial.
 */
package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

import com.a.a.bx.PopupDialog;
import com.a.a.cd.GameUtil;
import com.a.a.stage.MenuStage;
import com.a.a.stage.StageScene;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Tab 3 of the in-game menu: music, vibrate and help toggles, save, back to the main menu and the tutorial. */
public class OptionScreenTest {
	static GameMenuScreen menu;

	@Before
	public void inGame() throws Exception {
		if (!(Midlet.menuCanvas != null && Midlet.menuCanvas.getScene() instanceof GameMenuScreen)) {
			menu = InGame.startCampaign();
		}
		// The menu is read again every time, because the tutorial test ends with a new menu scene
		// object.
		menu = Midlet.instance.menuScene;
		InGame.tab(3);
	}

	@Test
	public void togglesFlipMusicVibrateAndHelp() throws Exception {
		boolean music = GameUtil.audioOn, vibrate = GameUtil.vibrateOn, help = GameUtil.helpOn;
		InGame.cell(0);
		InGame.cell(1);
		InGame.cell(2);
		InGame.paint();
		assertEquals(!music, GameUtil.audioOn);
		assertEquals(!vibrate, GameUtil.vibrateOn);
		assertEquals(!help, GameUtil.helpOn);
	}

	@Test
	public void saveWritesTheGameAndShowsSaved() throws Exception {
		String store = "sgpark" + GameUtil.mode;
		try {
			// Deleting the store first, and ignoring it when it is absent, makes the later count
			// exactly the records the save writes.
			RecordStore.deleteRecordStore(store);
		} catch (RecordStoreNotFoundException e) {
		}
		InGame.cell(3);
		assertEquals(1, RecordStore.openRecordStore(store, false).getNumRecords());
		assertEquals(Midlet.instance.configLines[16], PopupDialog.pendingTexts.lastElement());
		Emulator.tap(240, 240);
	}

	@Test
	public void backToMenuAsksTwiceThenShowsTheTitle() throws Exception {
		InGame.cell(4);
		assertEquals(Arrays.asList(Midlet.instance.messages[27], Midlet.instance.messages[28]), PopupDialog.pendingTexts);
		// Each tap answers one of the two queued messages, 27 and then 28.
		Emulator.tap(90, 380);
		Emulator.tap(90, 380);
		assertTrue(Midlet.mainCanvas.getPane() instanceof MenuStage);
		assertTrue(Midlet.menuCanvas.getScene() instanceof MainMenuScreen);
	}

	@Test
	public void tutorialRunsThenTheSavedGameComesBack() throws Exception {
		int mode = GameUtil.mode, gold = Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney();
		InGame.cell(5);
		Emulator.await("the tutorial", () -> GameUtil.dirtyFlag && Midlet.mainCanvas.getPane() instanceof StageScene
				&& Midlet.instance.gameScene.tutorial != null);
		// Plays the tutorial for at most 20 taps while dirtyFlag is set. When frameDelay is 2 it
		// taps the centre of the scene's panel rectangle. Otherwise it reads the current step's
		// GAME rectangle "x;y;w;h" and taps its centre, so 100;200;60;40 gives (130, 220).
		for (int n = 0; GameUtil.dirtyFlag && n < 20; n++) {
			StageScene s = Midlet.instance.gameScene;
			if (GameUtil.frameDelay == 2) {
				InGame.tap(s.panelX + s.panelWidth / 2, s.panelY + s.panelHeight / 2);
			} else {
				String[] r = GameUtil.split(GameUtil.extractValue(GameUtil.extractTag(
						GameUtil.readTextFile("/jiaocheng_big.txt"), "INDEX" + GameUtil.menuCursor), "GAME"), ";");
				Emulator.tap(Integer.parseInt(r[0]) + Integer.parseInt(r[2]) / 2, Integer.parseInt(r[1]) + Integer.parseInt(r[3]) / 2);
			}
		}
		assertFalse(GameUtil.dirtyFlag);
		Emulator.await("the game again", () -> !GameUtil.isLoading && Midlet.instance.menuScene != null
				&& Midlet.menuCanvas.getScene() == Midlet.instance.menuScene);
		assertNotSame(menu, Midlet.instance.menuScene);
		assertEquals(mode, GameUtil.mode);
		assertEquals(gold, Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney(), 200);
	}
}
