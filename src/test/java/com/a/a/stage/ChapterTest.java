package com.a.a.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.a.a.bx.PlayerFaction;
import com.a.a.bx.Faction;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.cd.GameUtil;
import com.ui.menu.MainMenuScreen;

import me.gall.main.Emulator;
import me.gall.main.Midlet;

/**
 * The story's chapters in the running game: a chapter goal met through the game's own state leads through the
 * next dialog to the next map, the last one to the finish screen and the title; a lost game to the title;
 * the campaign, which has no chapter goal, goes on on its map with every rival ruined.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterTest {

	static PlayerFaction player() {
		// Looked up fresh on each call because every chapter builds a new scene with new factions.
		return (PlayerFaction) Midlet.instance.gameScene.players[GameUtil.cardIndex];
	}

	/** Brings the chapter's COMPLETE rule about as the game would: gold won, a city taken, recruits, rivals ruined. */
	static void meetGoal(StageScene scene) {
		PlayerFaction p = player();
		int[] goal = p.completeCondition;
		// goal[0] picks the kind of goal and the rest are its arguments. For example, goal {0,
		// 5000} with 1200 gold adds 3800, landing exactly on 5000.
		switch (goal[0]) {
		case 0:
			p.addMoney(goal[1] - p.getMoney());
			break;
		case 1:
			// Kind 1 names a city index in goal[1]; giving that city the player's force counts as
			// taking it.
			scene.cities[goal[1]].setForces(p.getForceId());
			break;
		case 2:
			// Kind 2 is an income total: generals from index 40 upward are recruited one by one,
			// and the loop ends only once their summed income reaches goal[1].
			for (int i = 40; sumIn(p) < goal[1]; i++) {
				p.addHero(i);
			}
			break;
		case 3:
			// Kind 3 lists faction indices from goal[1] on; each faction's gold is emptied, which
			// is what ruins it (see test d).
			for (int k = 1; k < goal.length; k++) {
				Faction f = scene.players[goal[k]];
				f.addMoney(-f.getMoney());
			}
			break;
		case 4:
			p.addHero(goal[1]);
			break;
		}
	}

	/**
	 * Sums getInAmount over the faction's generals, the measure a kind-2 goal is compared against.
	 */
	static int sumIn(Faction f) {
		int sum = 0;
		for (int i = 0; i < f.heroes.size(); i++) {
			sum += ((General) f.heroes.elementAt(i)).getInAmount();
		}
		return sum;
	}

	/** Taps popups away on the map's empty centre cell until the one with this text is gone; returns the others. */
	static List<String> tapPopupsUntil(String text) throws Exception {
		List<String> others = new ArrayList<String>();
		while (true) {
			// Each round waits for a popup to be queued, then taps until that same text leaves the
			// head of the queue.
			Emulator.await("a popup", 60, () -> PopupDialog.pendingTexts.size() > 0);
			String head = (String) PopupDialog.pendingTexts.elementAt(0);
			// Compared with == rather than equals, so a second popup with equal text queued behind
			// the first counts as a new one.
			while (PopupDialog.pendingTexts.size() > 0 && PopupDialog.pendingTexts.elementAt(0) == head) {
				Emulator.tap(240, 150);
			}
			if (head.equals(text)) {
				return others;
			}
			// Popups before the wanted one are collected so the caller can check what else was
			// announced.
			others.add(head);
		}
	}

	/** Pages the story dialog of the current chapter; returns the pane that follows it. */
	static Object pageDialog() throws Exception {
		Emulator.await("the story dialog", () -> Midlet.mainCanvas.getPane() instanceof StoryDialogScreen);
		StoryDialogScreen dialog = (StoryDialogScreen) Midlet.mainCanvas.getPane();
		// Paging starts only once slideY has reached barHeight, with the bars fully in.
		Emulator.await("the bars", () -> dialog.slideY == dialog.barHeight);
		// Tapping goes on until the pane changes, however many pages the dialog has.
		while (Midlet.mainCanvas.getPane() == dialog) {
			Emulator.tap(240, 200);
		}
		return Midlet.mainCanvas.getPane();
	}

	/** Wins the current chapter and pages its successor's dialog to the next map. */
	static StageScene winChapter() throws Exception {
		StageScene scene = Midlet.instance.gameScene;
		// wujiangId is the chapter number; it is read before the goal is met so that the increment
		// can be checked.
		int chapter = GameUtil.wujiangId;
		meetGoal(scene);
		// Message 10 is the chapter-won popup; once it is dismissed, the player must be completed
		// and the chapter counter advanced.
		List<String> others = tapPopupsUntil(Midlet.instance.messages[10]);
		assertTrue(player().completed);
		String defeated = Midlet.instance.messages[9];
		for (String s : others) { // rivals ruined on the way (chapter 3) are announced by message 9
			// Message 9 has a '#' placeholder, so only the text before it is fixed and the other
			// popups are matched on that prefix.
			assertTrue(s, s.startsWith(defeated.substring(0, defeated.indexOf('#'))));
		}
		assertEquals(chapter + 1, GameUtil.wujiangId);
		pageDialog();
		// A new scene on the main canvas, with the menu canvas back on the game's menu scene,
		// means the next chapter has fully started.
		Emulator.await("the next map", () -> Midlet.mainCanvas.getPane() instanceof StageScene
				&& Midlet.instance.gameScene != scene && Midlet.menuCanvas.getScene() == Midlet.instance.menuScene);
		// completed belongs to the new scene's player, so it starts false again.
		assertFalse(player().completed);
		return Midlet.instance.gameScene;
	}

	@Test
	public void a_chapter0GoalLeadsThroughTheDialogToChapter1() throws Exception {
		StageScene first = Emulator.startStory();
		assertEquals(0, GameUtil.wujiangId);
		StageScene next = winChapter();
		assertNotSame(first, next);
		assertEquals(1, GameUtil.wujiangId);
		// Chapter 1's goal is kind 1, taking a city.
		assertEquals(1, player().completeCondition[0]);
	}

	@Test
	public void b_lastChapterShowsTheFinishScreenThenTheTitle() throws Exception {
		// Continues from chapter 1, where test a stopped, up to chapter 5, the last. Its win then
		// moves the counter to 6 instead of loading another map.
		while (GameUtil.wujiangId < 5) {
			winChapter();
		}
		meetGoal(Midlet.instance.gameScene);
		tapPopupsUntil(Midlet.instance.messages[10]);
		assertEquals(6, GameUtil.wujiangId);
		// The pane after the last dialog is the finish screen, shown with the finish scene on the
		// menu canvas.
		final FinishScreen finish = (FinishScreen) pageDialog();
		assertTrue(Midlet.menuCanvas.getScene() instanceof FinishScene);
		// The tap is made only after the finish screen has counted ten ticks; it then leads to the
		// title.
		Emulator.await("ten ticks", () -> finish.ticks == 10);
		Emulator.tap(240, 240);
		assertTrue(Midlet.mainCanvas.getPane() instanceof MenuStage);
		assertTrue(Midlet.menuCanvas.getScene() instanceof MainMenuScreen);
	}

	@Test
	public void c_defeatWithTheContinueUnpaidReturnsToTheTitle() throws Exception {
		StageScene scene = Emulator.startStory();
		PlayerFaction p = player();
		// Every city the player holds goes to faction 1 and its gold is emptied. The game then
		// queues message 30 with type "4" and strips the player's generals.
		for (int i = 0; i < scene.cities.length; i++) {
			if (scene.cities[i].getForces() == p.getForceId()) {
				scene.cities[i].setForces(scene.players[1].getForceId());
			}
		}
		p.addMoney(-p.getMoney());
		Emulator.await("the defeat popup", () -> PopupDialog.pendingTexts.size() > 0);
		assertEquals(Midlet.instance.messages[30], PopupDialog.pendingTexts.elementAt(0));
		assertEquals("4", PopupDialog.pendingTypes.elementAt(0));
		assertTrue(p.defeated);
		assertEquals(0, p.heroes.size());
		// An empty list means message 30 was the only popup. Dismissing it without paying returns
		// to the title with no action pending.
		assertTrue(tapPopupsUntil(Midlet.instance.messages[30]).isEmpty());
		assertTrue(Midlet.mainCanvas.getPane() instanceof MenuStage);
		assertTrue(Midlet.menuCanvas.getScene() instanceof MainMenuScreen);
		assertFalse(GameUtil.waitingAction);
	}

	@Test
	public void d_campaignGoesOnOnItsMapWhenItsRivalsAreRuined() throws Exception {
		Emulator.tap(248, 606); // start
		Emulator.tap(240, 605); // the campaign row
		Emulator.tap(240, 605); // new game
		Emulator.await("the campaign map", () -> Midlet.mainCanvas.getPane() instanceof StageScene
				&& Midlet.menuCanvas.getScene() == Midlet.instance.menuScene);
		StageScene scene = Midlet.instance.gameScene;
		// Factions 1 to 4 are the rivals; emptying their gold ruins them all.
		for (int k = 1; k < 5; k++) {
			scene.players[k].addMoney(-scene.players[k].getMoney());
		}
		Emulator.await("the rivals ruined", 60, () -> scene.players[1].defeated && scene.players[2].defeated
				&& scene.players[3].defeated && scene.players[4].defeated);
		List<String> popups = new ArrayList<String>();
		// Two rounds of clearing popups and waiting two seconds give the game time to announce a
		// win if it were going to.
		for (int round = 0; round < 2; round++) { // then the game runs on with every rival ruined
			while (PopupDialog.pendingTexts.size() > 0) {
				popups.add((String) PopupDialog.pendingTexts.elementAt(0));
				Emulator.tap(240, 150);
			}
			Thread.sleep(2000);
		}
		// The win message never appears, the player stays uncompleted, the same scene stays shown
		// and the chapter counter stays 0.
		assertFalse(popups.toString(), popups.contains(Midlet.instance.messages[10]));
		assertFalse(player().completed);
		assertTrue(Midlet.mainCanvas.getPane() == scene && Midlet.instance.gameScene == scene);
		assertEquals(0, GameUtil.wujiangId);
	}
}
