/*
 * Plays chapter 0 of a running story by tapping fixed screen points; the shared scene and player
 * faction come from InStory. Helpers tap a city's map cell or a post in the city view and return
 * to the map. The tests cover entering a city, an empty post, challenging a foreign general,
 * expanding and its refusal, a season's income and upkeep, an AI move, and auctions won, lost and
 * raised by a fallen own city. All tests share one scene, so those that change AI gold or city
 * owners put them back (restoreAiGold, setForces(-1)).
 */
package com.a.a.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.a.a.bx.City;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.bx.Slot;
import com.a.a.cd.GameUtil;

import me.gall.main.Emulator;
import me.gall.main.InStory;
import me.gall.main.Midlet;

/** Chapter 0 of the story as a player meets it: the map, a city, expand, the seasons, the AI and the auction. */
public class WorldMapTest extends InStory {
	/** Taps city i's cell of the map's 3x3 grid. */
	static void tapCity(int i) throws InterruptedException {
		// The tap lands 78 across and 53 down from the cell's stored position.
		Emulator.tap(scene.homeView.slotPositions[i][0] + 78, scene.homeView.slotPositions[i][1] + 53);
	}

	/** Taps post s of the open city view's first page (2x2 grid of 200x170 frames). */
	static void tapPost(int s) throws InterruptedException {
		// Two posts per row. For example, post 3 is column 1, row 1, so the tap lands at (330,
		// 370).
		Emulator.tap(s % 2 * 220 + 110, s / 2 * 185 + 185);
	}

	/** Back to the map through the centre of menu tab 0. */
	static void backToMap() throws InterruptedException {
		Emulator.tap(40, 520);
		Emulator.tap(279, 639);
	}

	/** The first city that no force holds (not the friend city), so taking it defeats nobody. */
	static int freeCity() {
		// Starts at 1, so city 0 (the player's) is never picked. City 6 is skipped, and -1 means
		// unowned; at least one such city must exist or the index runs past the array.
		int c = 1;
		while (c == 6 || scene.cities[c].getForces() != -1) {
			c++;
		}
		return c;
	}

	@Test
	public void tappedCityIsSelectedAndEnterOpensItsView() throws Exception {
		tapCity(2);
		// heroIndex holds the selected city.
		assertEquals(2, GameUtil.heroIndex);
		assertEquals(StageScene.BIGMAP, scene.state);
		// (187, 230) is the enter button, which switches the scene from BIGMAP to SMALLMAP.
		Emulator.tap(187, 230);
		assertEquals(StageScene.SMALLMAP, scene.state);
		assertFalse(GameUtil.inFriendCity);
		backToMap();
		assertEquals(StageScene.BIGMAP, scene.state);
	}

	@Test
	public void tapWhereACityHasNoPostDoesNothing() throws Exception {
		tapCity(0);
		Emulator.tap(187, 230);
		City city = scene.cities[0];
		assertTrue(city.slots.size() < 4);
		boolean collapsed = city.collapsed;
		// City 0 has fewer than four posts, so post 3 is empty. The next tap at the top must still
		// toggle collapsed, showing the tap on nothing left the view working.
		tapPost(3);
		Emulator.tap(240, 30);
		assertEquals("the view still takes taps", !collapsed, city.collapsed);
		// A second tap puts collapsed back as it was.
		Emulator.tap(240, 30);
		backToMap();
	}

	@Test
	public void generalSentToAForeignCityFightsForTheOccupiedPost() throws Exception {
		int[] found = new int[2];
		// Looks for a seated general of another force in one of the first four posts of a city
		// that is neither the player's nor city 6. Its ticks must be above minBattleTicks + 2 so
		// that it is still ready when the taps arrive.
		Emulator.await("a foreign general ready to be challenged", 30, () -> {
			for (int c = 0; c < 8; c++) {
				for (int s = 0; c != 6 && scene.cities[c].getForces() != me.getForceId() && s < Math.min(4, scene.cities[c].slots.size()); s++) {
					General g = ((Slot) scene.cities[c].slots.elementAt(s)).card;
					if (g != null && g.groupId != me.getForceId() && g.ticks > GameUtil.minBattleTicks + 2) {
						found[0] = c;
						found[1] = s;
						return true;
					}
				}
			}
			return false;
		});
		City city = scene.cities[found[0]];
		Slot post = (Slot) city.slots.elementAt(found[1]);
		// The player's first general is the one sent; its slot is kept to check the outcome.
		General occupant = post.card, mine = (General) me.heroes.elementAt(0);
		Slot before = mine.slot;
		tapCity(found[0]);
		Emulator.tap(187, 230);
		tapPost(found[1]);
		// Tapping an occupied post pauses the game and puts the main panel in state 3; the confirm
		// tap resumes it.
		assertTrue(GameUtil.isPaused);
		assertEquals(3, Midlet.instance.menuScene.mainPanel.state);
		Emulator.tap(200, 480 + 26);
		assertFalse(GameUtil.isPaused);
		// won: the general holds the post; lost: the occupant keeps it and the general stays where it was
		assertTrue(post.card == mine && mine.slot == post || post.card == occupant && mine.slot == before);
		backToMap();
	}

