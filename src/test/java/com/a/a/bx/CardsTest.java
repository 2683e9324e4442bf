/*
 * Plays a running story game through Emulator taps and waits to check the gold card shop, card
 * effects and chest draws, using scene and me taken from InStory. The buy helper taps through the
 * menu to a shop row and confirms. Several tests check PopupDialog.messages for the text shown.
 * Others call activate, run or drawCard directly rather than tapping.
 */
package com.a.a.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.a.a.cd.GameUtil;

import me.gall.main.Emulator;
import me.gall.main.InStory;
import me.gall.main.Midlet;

/** The gold card shop, the effects of the cards and the chests, in chapter 0 of the story. */
public class CardsTest extends InStory {
	/** Buys card row r of the gold shop (menu tab 2, first cell) once it is ready. */
	static Card2 buy(int r) throws Exception {
		// Waiting for ready keeps the helper from tapping a card that is still cooling down.
		Card2 card = scene.cardShops[r];
		Emulator.await("card " + r + " to be ready", () -> card.ready);
		Emulator.tap(40, 680);
		Emulator.tap(146, 533);
		Emulator.awayFromSeasonEvents();
		// Rows are 53 px apart from y 480, and the tap hits a row's middle; row 4 is tapped at y
		// 718.
		Emulator.tap(200, 480 + r * 53 + 26);
		Emulator.tap(170, 480 + 240);
		return card;
	}

	@Test
	public void randomDrawsStayWithinTheirBounds() {
		// 5000 draws check that both ends of randomRange are inclusive bounds.
		for (int i = 0; i < 5000; i++) {
			int n = GameUtil.randomRange(1, 100);
			assertTrue(n + "", n >= 1 && n <= 100);
		}
	}

	@Test
	public void timedGoldCardIsPaidRunsInTheOwnedListAndCoolsDown() throws Exception {
		int gold = me.getMoney();
		Card2 card = buy(0);
		assertEquals(gold - card.getPrice(), me.getMoney());
		assertFalse(card.ready);
		// The minus one allows for one tick to pass between the purchase and the check.
		assertTrue(Midlet.instance.cards[0].timer >= card.getTime() - 1);
		// The expected message is messages[3] with "~" replaced by the card name and "@" by its
		// time.
		assertTrue(PopupDialog.messages.contains(GameUtil.replaceAll(GameUtil.replaceAll(Midlet.instance.messages[3], "~", card.getName()), "@", "" + card.getTime())));
		Emulator.await("the effect's flag", () -> me.flags[0]);
		Emulator.tap(40, 600);
		// Taps x = 412, that is 80 + 2 * 133 + 66, and then expects menu state 2.
		Emulator.tap(80 + 2 * 133 + 66, 533);
		assertEquals(2, Midlet.instance.menuScene.mainPanel.state);
		Emulator.await("the card to be ready again", () -> card.ready);
	}

	@Test
	public void attackCardLetsTheAssassinateButtonKillARipeEnemyGeneral() throws Exception {
		buy(4);
		assertTrue(me.inAttack);
		int c = 0;
		// Picks the first city other than 6 that the player does not own and that has a killable
		// post.
		while (c == 6 || scene.cities[c].getForces() == me.getForceId() || target(c) < 0) {
			c++;
		}
		Emulator.tap(scene.homeView.slotPositions[c][0] + 78, scene.homeView.slotPositions[c][1] + 53);
		Emulator.tap(187, 230);
		int s = target(c);
		General enemy = ((Slot) scene.cities[c].slots.elementAt(s)).card;
		Faction owner = scene.players[0];
		for (int i = 0; i < scene.players.length; i++) {
			// The owner is the faction whose force id equals the general's groupId; player 0 is
			// kept if none matches.
			owner = scene.players[i].getForceId() == enemy.groupId ? scene.players[i] : owner;
		}
		int love = owner.love[GameUtil.cardIndex];
		enemy.ticks = GameUtil.minMoveTicks + 1;
		// Posts form a two-column grid of 220 by 185 px cells; post 3 is tapped at (330, 370).
		Emulator.tap(s % 2 * 220 + 110, s / 2 * 185 + 185);
		assertTrue(GameUtil.isBoss);
		Emulator.tap(40, 80);
		assertFalse(me.inAttack);
		Faction from = owner;
		Emulator.await("the general to die", () -> enemy.slot == null && !from.heroes.contains(enemy));
		// Love must fall by at least 50, floored at 0, with 2 points of slack; from 80 it must end
		// at 32 or less.
		assertTrue(owner.love[GameUtil.cardIndex] <= Math.max(0, love - 50) + 2);
		Emulator.tap(40, 520);
		Emulator.tap(279, 639);
	}

