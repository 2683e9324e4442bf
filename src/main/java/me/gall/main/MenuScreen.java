/*
 * Hosts the menu panel, forwarding paint and touch to the current Scene, which starts as
 * MainMenuScreen and is swapped by Midlet. Presses and releases share a counter handshake with
 * GameScreen: outside soft-key mode they reach the scene only when maxLives is 0, and then set
 * lives to 3 to block the game canvas for three frames.
 */
package me.gall.main;

import com.ui.menu.MainMenuScreen;
import com.a.a.cb.GamePanel;
import javax.microedition.lcdui.Graphics;
import com.a.a.cd.GameUtil;

import java.io.IOException;

public class MenuScreen extends GamePanel {
	Scene scene;
	public MenuScreen() {
		setPane(new MainMenuScreen());
	}
	public void setPane(Scene scene) {
		this.scene = scene;
	}
	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}
	public Scene getScene() {
		return scene;
	}
	@Override
	public void paint(Graphics g) {
		getScene().paint(g);
	}
	@Override
	public void pointerDragged(int x, int y) {
		// Drags are forwarded without any of the checks that presses and releases apply.
		getScene().pointerDragged(x, y);
	}
	@Override
	public void pointerPressed(int x, int y) {
		try {
		if (!GameUtil.waitingAction) {
		if (!GameUtil.softKeyMode) {
			if (GameUtil.maxLives == 0) {
				GameUtil.lives = 3;
				getScene().pointerPressed(x, y);
			}
		} else {
			getScene().pointerPressed(x, y);
		}
		}
		} catch (IOException e) {
			// An IOException from the scene is printed and the touch is dropped.
			e.printStackTrace();
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		try {
		if (!GameUtil.waitingAction) {
		// The release that follows a hide is swallowed once.
		if (GameUtil.touchDrag) {
			GameUtil.touchDrag = false;
		} else {
		if (!GameUtil.softKeyMode) {
			if (GameUtil.maxLives == 0) {
				GameUtil.lives = 3;
				getScene().pointerReleased(x, y);
			}
		} else {
			getScene().pointerReleased(x, y);
		}
		}
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
