/*
 * Starts a campaign and changes it through the menus: a general is recruited and seated, and card
 * 3's timer is set. The game is saved from the in-game options and a text snapshot is taken. The
 * test then returns to the title, zeroes the timer, picks continue and compares a new snapshot.
 * Card timers are kept out of the snapshot and compared with a tolerance of one, because the
 * loaded game may advance before it is read.
 */
package com.a.a.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.a.a.bx.City;
import com.a.a.bx.PlayerFaction;
import com.a.a.bx.Faction;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.bx.Slot;
import com.a.a.cd.GameUtil;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** A campaign game changed, saved from the in-game options, and loaded from "continue". */
public class SaveLoadTest {

	/**
	 * The arguments are read as x, y pairs, so their count must be even; each tap is followed by a
	 * 300 ms pause.
	 */
	static void taps(int... xy) throws Exception {
		for (int i = 0; i < xy.length; i += 2) {
			Emulator.tap(xy[i], xy[i + 1]);
			Thread.sleep(300);
		}
	}

	/**
	 * Cities (owner, level, hp, seats), factions (gold, level, generals and their seats), card
	 * flags (timers are compared apart: the loaded game may run a frame before it is read).
	 */
	static String state() {
		StageScene s = Midlet.instance.gameScene;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.cities.length; i++) {
			City c = s.cities[i];
			b.append("city" + i + " owner " + c.getForces() + " level " + c.level + " hp " + c.hp + " seats");
			for (int j = 0; j < c.slots.size(); j++) {
				// Each seat is written as 1 when a general occupies it and 0 when it is empty.
				b.append(" " + (((Slot) c.slots.elementAt(j)).card != null ? 1 : 0));
			}
			b.append('\n');
		}
		for (int i = 0; i < s.players.length; i++) {
			Faction f = s.players[i];
			b.append("faction" + i + " gold " + f.getMoney() + " level " + f.getLevel() + " generals");
			for (int j = 0; j < f.heroes.size(); j++) {
				General g = (General) f.heroes.elementAt(j);
				// Written as index@ownerIndex/slotIndex, with a trailing + when seated. For
				// example, " 0@0/0+" is general 0 of owner 0 seated in slot 0, which the test
				// looks for.
				b.append(" " + g.index + "@" + g.ownerIndex + "/" + g.slotIndex + (g.slot != null ? "+" : ""));
			}
			b.append('\n');
		}
		// The card flags come from the player's faction, one per card.
		PlayerFaction player = (PlayerFaction) s.players[GameUtil.cardIndex];
		b.append("cards");
		for (int i = 0; i < Midlet.instance.cards.length; i++) {
			b.append(" " + player.getFlag(i));
		}
		return b.toString();
	}

	@Test
	public void campaignSavedFromOptionsLoadsTheSameState() throws Exception {
		Emulator.start();
		taps(248, 606, 240, 605, 240, 605); // start, campaign, new
		Emulator.await("the campaign map", () -> Midlet.mainCanvas.getPane() instanceof StageScene
				&& Midlet.instance.menuScene != null);
		// recruit the first level-1 general (gold spent), then seat it in city 0's first seat
		taps(40, 680, 412, 533, 200, 505, 250, 507, 150, 730);
		taps(40, 520, 146, 533, 110, 185, 300, 607);
		StageScene saved = Midlet.instance.gameScene;
		// Set after the recruiting taps and before saving, so the save holds a running card.
		Midlet.instance.cards[3].timer = 500; // a card running
		taps(40, 760, 146, 639); // options, save: the "saved" popup holds the game still
		// configLines[16] is the saved popup's text; the snapshot is taken while that popup holds
		// the game still.
		Emulator.await("the saved popup", () -> PopupDialog.pendingTexts.contains(Midlet.instance.configLines[16]));
		String before = state();
		assertTrue(before, before.contains(" 0@0/0+"));
		int timer = Midlet.instance.cards[3].timer;
		// Only card 3's flag is true, and its timer is still above 490.
		assertTrue(before, before.contains("cards false false false true false") && timer > 490);
		taps(279, 639, 240, 240, 90, 380, 90, 380); // back to the menu (both questions OK)
		// Zeroing it means a matching timer after continue can only have come from the save.
		Midlet.instance.cards[3].timer = 0; // the card timers are kept outside the scene
		taps(248, 606, 240, 605, 240, 665); // start, campaign, continue
		// Loading is done once a different scene exists and isLoading is off.
		Emulator.await("the saved game loaded", () -> Midlet.instance.gameScene != saved
				&& Midlet.instance.gameScene != null && !GameUtil.isLoading);
		String after = state();
		assertNotSame(saved, Midlet.instance.gameScene);
		assertEquals(before, after);
		// The loaded timer may be at most one below the saved one.
		assertTrue(timer - Midlet.instance.cards[3].timer <= 1);
	}
}
