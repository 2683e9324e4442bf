/*
 * Subclasses inherit this @BeforeClass, so each class walks into the story once and its tests
 * share the map scene and the player's faction, found through GameUtil.cardIndex.
 */
package me.gall.main;

import org.junit.BeforeClass;

import com.a.a.bx.Faction;
import com.a.a.cd.GameUtil;
import com.a.a.stage.StageScene;

/** Base of the test classes that play in chapter 0 of the story, reached through the menu taps. */
public abstract class InStory {
	protected static StageScene scene;
	protected static Faction me;

	@BeforeClass
	public static void startStory() throws Exception {
		scene = Emulator.startStory();
		me = scene.players[GameUtil.cardIndex];
	}
}
