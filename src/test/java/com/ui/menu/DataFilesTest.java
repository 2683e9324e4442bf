/*
 * Reads every shipped data file through the game's own readers and checks that the values are
 * sane. Cards and billing points are checked as loaded at start. For each mode prefix and chapter
 * number whose city file exists, the scene is rebuilt and its generals, cities, factions, shops,
 * friend chests and task panel are checked. Both tutorial files are stepped through, and
 * extractValue is checked on a last line with no newline.
 */
package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.a.a.bx.Card;
import com.a.a.bx.Card2;
import com.a.a.bx.CardDeck;
import com.a.a.bx.City;
import com.a.a.bx.PlayerFaction;
import com.a.a.bx.Faction;
import com.a.a.bx.FriendScene;
import com.a.a.bx.General;
import com.a.a.bx.ShopItem;
import com.a.a.cc.PaymentItem;
import com.a.a.cc.PaymentManager;
import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Every shipped data file, read by the classes that read it in the game. */
public class DataFilesTest {
	/**
	 * The array index is GameUtil.mode, so the order must stay jq, tz, zy.
	 */
	static final String[] MODES = { "jq", "tz", "zy" }; // GameUtil.mode 0, 1, 2

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void cardsAndBillingPointsReadAtStart() throws Exception {
		for (Card c : Midlet.instance.cards) {
			assertTrue(c.cooldownMax > 0 && c.image != null);
		}
		for (int i = 0; i < 5; i++) {
			PaymentItem item = PaymentManager.getInstance().getItem(i);
			assertTrue("billing point " + i, item.getPrice() > 0 && item.getName().length() > 0);
		}
	}

	@Test
	public void everyShippedModeAndChapterReads() throws Exception {
		int stages = 0;
		for (int mode = 0; mode < MODES.length; mode++) {
			// Chapter numbers are tried from 0 until the first missing city file, so a gap ends
			// that mode's run.
			for (int n = 0; getClass().getResource("/city/city_" + MODES[mode] + "_" + n + ".txt") != null; n++) {
				String tag = MODES[mode] + "_" + n;
				// Mode, chapter and dirtyFlag are set before the scene is closed and shown again,
				// because the new StageScene is built from them.
				GameUtil.mode = mode;
				GameUtil.wujiangId = n;
				GameUtil.dirtyFlag = false;
				Midlet.instance.closeGameScene();
				Midlet.instance.showGameScene(); // builds the StageScene, as a new game does
				StageScene s = Midlet.instance.gameScene;
				for (General g : s.wujiangs) {
					assertTrue(tag, g.getName().length() > 0 && g.getLevel() >= 1 && g.getPrice() > 0);
				}
				for (City c : s.cities) {
					assertTrue(tag, c.maxHp > 0 && c.level >= 1 && c.shortName.length() > 0);
				}
				// Index 6 holds the friend city in every chapter.
				assertTrue(tag, s.cities[6] instanceof FriendScene);
				for (Faction f : s.players) {
					// love must have one entry per faction.
					assertTrue(tag, f.getMoney() > 0 && f.love.length == s.players.length);
				}
				assertTrue(tag, ((PlayerFaction) s.players[GameUtil.cardIndex]).expToNext > 0);
				for (Card2 c : s.cardShops) {
					assertTrue(tag, c.getPrice() > 0 && c.getCooldown() > 0);
				}
				for (ShopItem item : s.cardRmbShops) {
					assertTrue(tag, item.cardId >= 0 && item.cardId < Midlet.instance.cards.length);
				}
				// Friend card definitions exist per mode and chapter, while the three chest files
				// are shared and read against them.
				String defs = GameUtil.readTextFile("/card/card_friend_" + tag + ".txt");
				for (int k = 0; k < 3; k++) {
					CardDeck deck = new CardDeck(GameUtil.readTextFile("/card/friend_" + k + ".txt"), k, defs);
					deck.drawCard(); // a chest's draw, applied to the scene
					assertNotNull(tag + " chest " + k, deck.currentCard);
				}
				TaskPanel task = new TaskPanel();
				assertTrue(tag, task.pageCount > 0 && task.context.length() > 0 && task.portrait != null);
				stages++;
			}
		}
		// tz has no city files, so adding or removing any chapter file changes this count.
		assertEquals("jq 0..5 and zy 0", 7, stages);
	}

	@Test
	public void bothTutorialFilesReadEveryStep() throws Exception {
		// softKeyMode and dirtyFlag are global, so both are restored in finally.
		boolean softKeys = GameUtil.softKeyMode;
		try {
			for (boolean big : new boolean[] { true, false }) {
				GameUtil.softKeyMode = big; // soft keys read /jiaocheng_big.txt, touch /jiaocheng_small.txt
				GameUtil.mode = 0;
				GameUtil.wujiangId = 0;
				GameUtil.dirtyFlag = true;
				StageScene s = new StageScene();
				assertTrue(s.tutorialCount > 0);
				// Runs to tutorialCount inclusive, so tutorialCount + 1 steps of each file are
				// read.
				for (int i = 0; i <= s.tutorialCount; i++) {
					s.init(i);
					s.tutorial.init(i);
				}
			}
		} finally {
			GameUtil.softKeyMode = softKeys;
			GameUtil.dirtyFlag = false;
		}
	}

	@Test
	public void aValueOnTheLastLineWithoutANewlineReads() {
		// CONTEXT is the last key, and its value runs to the end of the text with no newline.
		assertEquals("Chapter 0 task 1", GameUtil.extractValue("IMG=wj_9\nCONTEXT=Chapter 0 task 1", "CONTEXT"));
	}
}