	@Test
	public void expandUpgradesAnOwnCityOnceItsCooldownRunsOut() throws Exception {
		City city = scene.cities[0];
		assertEquals(me.getForceId(), city.getForces());
		tapCity(0);
		Emulator.await("the upgrade cooldown", 40, () -> city.upgradeCooldown <= 0);
		// Keeps season income and upkeep out of the way, so gold changes only by the upgrade.
		Emulator.awayFromSeasonEvents();
		int level = city.level, gold = me.getMoney(), posts = city.slots.size();
		Emulator.tap(293, 230);
		assertEquals(level + 1, city.level);
		assertEquals(posts + 1, city.slots.size());
		// Integer division comes first. For example, price 200 going from level 5 to 6 costs 200 /
		// 2 * 2 = 200.
		assertEquals(gold - city.price / 2 * (level + 1 - 4), me.getMoney());
		// hp refills to hpPerLevel times the new level, and the cooldown restarts near 240 per
		// level, within 25 ticks.
		assertEquals(city.hpPerLevel * city.level, city.hp);
		assertTrue(240 * city.level - city.upgradeCooldown < 25);
		// A second tap at once hits the new cooldown: the level stays and message 8 is queued.
		Emulator.tap(293, 230);
		assertEquals(level + 1, city.level);
		assertEquals(Midlet.instance.messages[8], PopupDialog.pendingTexts.firstElement());
		Emulator.tap(240, 150);
		assertTrue(PopupDialog.pendingTexts.isEmpty());
	}

	@Test
	public void expandWithoutEnoughGoldIsRefusedWithMessage8() throws Exception {
		City city = scene.cities[0];
		tapCity(0);
		int level = city.level, gold = me.getMoney();
		city.upgradeCooldown = 0;
		// Gold exactly equal to the cost is still refused. Gold is restored before the asserts, so
		// a failure leaves the player's gold as it was.
		me.setMoney(city.price / 2 * (level + 1 - 4));
		Emulator.tap(293, 230);
		me.setMoney(gold);
		assertEquals(level, city.level);
		assertEquals(Midlet.instance.messages[8], PopupDialog.pendingTexts.firstElement());
		Emulator.tap(240, 150);
	}

	@Test
	public void seasonPaysIncomeAtHalfTimeThenChargesUpkeepAndWearsOwnCities() throws Exception {
		// The season is measured in scrollOffset: income comes at minus half its height, and the
		// end comes when the offset returns to 0.
		int half = scene.season.getHeight() / 2;
		// A second own city adds its level to the income total; freeCity makes sure nobody is
		// defeated by this.
		City second = scene.cities[freeCity()];
		second.setForces(me.getForceId());
		Emulator.awayFromSeasonEvents();
		int in = 0, out = 0, levels = 0, gold = me.getMoney(), hp = scene.cities[0].hp;
		for (int i = 0; i < me.heroes.size(); i++) {
			in += ((General) me.heroes.elementAt(i)).getInAmount();
		}
		for (int c = 0; c < scene.cities.length; c++) {
			levels += scene.cities[c].getForces() == me.getForceId() ? scene.cities[c].level : 0;
		}
		// One step before the half point, so the income event comes on the next step instead of
		// after a full wait.
		scene.scrollOffset = -half + 1;
		Emulator.await("half a season", () -> scene.scrollOffset <= -half);
		Thread.sleep(100);
		// each own city pays its level times the generals' income, and the message says the sum
		assertEquals(gold + levels * in, me.getMoney());
		assertTrue(PopupDialog.messages.contains(GameUtil.replaceAll(Midlet.instance.messages[5], "$", "" + levels * in)));
		// The second city is handed back before upkeep, restoring the map for later tests.
		second.setForces(-1);
		Emulator.awayFromSeasonEvents();
		gold = me.getMoney();
		for (int i = 0; i < me.heroes.size(); i++) {
			// Only unseated generals count toward upkeep, which is charged tenfold at season end
			// while city 0 loses dotRate hp.
			out += ((General) me.heroes.elementAt(i)).slot == null ? ((General) me.heroes.elementAt(i)).getOutAmount() : 0;
		}
		scene.scrollOffset = -2 * half + 1;
		Emulator.await("the season's end", () -> scene.scrollOffset == 0);
		Thread.sleep(100);
		assertEquals(gold - 10 * out, me.getMoney());
		assertEquals(hp - scene.cities[0].dotRate, scene.cities[0].hp);
	}

