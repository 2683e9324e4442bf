package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.a.a.bx.PlayerFaction;
import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;
import com.a.a.stage.StoryDialogScreen;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** NewGamePanel's story and campaign starts, tapped from the main menu to the StageScene they build. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {

	/** Each path starts at the title, where the game's own startGame leaves it. */
	@Before
	public void title() throws Exception {
		Emulator.start();
		Midlet.instance.startGame();
		Emulator.tap(248, 606);
		Emulator.await("NewGamePanel", () -> Midlet.menuCanvas.getScene() instanceof NewGamePanel);
	}

	static NewGamePanel panel() {
		return (NewGamePanel) Midlet.menuCanvas.getScene();
	}

	/** Story row, new game, then message 20 (ok) and message 21. */
	static void storyPrompts() throws Exception {
		// Screen y 545 and 605 are rows of the panel. The story row sets state 1, and new game
		// raises message 20, whose button at (90, 700) moves on to message 21. On message 21, (90,
		// 700) leads to the tutorial and (390, 700) to the game.
		Emulator.tap(240, 545);
		assertEquals(1, panel().state);
		Emulator.tap(240, 605);
		assertTrue(panel().showMessage);
		assertEquals(20, panel().messageIndex);
		Emulator.tap(90, 700);
		assertEquals(21, panel().messageIndex);
	}

	static StageScene awaitMap() throws Exception {
		// The map counts as up only once both canvases have changed: the upper pane is a
		// StageScene and the lower canvas shows the game menu.
		Emulator.await("the map", () -> Midlet.mainCanvas.getPane() instanceof StageScene
				&& Midlet.menuCanvas.getScene() == Midlet.instance.menuScene);
		return Midlet.instance.gameScene;
	}

	/** Taps the story dialog on the upper panel from its first entry to the map of the chapter. */
	static StageScene pageDialogToMap() throws Exception {
		Emulator.await("the story dialog", () -> Midlet.mainCanvas.getPane() instanceof StoryDialogScreen
				&& Midlet.menuCanvas.getScene() instanceof StoryMapScreen);
		final StoryDialogScreen dialog = (StoryDialogScreen) Midlet.mainCanvas.getPane();
		// Taps wait until slideY reaches barHeight. Then two taps finish the dialog while it stays
		// the pane, and a third leaves it for the map.
		Emulator.await("the bars", () -> dialog.slideY == dialog.barHeight);
		assertFalse(dialog.isFinished());
		for (int i = 0; i < 2; i++) {
			Emulator.tap(240, 200);
		}
		assertTrue(dialog.isFinished());
		assertSame(dialog, Midlet.mainCanvas.getPane());
		Emulator.tap(240, 200);
		return awaitMap();
	}

	@Test
	public void a_storyNewGamePagesTheDialogToChapter0() throws Exception {
		storyPrompts();
		Emulator.tap(390, 700); // gotoGame
		StageScene scene = pageDialogToMap();
		assertEquals(0, GameUtil.mode);
		assertEquals(0, GameUtil.wujiangId);
		assertFalse(GameUtil.dirtyFlag);
		assertEquals(10000, ((PlayerFaction) scene.players[GameUtil.cardIndex]).completeCondition[1]);
	}

	@Test
	public void b_tutorialRunsEveryStepThenChapter0() throws Exception {
		storyPrompts();
		Emulator.tap(90, 700); // gotoTeach
		final StageScene scene = awaitMap();
		assertTrue(GameUtil.dirtyFlag);
		// menuCursor counts the tutorial steps that are done, and each step takes a tap inside its
		// own rectangle. Step 2 sets frameDelay to 2 and opens the generals page. dirtyFlag stays
		// set until the last step, after which chapter 0's dialog runs as on the story path.
		assertEquals(4, scene.tutorialCount);
		assertEquals(0, GameUtil.menuCursor);
		Emulator.tap(240, 300); // step 0: anywhere
		assertEquals(1, GameUtil.menuCursor);
		Emulator.tap(187, 230); // step 1: the GAME rectangle on the map's enter button
		assertEquals(2, GameUtil.menuCursor);
		assertEquals(StageScene.SMALLMAP, scene.state);
		Emulator.tap(110, 185); // step 2: an empty post, which opens the generals list below
		assertEquals(3, GameUtil.menuCursor);
		assertEquals(2, GameUtil.frameDelay);
		assertEquals(3, Midlet.instance.menuScene.mainPanel.state); // WujiangPage
		Emulator.tap(260, 505); // step 3: the PANEL rectangle on the lower panel
		assertEquals(4, GameUtil.menuCursor);
		assertTrue(GameUtil.dirtyFlag);
		assertSame(scene, Midlet.mainCanvas.getPane());
		Emulator.tap(240, 30); // step 4, the last: the city's top bar
		assertFalse(GameUtil.dirtyFlag);
		pageDialogToMap();
		assertEquals(0, GameUtil.wujiangId);
		assertFalse(GameUtil.dirtyFlag);
	}

	@Test
	public void c_campaignNewGameOpensItsMap() throws Exception {
		Emulator.tap(240, 605); // campaign row: purchase 1 is already marked by GameScreen.init
		assertEquals(2, panel().state);
		Emulator.tap(240, 605); // new game
		StageScene scene = awaitMap();
		assertEquals(2, GameUtil.mode);
		assertFalse(GameUtil.dirtyFlag);
		assertEquals(-1, ((PlayerFaction) scene.players[GameUtil.cardIndex]).completeCondition[0]); // no chapter goal
	}
}
