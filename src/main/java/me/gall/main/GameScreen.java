/*
 * Runs the overlay canvas that drives play: init starts its own thread, whose run loop ticks the
 * current Pane, counts two shared GameUtil counters down and requests a repaint about every 40 ms.
 * Touch input reaches the Pane only when the menu canvas is hidden and the lives counter is zero,
 * and the popup overlay gets first claim on every release. Background music and eleven sound
 * effects are MMAPI players created in init.
 */
package me.gall.main;

import com.ui.menu.LoadingScreen;
import com.a.a.bx.PlayerFaction;
import com.a.a.cb.OverlayPanel;
import com.a.a.cb.ScreenManager;
import com.a.a.stage.MenuStage;
import javax.microedition.lcdui.Graphics;
import com.a.a.cd.GameUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class GameScreen extends OverlayPanel implements Runnable {
	public static boolean active = true;
	/**
	 * Keeps the frame loop in run going; init sets it just before starting the thread.
	 */
	public static boolean running = false;


	

	public static int POPUP = 0;
	public static int STATE_GAME= 1;
	public static int STATE_PAUSE = 2;
	public static int STATE_OPTIONS = 3;
	public static int STATE_HELP = 4;
	public static int STATE_SHOP = 5;
	public static int STATE_STORY = 6;
	public static int STATE_END = 7;
	public static int STATE_EXTRA = 8;

	public static int STATE_CREDITS = 9;

	public static int STATE_SCORE = 10;

	public GameScreen() throws IOException {
		init();
	}
	private Pane pane;
	public void setPane(Pane pane) {
		this.pane = pane;
	}
	Player player;
	long startTime ;
	/**
	 * Plays effects[index], loaded from /effect/<index>.mp3 in init, once through; index must be 0
	 * to 10. A call while that effect is still playing is ignored rather than restarting it.
	 */
	public void playEffect(int index) {
		if (GameUtil.audioOn) {
			try {
				// 400 is the started player state
				if (effects[index].getState() != 400) {
					effects[index].setLoopCount(1);
					effects[index].prefetch();
					effects[index].start();
					System.out.println("====" + index);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void hideNotify() {
		// Arms the flag that the next pointerReleased, here or in MenuScreen, consumes instead of
		// forwarding.
		GameUtil.touchDrag = true;
	}
	long frameTime;
	public int frameCount = 0;

	
	boolean firstInit = true;
	Player[] effects = new Player[11];
	/**
	 * Records the canvas size in GameUtil, installs the menu stage and starts the frame thread.
	 * Setting purchasedFlags[0] here comes after Midlet.init may have loaded saved flags, so the
	 * first flag always ends up true.
	 */
	public void init() throws IOException {
		int width = getWidth();
		int height = getHeight();
		GameUtil.panelWidth = width;
		// panelMaxWidth receives the height; keyPressed compares it with 480.
		GameUtil.panelMaxWidth = height;
		setPane(new MenuStage());
			
		running = true;
		new Thread(this).start();
		GameUtil.audioOn = true;
		playMusic();
		GameUtil.purchasedFlags[0] = true;
		for (int i = 0; i < effects.length; i++) {
			// A file that cannot be opened as a player leaves that slot null; the loop still tries
			// the remaining indexes.
			InputStream is = getClass().getResourceAsStream("/effect/" + i + ".mp3");
			try {
				effects[i] = Manager.createPlayer(is, "audio/mpeg");
				effects[i].setLoopCount(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void keyPressed(int keyCode) {
		try {
			// 48 is Canvas.KEY_NUM0: the 0 key toggles the menu panel, but only when panelMaxWidth
			// is 480.
			if (keyCode == 48) {
				if (GameUtil.panelMaxWidth == 480) {
					if (Midlet.menuCanvas.isShown()) {
						ScreenManager.getInstance().closeGamePanel();
					} else {
						ScreenManager.getInstance().openGamePanel();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void keyReleased(int keyCode) {


	}

	public Pane getPane() {
		return pane;
	}
	/**
	 * Stops any running music player and builds a new one for /sound.mp3; loop count -1 repeats it
	 * until stopped. If creation fails the exception is printed and player stays null.
	 */
	public void playMusic() throws IOException {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
		player = null;
		InputStream is = getClass().getResourceAsStream("/sound.mp3");
		try {
			player = Manager.createPlayer(is, "audio/mpeg");
			player.setLoopCount(-1);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopMusic() {
		try {
			player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void activate() {
		
	}

	@Override
	public void deactivate() {
	}
	/**
	 * Draws the pane first and the popup overlay on top; an overlay failure is printed so the
	 * frame still finishes.
	 */
	@Override
	public void paint(Graphics g) {
		if (getPane() != null) {
			getPane().paint(g);
		}
		try {
			Midlet.instance.overlay.drawMessage(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showNotify() {
	}
	@Override
	public void pointerDragged(int x, int y) {
		// Outside soft-key mode only; with lives at 0 the drag reaches the pane and maxLives
		// becomes 3, which MenuScreen checks, so the menu ignores touches for the next three
		// frames of run.
		if (!GameUtil.softKeyMode) {
			if (!Midlet.menuCanvas.isShown()) {
				if (GameUtil.lives == 0) {
					getPane().pointerDragged(x, y);
					GameUtil.maxLives = 3;
				}
			}
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		if (!GameUtil.softKeyMode) {
			if (!Midlet.menuCanvas.isShown()) {
				if (GameUtil.lives == 0) {
					getPane().pointerPressed(x, y);
					GameUtil.maxLives = 3;
				}
			}
		} else {
			// In soft-key mode presses go straight to the pane, with no counter check or update.
			getPane().pointerPressed(x, y);
			
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		// When the popup overlay consumes the release, the follow-up steps below run in order
		// against the current stage scene.
		if (Midlet.instance.overlay.handleClick(x, y)) {
			if (Midlet.instance.gameScene != null) {
				if (Midlet.instance.gameScene.players != null) {
					// If the faction at cardIndex has completed and the game is not over,
					// wujiangId advances and a LoadingScreen replaces the pane.
					if (((PlayerFaction)Midlet.instance.gameScene.players[GameUtil.cardIndex]).completed && !GameUtil.isOver) {
						GameUtil.wujiangId++;
						Midlet.mainCanvas.setPane(new LoadingScreen(0));
					}
					// A value other than -1 starts the auction for that city.
					if (Midlet.instance.gameScene.attackedCity != -1) {
						Midlet.instance.gameScene.homeView.startAuction(Midlet.instance.gameScene.attackedCity);
					}
					// startGame resets both canvases to their menu panes.
					if (GameUtil.paused && !GameUtil.isOver) {
						GameUtil.paused = false;
						Midlet.instance.startGame();
					}
				}
			}
		} else {
			if (!GameUtil.waitingAction) {
			// One release after a hide is swallowed, then the flag resets.
			if (GameUtil.touchDrag) {
				GameUtil.touchDrag = false;
			} else {
			if (!GameUtil.softKeyMode) {
				if (!Midlet.menuCanvas.isShown()) {
					if (GameUtil.lives == 0) {
						getPane().pointerReleased(x, y);
						GameUtil.maxLives = 3;
					}
				}
			} else {
				getPane().pointerReleased(x, y);
				
			}
			}
			}
		}
	}
	@Override
	public void run() {
		try {
			while (running) {
				startTime = System.currentTimeMillis();

				if (GameUtil.lives > 0) {
					GameUtil.lives--;
				}
				if (GameUtil.maxLives > 0) {
					GameUtil.maxLives--;
				}
				if (getPane() != null) {
					getPane().run();
				}

				// frameCount climbs to 10000; the next increment gives 10001, which resets it to
				// 0.
				if (++frameCount > 10000) {
					frameCount = 0;
				}

				frameTime = System.currentTimeMillis() - startTime;
				if (frameTime < 40) {
					try {
						Thread.sleep(40 - frameTime);
					} catch (Exception e) {
					}
				}

				// The repaint follows the sleep, so painting shows the state from this frame's
				// tick.
				requestRepaint();

			}
		} catch (Exception e) {
			System.out.println("=====base run:" + e);
			e.printStackTrace();
		}
	}

}
