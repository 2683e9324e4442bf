/*
 * Starts one story game for the whole class and plays city 6 through Emulator taps, checking
 * FriendScene after each step. sendToAContact is the common path into the send flow; the reward
 * tests then set hasResult themselves and wait for the reward. Every test shares the one scene, so
 * each ends back on the big map and restores any round it changed.
 */
package com.a.a.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** City 6, the friend city: contacts, the message to a friend and the round's reward. */
public class FriendCityTest {
	static StageScene scene;
	static FriendScene friend;

	@BeforeClass
	public static void startStory() throws Exception {
		scene = Emulator.startStory();
		friend = (FriendScene) scene.cities[6];
	}

	/** Enters city 6 from the map, opens the qinshan list, turns back to page 1 and on to page 2, picks its contact in this row and confirms. */
	static void sendToAContact(int row) throws Exception {
		Emulator.tap(240, 276);
		Emulator.tap(187, 230);
		// Entering city 6 opens the small map with friend state 0. The list makes the state 1, a
		// pick makes it 10, and an ended send makes it 4.
		assertEquals(StageScene.SMALLMAP, scene.state);
		assertTrue(GameUtil.inFriendCity);
		assertEquals(0, friend.state);
		Emulator.tap(180, 430);
		assertEquals(1, friend.state);
		assertEquals(14, friend.names.size());
		// Two back taps give pos 0 even if the list opened on a later page, and one forward tap
		// then gives pos 1.
		Emulator.tap(400, 60);
		Emulator.tap(400, 60);
		assertEquals(0, friend.pos);
		Emulator.tap(400, 120);
		assertEquals(1, friend.pos);
		Emulator.tap(340, 50 + 86 * row);
		assertEquals(10, friend.state);
		// Page 1 starts at name 5 and rows are 86 px apart from y 50, so row 1 is tapped at y 136
		// and picks index 6.
		assertEquals(5 + row, friend.selectedIndex);
		Emulator.tap(110, 380);
		Emulator.await("the send to end", () -> friend.state == 4);
	}

	@Test
	public void messageThatCannotBeSentShowsTheFailureAndOkReturnsToTheMap() throws Exception {
		sendToAContact(0);
		assertFalse(friend.hasResult);
		Emulator.tap(240, 340);
		assertEquals(StageScene.BIGMAP, scene.state);
		assertEquals(0, friend.state);
		assertFalse(GameUtil.inFriendCity);
	}

	@Test
	public void sentMessagePaysTheRoundsReward() throws Exception {
		Faction me = scene.players[GameUtil.cardIndex];
		int heroes = me.heroes.size();
		sendToAContact(0);
		String name = (String) friend.names.elementAt(friend.selectedIndex);
		// this host has no SMS; the test itself stands for the send that went through
		friend.hasResult = true;
		Emulator.await("the reward", () -> !friend.awaitingPick);
		if (friend.round == 1) {
			assertEquals(heroes + 1, me.heroes.size());
			assertEquals(name, ((General) me.heroes.lastElement()).getName());
		} else {
			// Rounds 0 to 5 map to decks 0, 0, 1, 0, 2, 2 in this table; round 1 instead adds the
			// contact as a general.
			assertNotNull(friend.cards[new int[] { 0, 0, 1, 0, 2, 2 }[friend.round]].currentCard);
		}
		Emulator.tap(240, 390);
		assertEquals(5, friend.state);
		Emulator.tap(240, 340);
		Emulator.tap(240, 340);
		assertEquals(StageScene.BIGMAP, scene.state);
		assertFalse(GameUtil.inFriendCity);
	}

	@Test
	public void tapBelowTheLastNameOfTheLastPagePicksNobody() throws Exception {
		Emulator.tap(240, 276);
		Emulator.tap(187, 230);
		Emulator.tap(180, 430);
		Emulator.tap(400, 120);
		Emulator.tap(400, 120);
		assertEquals(2, friend.pos);
		// With 14 names and page 1 starting at index 5, page 2 holds names 10 to 13. This tap is
		// below the last of them, so selectedIndex stays -1.
		Emulator.tap(340, 400);
		assertEquals(1, friend.state);
		assertEquals(-1, friend.selectedIndex);
		Emulator.tap(40, 520);
		Emulator.tap(279, 639);
		assertEquals(StageScene.BIGMAP, scene.state);
	}

	/** After round 5 a number never sent to before gets the better reward once the day is past the date saved in round 4. */
	@Test
	public void laterRoundRewardsANewNumberByTheSavedDate() throws Exception {
		int round = friend.round;
		// Saves one calendar day, then moves the calendar more than a month later before round 5,
		// so the saved date has passed.
		Midlet.instance.calendar.set(2026, 9, 10, 8, 0);
		friend.saveDate();
		Midlet.instance.calendar.set(2026, 10, 20, 8, 0);
		friend.round = 5;
		sendToAContact(1);
		friend.hasResult = true;
		Emulator.await("the reward", () -> !friend.awaitingPick);
		assertEquals(3, friend.resultType);
		Emulator.tap(240, 390);
		Emulator.tap(240, 340);
		Emulator.tap(240, 340);
		assertEquals(StageScene.BIGMAP, scene.state);
		// The round is restored because every test in the class shares the one FriendScene.
		friend.round = round;
	}
}