	/** Where faction 1's generals sit, as text. */
	static String postsOfFaction1() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < scene.players[1].heroes.size(); i++) {
			// Each slot's string form is appended, so any general changing post changes the text.
			b.append(((General) scene.players[1].heroes.elementAt(i)).slot).append(' ');
		}
		return b.toString();
	}

	@Test
	public void aiFactionMovesItsGeneralsOnItsTimer() throws Exception {
		String before = postsOfFaction1();
		// Passes as soon as any of faction 1's generals changes post within the wait.
		Emulator.await("faction 1 to move a general", 30, () -> !postsOfFaction1().equals(before));
	}

	/** Opens the auction of a city not the player's that has fallen (hp 0) with its button on the map. */
	static City openAuction(int c) throws InterruptedException {
		City city = scene.cities[c];
		// hp 0 is the fallen state that makes the button at (293, 230) open an auction instead of
		// expanding.
		city.hp = 0;
		tapCity(c);
		Emulator.tap(293, 230);
		assertTrue(GameUtil.inAuction);
		// The opening bid is price times level, and coinCount starts at the player's index.
		assertEquals(city.price * city.level, GameUtil.currentBid);
		assertEquals(GameUtil.cardIndex, GameUtil.coinCount);
		return city;
	}

	/** The AI factions get back the 2000 gold of the chapter's start, so none is defeated after a test. */
	static void restoreAiGold() {
		// Indices 1 to length-2: the player at 0 and the last index are left untouched.
		for (int i = 1; i < scene.players.length - 1; i++) {
			scene.players[i].setMoney(2000);
		}
	}

	@Test
	public void auctionWonByThePlayerWhoPaysTheBidAndTakesTheCity() throws Exception {
		City city = openAuction(freeCity());
		int gold = me.getMoney(), step = GameUtil.bidStep;
		for (int i = 1; i < scene.players.length - 1; i++) {
			// With 1 gold each, no AI can raise; a tap at (120, 320) raises by one step.
			scene.players[i].setMoney(1);
		}
		Emulator.tap(120, 320);
		assertEquals(city.price * city.level + step, GameUtil.currentBid);
		Emulator.await("the bidders to drop out", 30, () -> !GameUtil.inAuction);
		assertEquals(gold - GameUtil.currentBid, me.getMoney());
		assertEquals(me.getForceId(), city.getForces());
		// The winner pays the final bid and the city comes back at full hp.
		assertEquals(city.maxHp, city.hp);
		restoreAiGold();
	}

	@Test
	public void auctionLostWhenThePlayerLetsTheTimerRunOut() throws Exception {
		City city = openAuction(freeCity());
		int[] gold = new int[scene.players.length];
		for (int i = 1; i < scene.players.length - 1; i++) {
			// Faction 1 with 5000 gold outbids; the player never taps, so the timer closes the
			// auction.
			scene.players[i].setMoney(i == 1 ? 5000 : 1);
			gold[i] = scene.players[i].getMoney();
		}
		int mine = me.getMoney();
		Emulator.await("the auction to close", 40, () -> !GameUtil.inAuction);
		assertTrue(scene.homeView.cycleDone);
		assertEquals(mine, me.getMoney());
		assertNotEquals(me.getForceId(), city.getForces());
		for (int i = 1; i < scene.players.length - 1; i++) {
			if (scene.players[i].getForceId() == city.getForces()) {
				// Whichever AI faction took the city paid the final bid.
				assertEquals(gold[i] - GameUtil.currentBid, scene.players[i].getMoney());
			}
		}
		restoreAiGold();
	}

	@Test
	public void ownCityWornToNothingRaisesTheAttackPopupThatOpensTheAuction() throws Exception {
		City city = scene.cities[0];
		Emulator.awayFromSeasonEvents();
		// hp equal to dotRate wears down to zero at the season's end, one step away.
		city.hp = city.dotRate;
		scene.scrollOffset = -scene.season.getHeight() + 1;
		Emulator.await("the attack popup", () -> !PopupDialog.pendingTexts.isEmpty());
		assertTrue(((String) PopupDialog.pendingTexts.firstElement()).indexOf(city.shortName) != -1);
		assertEquals(0, scene.attackedCity);
		Emulator.await("the popup on screen", () -> GameUtil.isOver);
		// The tap waits until isOver is set and another 200 ms pass, so it reaches the popup.
		Thread.sleep(200);
		Emulator.tap(240, 150);
		assertTrue(GameUtil.inAuction);
		assertEquals(0, GameUtil.heroIndex);
		for (int i = 1; i < scene.players.length - 1; i++) {
			scene.players[i].setMoney(1);
		}
		int bid = GameUtil.currentBid, step = GameUtil.bidStep;
		// This button raises by three steps at once.
		Emulator.tap(120, 390);
		assertEquals(bid + 3 * step, GameUtil.currentBid);
		Emulator.await("the auction to close", 30, () -> !GameUtil.inAuction);
		assertEquals(me.getForceId(), city.getForces());
		// attackedCity returns to -1 once the auction ends.
		assertEquals(-1, scene.attackedCity);
		restoreAiGold();
	}
}
