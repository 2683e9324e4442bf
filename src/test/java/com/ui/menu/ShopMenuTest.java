/*
 * Exercises the in-game shop tab on one campaign game shared by all tests. Cell 0 is the gold card
 * shop (itemPanel), cell 1 the SMS shop (gemPanel) and cell 2 general recruiting
 * (wujiangBuyPanel). A test that raises a popup closes it with a tap at (240, 240), so the next
 * test's taps reach the menu.
 */
package com.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.a.a.bx.Card2;
import com.a.a.bx.Faction;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.bx.ShopItem;
import com.a.a.cd.GameUtil;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Tab 2 of the in-game menu: the gold card shop, the SMS shop and the recruiting of generals. */
public class ShopMenuTest {
	static GameMenuScreen menu;
	static Faction me;

	@BeforeClass
	public static void startGame() throws Exception {
		menu = InGame.startCampaign();
		me = Midlet.instance.gameScene.players[GameUtil.cardIndex];
	}

	/** Opens the card shop and returns the first row whose card is timed, once that card is ready (cards start cooling). */
	static int openCardShop() throws Exception {
		InGame.tab(2);
		InGame.cell(0);
		int r = 0;
		// Skips cards whose getTime() is 0 and waits for the first timed card to become ready. The
		// shop list must hold at least one timed card.
		while (((Card2) menu.shopPanel.itemPanel.cards.elementAt(r)).getTime() == 0) {
			r++;
		}
		Card2 card = (Card2) menu.shopPanel.itemPanel.cards.elementAt(r);
		Emulator.await("a ready card", () -> card.ready);
		return r;
	}

	@Test
	public void cardBoughtForGoldRunsInTheOwnedList() throws Exception {
		int r = openCardShop();
		Card2 card = (Card2) menu.shopPanel.itemPanel.cards.elementAt(r);
		InGame.row(r);
		assertTrue(menu.shopPanel.itemPanel.showingDetail);
		InGame.paint();
		int gold = me.getMoney();
		// Confirms the open detail. Gold drops by the card's price and the card stops being ready.
		// The owned list in tab 1, cell 2 then shows the card's flag set and its timer running.
		InGame.tap(170, 240);
		assertEquals(gold - card.getPrice(), me.getMoney());
		assertFalse(card.ready);
		InGame.tab(1);
		InGame.cell(2);
		Emulator.await("the card running", () -> me.flags[card.cardType]);
		assertTrue(Midlet.instance.cards[card.cardType].timer > 0);
		InGame.paint();
	}

	/** Whether the menu, painted on a canvas taller than its 320 rows, draws anything below them. */
	static boolean drawsBelowThePanel() {
		// A new mutable image starts all opaque white, so any other pixel in rows 325 to 394 means
		// the menu drew past its 320 rows, for example a seventh list row.
		Image img = Image.createImage(480, 400);
		menu.paint(img.getGraphics());
		int[] rgb = new int[480 * 70];
		img.getRGB(rgb, 0, 480, 0, 325, 480, 70);
		for (int c : rgb) {
			if (c != 0xffffffff) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bothCardShopsDrawOnlyTheSixRowsOfTheirPage() throws Exception {
		InGame.tab(2);
		InGame.cell(0);
		assertTrue(menu.shopPanel.itemPanel.cards.size() > 6);
		assertFalse(drawsBelowThePanel());
		InGame.tab(2);
		InGame.cell(1);
		assertTrue(menu.shopPanel.gemPanel.cards.size() > 6);
		assertFalse(drawsBelowThePanel());
	}

	@Test
	public void cardWithoutEnoughGoldShowsMessage17() throws Exception {
		int r = openCardShop();
		me.setMoney(((Card2) menu.shopPanel.itemPanel.cards.elementAt(r)).getPrice() - 1);
		InGame.row(r);
		assertFalse(menu.shopPanel.itemPanel.showingDetail);
		assertEquals(Midlet.instance.messages[17], PopupDialog.pendingTexts.lastElement());
		me.setMoney(5000);
		Emulator.tap(240, 240);
	}

	@Test
	public void smsItemBuyStartsPurchase2AndStaysUnpaid() throws Exception {
		InGame.tab(2);
		InGame.cell(1);
		ShopItem item = (ShopItem) menu.shopPanel.gemPanel.cards.elementAt(0);
		int timer = Midlet.instance.cards[item.cardId].timer;
		// purchaseIndex is reset to 0 so the wait really sees the buy set it to 2. The half-second
		// sleep then gives a payment time to land, and the card's timer must still be unchanged.
		GameUtil.purchaseIndex = 0;
		InGame.row(0);
		assertTrue(menu.shopPanel.gemPanel.detailOpen);
		InGame.paint();
		InGame.tap(170, 240);
		Emulator.await("purchase 2", () -> GameUtil.purchaseIndex == 2);
		Thread.sleep(500);
		assertEquals(timer, Midlet.instance.cards[item.cardId].timer);
	}

	@Test
	public void generalBoughtJoinsTheLordAndGoldDrops() throws Exception {
		InGame.tab(2);
		InGame.cell(2);
		InGame.row(0);
		WujiangBuyPanel buy = menu.shopPanel.wujiangBuyPanel;
		assertEquals(1, buy.state);
		int j = 0;
		// Takes the first general whose state is 0. Buying it moves it to state 2, and tapping it
		// again then only shows message 13.
		while (((General) buy.wujiangs.elementAt(j)).getState() != 0) {
			j++;
		}
		General general = (General) buy.wujiangs.elementAt(j);
		InGame.row(j);
		assertTrue(buy.buyPending);
		InGame.paint();
		int gold = me.getMoney(), count = me.heroes.size();
		InGame.tap(150, 250);
		assertEquals(gold - general.getPrice(), me.getMoney());
		assertEquals(count + 1, me.heroes.size());
		assertEquals(general.getName(), ((General) me.heroes.lastElement()).getName());
		assertEquals(2, general.getState());
		InGame.row(j);
		assertEquals(Midlet.instance.messages[13], PopupDialog.pendingTexts.lastElement());
		Emulator.tap(240, 240);
	}

	@Test
	public void generalAboveThePlayerLevelShowsMessage11() throws Exception {
		InGame.tab(2);
		InGame.cell(2);
		InGame.row(5);
		InGame.row(0);
		assertFalse(menu.shopPanel.wujiangBuyPanel.buyPending);
		assertEquals(Midlet.instance.messages[11], PopupDialog.pendingTexts.lastElement());
		Emulator.tap(240, 240);
	}
}
