/*
 * Application entry point holding the single instance, both canvases and the shared game objects
 * other classes reach through static fields. startApp runs init once, then hands the display to
 * ScreenManager with GameScreen as the overlay and MenuScreen as the game panel. The start, show
 * and close methods swap the panes the canvases draw, and the RecordStore methods save and restore
 * mode and purchase flags.
 */
package me.gall.main;

import com.ui.menu.GameMenuScreen;
import com.ui.menu.MainMenuScreen;
import com.a.a.bx.Card;
import com.a.a.bx.PopupDialog;
import com.a.a.cc.PaymentManager;
import com.a.a.cb.ScreenManager;
import com.a.a.stage.MenuStage;
import com.a.a.stage.StageScene;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Display;
import com.a.a.cd.GameUtil;
import com.a.a.cd.PurchaseConfirm;
import com.a.a.cd.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

	public StageScene gameScene;
	public GameMenuScreen menuScene;
	@Override
	protected void destroyApp(boolean unconditional) {
	}
	public static Midlet instance;
	public boolean hasStarted = false;
	public static GameScreen mainCanvas;
	public static MenuScreen menuCanvas;
	public static boolean paused = false;
	/**
	 * Does nothing in soft-key mode; paused is set only after the panel opened without an
	 * exception.
	 */
	public static void pauseGame() {
		try {
			if (!GameUtil.softKeyMode) {
				ScreenManager.getInstance().openGamePanel();
				paused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void resumeGame() {
		try {
			if (!GameUtil.softKeyMode) {
				ScreenManager.getInstance().closeGamePanel();
				paused = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public Midlet() {
		// Set here so init and other classes can use Midlet.instance before startApp runs.
		instance = this;
	}
	public PaymentManager gameData;
	public PopupDialog overlay;
	public PurchaseConfirm debugTool;
	public Card[] cards;
	public String[] messages;
	public String[] configLines;
	public TimeZone timeZone = TimeZone.getDefault();
	public Calendar calendar = Calendar.getInstance(timeZone);
	/**
	 * Saved progress is loaded before the canvases are built, and only when musicOn;
	 * GameScreen.init later forces purchasedFlags[0] to true.
	 */
	public void init() throws IOException {
		if (GameUtil.musicOn) {
			loadProgress();
		}
		ScreenManager.init(Display.getDisplay(this));
		overlay = new PopupDialog();
		
		messages = TextUtil.readLines("/msg.txt");
		configLines = TextUtil.readLines("/cof.txt");
		String back = TextUtil.readLines("/kannimei.cao")[0];
		if (GameUtil.soundOn) {
			debugTool = new PurchaseConfirm();
		}
		// Only an exact match of the first line enables soft-key mode; any other first line
		// disables it.
		if (back.equals("cao")) {
			GameUtil.softKeyMode = true;
		} else {
			GameUtil.softKeyMode = false;
		}
		// Canvases are created once and reused if init runs again.
		if (mainCanvas == null) {
			mainCanvas = new GameScreen();
		}
		if (menuCanvas == null) {
			menuCanvas = new MenuScreen();
		}
		
		// Each of the 19 cards is built from the same card.txt text plus its index.
		cards = new Card[19];
		String s = GameUtil.readTextFile("/card/card.txt");
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new Card("INDEX" + i, s, i);
		}
		
		try {
			
			// Fetched only when musicOn; a failure is swallowed and leaves gameData null.
			if (GameUtil.musicOn) {
				 gameData = PaymentManager.getInstance();
			}
			
		} catch (Exception e) {
			
		}
	}
	boolean firstRun = true;
	@Override
	protected void startApp() {
		try {
			if (firstRun) {
				init();
				firstRun = false;
				// Must run after init(): GameScreen.init sets audioOn to true, and this
				// overrides it with the music player's mute state.
				Player probe = Manager.createPlayer(getClass().getResourceAsStream("/sound.mp3"), "audio/mpeg");
				probe.realize();
				GameUtil.audioOn = !((VolumeControl)probe.getControl("VolumeControl")).isMuted();
				probe.close();
			}
			// Runs on every start, so the overlay and panel are shown again after a resume;
			// soft-key mode starts with the menu panel open, otherwise closed.
			ScreenManager.init(Display.getDisplay(this));
			ScreenManager.getInstance().showOverlayPanel(mainCanvas);
			ScreenManager.getInstance().setGamePanel(menuCanvas);
			if (!GameUtil.softKeyMode) {
				ScreenManager.getInstance().closeGamePanel();
			} else {
				ScreenManager.getInstance().openGamePanel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void pauseApp() {
	}
	public void startGame() {
		overlay.reset();
		// Clearing waitingAction lets both canvases forward releases again.
		GameUtil.waitingAction = false;
		mainCanvas.setPane(new MenuStage());
		menuCanvas.setPane(new MainMenuScreen());
	}
	/**
	 * Existing scenes are reused until closeGameScene clears them, so returning to the game keeps
	 * its state.
	 */
	public void showGameScene() {
		if (gameScene == null) {
			gameScene = new StageScene();
		}
		if (menuScene == null) {
			menuScene = new GameMenuScreen();
		}
		mainCanvas.setPane(gameScene);
		menuCanvas.setPane(menuScene);
	}
	MenuStage timer;
	public void closeGameScene() {
		if (menuScene != null) {
			menuScene.resetPanels();
		}
		menuScene = null;
		if (gameScene != null) {
			gameScene.removeAll();
		}
		// Nulling after cleanup makes the next showGameScene build fresh scenes.
		gameScene = null;
	}
	/**
	 * Record layout: two booleans, then wujiangId and levelNum as ints, 10 bytes in all. Flags are
	 * only ever set true, so saving in mode 0 and later in mode 2 leaves both true.
	 */
	public void saveMode() {
		try {
			RecordStore rs = RecordStore.openRecordStore("mode", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			if (GameUtil.mode == 0) {
				modeFlags[0] = true;
			} else {
				modeFlags[1] = true;
			}
			dos.writeBoolean(modeFlags[0]);
			dos.writeBoolean(modeFlags[1]);
			dos.writeInt(GameUtil.wujiangId);
			dos.writeInt(GameUtil.levelNum);
			
			byte[] by = bos.toByteArray();
			// A new store's first record gets ID 1, so later saves overwrite that record.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(by, 0, by.length);
				
			} else {
				rs.setRecord(1, by, 0, by.length);
			}
			bos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean[] modeFlags = new boolean[2];
	/**
	 * Reads the fields in the order saveMode wrote them; returns false when nothing has been saved
	 * or reading fails.
	 */
	public boolean loadMode() {
		boolean success = false;
		try {
			RecordStore rs = RecordStore.openRecordStore("mode", true);
			if (rs.getNumRecords() != 0) {
				byte[] by = rs.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(by);
				DataInputStream dis = new DataInputStream(bis);
				modeFlags[0] = dis.readBoolean();
				modeFlags[1] = dis.readBoolean();
				GameUtil.wujiangId = dis.readInt();
				GameUtil.levelNum = dis.readInt();
				dis.close();
				System.gc();
				success = true;
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Vibrates for 100 ms, only when vibrateOn.
	 */
	public void vibrate() {
		if (GameUtil.vibrateOn) {
			Display.getDisplay(this).vibrate(100);
		}
	}
	/**
	 * Reads one boolean per purchasedFlags entry in index order, matching saveProgress. If the
	 * record is shorter than the array the read throws, flags already read keep their new values
	 * and false is returned.
	 */
	public boolean loadProgress() {
		boolean success = false;
		try {
			RecordStore rs = RecordStore.openRecordStore("old", true);
			if (rs.getNumRecords() != 0) {
				byte[] by = rs.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(by);
				DataInputStream dis = new DataInputStream(bis);
				for (int i = 0; i < GameUtil.purchasedFlags.length; i++) {
					GameUtil.purchasedFlags[i] = dis.readBoolean();
				}
				dis.close();
				rs.closeRecordStore();
				System.gc();
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	public void saveProgress() {
		try {
			RecordStore rs = RecordStore.openRecordStore("old", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			for (int i = 0; i < GameUtil.purchasedFlags.length; i++) {
				dos.writeBoolean(GameUtil.purchasedFlags[i]);
			}
			byte[] by = bos.toByteArray();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(by, 0, by.length);
				
			} else {
				rs.setRecord(1, by, 0, by.length);
			}
			bos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
