/*
 * After Emulator.start, checks that the ScreenManager holds the main canvas as its overlay panel
 * and the menu canvas as its game panel, with the title stage above the main menu.
 */
package me.gall.main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.a.a.cb.ScreenManager;
import com.a.a.stage.MenuStage;
import com.ui.menu.MainMenuScreen;

public class StartTest {

	@Test
	public void startShowsTitlePaneAboveMainMenu() throws Exception {
		Emulator.start();
		ScreenManager screen = ScreenManager.getInstance();
		assertSame(Midlet.mainCanvas, screen.getOverlayPanel());
		assertSame(Midlet.menuCanvas, screen.getGamePanel());
		assertTrue(Midlet.mainCanvas.getPane() instanceof MenuStage);
		assertTrue(Midlet.menuCanvas.getScene() instanceof MainMenuScreen);
	}
}
