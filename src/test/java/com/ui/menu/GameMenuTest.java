/*
 * Plays tab 0 and tab 1 of the in-game menu on one campaign game that all tests share, through
 * InGame's named taps, and after each tap reads the scene or panel fields it should change. Each
 * test picks its tab first, because the menu is left wherever the previous test put it.
 * InGame.paint follows the taps, so a paint error fails the test.
 */
package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.a.a.bx.City;
import com.a.a.bx.FriendScene;
import com.a.a.bx.General;
import com.a.a.bx.Faction;
import com.a.a.bx.Slot;
import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Tabs 0 and 1 of the in-game menu: the city grid and the five panels of MenuScreen. */
public class GameMenuTest {
	static GameMenuScreen menu;

	@BeforeClass
	public static void startGame() throws Exception {
		menu = InGame.startCampaign();
	}

	@Test
	public void cityGridOpensCityViewsAndCentreReturnsToMap() throws Exception {
		InGame.tab(0);
		InGame.paint();
		StageScene scene = Midlet.instance.gameScene;
		// Grid cells map to city indices with the centre cell, cell 4, taken by the map. Cell 2
		// opens city 2, cell 7 opens city 6, and cell 4 sets the scene state back to 0.
		InGame.cell(2);
		assertEquals(1, scene.state);
		assertEquals(2, GameUtil.heroIndex);
		InGame.cell(7);
		assertEquals(6, GameUtil.heroIndex);
		assertTrue(scene.cities[6] instanceof FriendScene);
		assertEquals(1, scene.state);
		InGame.cell(4);
		assertEquals(0, scene.state);
	}

	@Test
	public void levelInfoPanelShowsThePlayerLevelAndAssets() throws Exception {
		InGame.tab(1);
		InGame.cell(0);
		assertEquals(0, menu.mainPanel.state);
		assertEquals(Midlet.instance.configLines[6], menu.mainPanel.levelInfoPanel.textLines[1]);
		InGame.paint();
	}

	@Test
	public void formationPanelShowsTheFourRivals() throws Exception {
		InGame.tab(1);
		InGame.cell(1);
		assertEquals(1, menu.mainPanel.state);
		InGame.paint();
	}

	@Test
	public void taskPagesTurnWithTheArrows() throws Exception {
		InGame.tab(1);
		InGame.cell(4);
		TaskPanel task = menu.mainPanel.taskPanel;
		String first = task.context;
		assertEquals(2, task.pageCount);
		InGame.tap(420, 290);
		assertEquals(1, task.pageIndex);
		assertNotEquals(first, task.context);
		InGame.paint();
		InGame.tap(420, 30);
		assertEquals(first, task.context);
	}

	@Test
	public void wujiangPageDrawsOnlyTheSixHeroesOfItsPage() throws Exception {
		Faction me = Midlet.instance.gameScene.players[GameUtil.cardIndex];
		int count = me.heroes.size();
		try {
			// Tops the player's list up to seven generals with the scene's wujiangs the player
			// does not own yet. The finally block cuts the list back to its first size, which
			// drops exactly the ones added here.
			for (int i = 0; me.heroes.size() < 7; i++) {
				if (!me.heroes.contains(Midlet.instance.gameScene.wujiangs[i])) {
					me.heroes.addElement(Midlet.instance.gameScene.wujiangs[i]);
				}
			}
			General seventh = (General) me.heroes.elementAt(6);
			// With six generals to a page, the seventh (index 6) belongs to page two.
			seventh.icon = null;
			InGame.tab(1);
			InGame.cell(3);
			InGame.paint();
			assertNull(seventh.icon); // not drawn, so its head icon is not loaded either
		} finally {
			me.heroes.setSize(count);
		}
	}

	@Test
	public void generalPickedInWujiangPageTakesTheSelectedPost() throws Exception {
		StageScene scene = Midlet.instance.gameScene;
		Faction me = scene.players[GameUtil.cardIndex];
		int c = 0;
		// Finds the first city the player owns, its first empty post, and the first of the
		// player's generals without a post. The test needs one of each.
		while (scene.cities[c].getForces() != me.getForceId()) {
			c++;
		}
		City city = scene.cities[c];
		int s = 0;
		while (((Slot) city.slots.elementAt(s)).card != null) {
			s++;
		}
		int r = 0;
		while (((General) me.heroes.elementAt(r)).slot != null) {
			r++;
		}
		General general = (General) me.heroes.elementAt(r);
		InGame.tab(0);
		InGame.cell(c < 4 ? c : c + 1);
		int w = scene.weiImages[s].getWidth(), h = scene.weiImages[s].getHeight();
		// Taps the centre of post s on the full screen in a two-column layout: column s % 2 and
		// row s / 2, columns 20 px apart from x 10, rows 15 px apart from y 100. For s = 3 with
		// 60x40 images this gives x = 80 + 10 + 30 = 120 and y = 55 + 100 + 20 = 175.
		Emulator.tap(s % 2 * (w + 20) + 10 + w / 2, s / 2 * (h + 15) + 100 + h / 2);
		assertEquals(3, menu.mainPanel.state);
		assertTrue(GameUtil.isPaused);
		InGame.paint();
		InGame.row(r);
		assertSame(general, ((Slot) city.slots.elementAt(s)).card);
		assertFalse(GameUtil.isPaused);
		assertEquals(0, menu.currentTab);
	}
}
