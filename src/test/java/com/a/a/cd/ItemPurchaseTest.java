/*
 * Calls ItemPurchase.purchase with codes 1 to 5 inside a running story whose scene and player
 * faction come from InStory. With the SMS connection off, every call returns false, and a snapshot
 * string of the player's state and the total paid amount stay unchanged. With it on, each call
 * returns true and its reward is checked one by one. The five sent messages are then compared in
 * order. purchasedFlags[0] is reset around the tests because purchase 1 sets it and loadProgress
 * reads it back.
 */
package com.a.a.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import com.a.a.bx.City;
import com.a.a.bx.General;
import com.a.a.bx.ShopItem;
import com.a.a.cc.PaymentManager;

import me.gall.main.Emulator;
import me.gall.main.InStory;
import me.gall.main.Midlet;

/** ItemPurchase's five SMS purchases (1 unlock, 2 SMS shop item, 3 revive, 4 lost city, 5 friend general). */
public class ItemPurchaseTest extends InStory {
	/** A city another faction owns, made the selected one (purchase 4 gives back the selected city). */
	static City foreignCitySelected() {
		// A city whose forces value is below zero has no owner, so only a city held by another
		// faction qualifies; the first one found is used.
		for (int i = 0; i < scene.cities.length; i++) {
			if (scene.cities[i].getForces() >= 0 && scene.cities[i].getForces() != me.getForceId()) {
				// Setting heroIndex is what makes this city the selected one.
				GameUtil.heroIndex = i;
				return scene.cities[i];
			}
		}
		throw new AssertionError("no foreign city");
	}

	/**
	 * Joins every value a purchase could change: the unlock flag, gold, general count, the last
	 * general's name and level, the city's owner and card 3's timer. One string comparison then
	 * shows that nothing was granted.
	 */
	static String playerState(City city) {
		General last = (General) me.heroes.lastElement();
		return GameUtil.purchasedFlags[0] + " gold " + me.getMoney() + " generals " + me.heroes.size() + " " + last.getName()
				+ " level " + last.getLevel() + " city owner " + city.getForces() + " timers " + Midlet.instance.cards[3].timer;
	}

	@Test
	public void withoutAnSmsConnectionEachPurchaseEndsUnpaid() throws Exception {
		City city = foreignCitySelected();
		GameUtil.purchasedFlags[0] = false;
		String before = playerState(city);
		int paid = PaymentManager.getTotalPaidAmount();
		for (byte n = 1; n <= 5; n++) {
			assertFalse(ItemPurchase.purchase(n));
		}
		assertEquals(before, playerState(city));
		assertEquals(paid, PaymentManager.getTotalPaidAmount());
		// Sets the unlock flag back to true for the tests that follow.
		GameUtil.purchasedFlags[0] = true;
	}

	@Test
	public void withTheTestsSmsEachPurchaseGrantsWhatItPaidFor() throws Exception {
		Connection.on = true;
		// Cleared so the final list holds exactly this test's five messages.
		Connection.sent.clear();
		try {
			GameUtil.purchasedFlags[0] = false;
			assertTrue(ItemPurchase.purchase((byte) 1));
			// The flag is cleared before loadProgress, so it can only come back true if purchase 1
			// saved it.
			GameUtil.purchasedFlags[0] = false;
			assertTrue(Midlet.instance.loadProgress() && GameUtil.purchasedFlags[0]);

			Emulator.tap(40, 680); // tab 2, the SMS shop, its first item, buy
			Emulator.tap(279, 533);
			Emulator.tap(200, 506);
			ShopItem item = (ShopItem) Midlet.instance.menuScene.shopPanel.gemPanel.cards.elementAt(0);
			int timer = Midlet.instance.cards[item.cardId].timer;
			// The buy tap sends the second SMS; the await counts two because the unlock's message
			// is already in the list.
			Emulator.tap(170, 720);
			Emulator.await("the SMS shop item", () -> Connection.sent.size() == 2);
			Thread.sleep(200);
			// The card's timer grows by the item's time; a delta of 1 allows for a tick passing
			// before the read.
			assertEquals(timer + item.getTime(), Midlet.instance.cards[item.cardId].timer, 1); // less a tick

			int gold = me.getMoney(), generals = me.heroes.size();
			// Code 3 multiplies gold by ten, adds general 54 and leaves the player not defeated.
			assertTrue(ItemPurchase.purchase((byte) 3));
			assertEquals(gold * 10, me.getMoney(), 10 * 50); // the map runs on: an income may come between
			assertEquals(generals + 1, me.heroes.size());
			assertEquals(54, ((General) me.heroes.lastElement()).index);
			assertFalse(me.defeated);

			City city = foreignCitySelected();
			assertTrue(ItemPurchase.purchase((byte) 4));
			assertEquals(me.getForceId(), city.getForces());

			General friend = (General) me.heroes.lastElement();
			String name = friend.getName();
			int in = friend.getInAmount();
			assertTrue(ItemPurchase.purchase((byte) 5));
			// Code 5 prefixes message 24 to the last general's name, sets its level to 10, doubles
			// its income and clears canKill.
			assertEquals(Midlet.instance.messages[24] + name, friend.getName());
			assertEquals(10, friend.getLevel());
			assertEquals(in * 2, friend.getInAmount());
			assertFalse(friend.canKill);

			// Compared in order, so a purchase that sent twice, sent nothing or sent out of turn
			// fails here.
			assertEquals(Arrays.asList("sms://110 true:::false:::001", "sms://110 true:::true:::002", "sms://110 true:::true:::003",
					"sms://110 true:::true:::004", "sms://110 true:::true:::005"), Connection.sent);
		} finally {
			Connection.on = false;
		}
	}
}
