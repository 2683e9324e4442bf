/*
 * For each rule and world state, builds a fresh faction 5 from /player/player_jq_0.txt and checks
 * checkFailure against a table. The defeats helper also asserts that the returned value matches
 * the defeated flag. City 7's owner is set on the live scene each call, where -1 means no owner.
 */
package com.a.a.bx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/** Faction.checkFailure: each FAIL rule code defeats on its own condition, on the map of a running story game. */
public class FailRuleTest {

	/** The neutral faction of chapter 0 built afresh, with this rule, this gold and city 7 owned or not. */
	static char defeats(int[] rule, boolean ownsCity7, int gold) {
		StageScene scene = Midlet.instance.gameScene;
		Faction f = new Faction("INDEX5", GameUtil.readTextFile("/player/player_jq_0.txt"), 5);
		f.failRules = rule;
		f.setMoney(gold);
		scene.cities[7].setForces(ownsCity7 ? f.getForceId() : -1);
		boolean result = f.checkFailure();
		assertEquals(result, f.defeated);
		return result ? '1' : '0';
	}

	@Test
	public void eachRuleDefeatsOnItsOwnCondition() throws Exception {
		Emulator.startStory();
		// 1 no city, 2 no gold, 3 city 7 lost, 4 no city and no gold, 5 either, 0 never
		int[][] rules = { { 1 }, { 2 }, { 3, 7 }, { 4 }, { 5 }, { 0 } };
		// States run city and gold, city without gold, gold without city, then neither; character
		// k is rule k. State 1 gives "010010" because only rules 2 and 5 fire.
		String[] expected = { "000000", "010010", "101010", "111110" };
		for (int state = 0; state < 4; state++) {
			StringBuilder got = new StringBuilder();
			for (int[] rule : rules) {
				got.append(defeats(rule, state < 2, state % 2 == 0 ? 100 : 0));
			}
			assertEquals("city " + (state < 2) + ", gold " + (state % 2 == 0), expected[state], got.toString());
		}
		Midlet.instance.overlay.reset();
	}
}