	/** A post 0..3 of city c held by a killable general of another force, or -1. */
	static int target(int c) {
		for (int s = 0; s < Math.min(4, scene.cities[c].slots.size()); s++) {
			General g = ((Slot) scene.cities[c].slots.elementAt(s)).card;
			if (g != null && g.groupId != me.getForceId() && g.canKillNow()) {
				return s;
			}
		}
		return -1;
	}

	@Test
	public void goldCardWinsGoldUpToItsLimit() throws Exception {
		Emulator.awayFromSeasonEvents();
		int gold = me.getMoney();
		Card2 card = scene.cardShops[9];
		card.activate();
		// Activation charges the price, so adding it back gives the gold won, which must lie
		// between 0 and params[1].
		int won = me.getMoney() - gold + card.getPrice();
		assertTrue(won >= 0 && won <= card.params[1]);
		assertTrue(PopupDialog.messages.contains(GameUtil.replaceAll(Midlet.instance.messages[6], "$", "" + won)));
	}

	@Test
	public void chestCardOpensTheSmallChest() throws Exception {
		scene.cardShops[10].activate();
		String banner = (String) PopupDialog.messages.lastElement();
		assertTrue(banner.startsWith(Midlet.instance.messages[16]));
		assertTrue(banner.endsWith(" X1"));
	}

	@Test
	public void chestDrawAppliesTheDrawnEntryAndShowsIt() throws Exception {
		CardDeck deck = ((FriendScene) scene.cities[6]).cards[0];
		Emulator.awayFromSeasonEvents();
		int gold = me.getMoney(), timer = 0;
		int[] timers = new int[Midlet.instance.cards.length];
		for (int i = 0; i < timers.length; i++) {
			timers[i] = Midlet.instance.cards[i].timer;
		}
		String text = deck.drawCard();
		int i = 0;
		// The drawn entry is found by comparing image references with currentCard.
		while (deck.cards[i].getImage() != deck.currentCard) {
			i++;
		}
		CardItem item = deck.cards[i];
		assertEquals("" + deck.cardNums[i], deck.currentNumber);
		if (item.getTime() > 0) {
			timer = Midlet.instance.cards[item.getCardId()].timer - timers[item.getCardId()];
			// The timer must grow by the count drawn times the card time, give or take one tick.
			assertTrue(Math.abs(deck.cardNums[i] * item.getTime() - timer) <= 1);
			assertEquals(item.getName(), text);
		} else if (item.getCardId() == Card.CISHA) {
			assertTrue(me.inAttack);
		} else if (item.getCardId() == Card.JINBI) {
			assertTrue(me.getMoney() >= gold);
		}
	}

	@Test
	public void cardWithNoCooldownIsReadyAgainAfterOneTick() throws Exception {
		// The card is parsed from inline tagged text with CD=0; one run plus one draw must be
		// enough to make it ready.
		Card2 card = new Card2("INDEX0", "<INDEX0>\nCARD=0\nCD=0\n</INDEX0>\n", 0);
		card.run();
		card.draw(javax.microedition.lcdui.Image.createImage(480, 480).getGraphics(), 0, 0);
		assertTrue(card.ready);
	}

	@Test
	public void recruitCardAddsItsGeneralAndCard16EmptiesThatFactionsGold() throws Exception {
		Card2 card = new Card2("INDEX0", "<INDEX0>\nCARD=16\n</INDEX0>\n", 0);
		int heroes = me.heroes.size();
		card.activate();
		assertEquals(heroes + 1, me.heroes.size());
		// General 20 must join the player's force, and wujiangs[20] must change to state 2.
		assertEquals(20, ((General) me.heroes.lastElement()).index);
		assertEquals(me.getForceId(), ((General) me.heroes.lastElement()).groupId);
		assertEquals(2, scene.wujiangs[20].state);
		assertEquals(0, scene.players[1].getMoney());
		// faction 1 (rule 5: no gold or no city) is defeated and says so
		Emulator.await("faction 1's defeat", () -> scene.players[1].defeated && GameUtil.isOver);
		Thread.sleep(200);
		Emulator.tap(240, 150);
		assertFalse(GameUtil.isOver);
	}
}
