/*
 * Runs one game session: the constructor loads images and builds card shops, shop items, 80
 * generals, 8 cities and 6 factions from text resources chosen by Tool.mode and Tool.wujiangId,
 * and, when Tool.dirtyFlag is set, the layout of the first tutorial step. paint and the pointer
 * handlers route by state to homeView for BIGMAP or to the city at Tool.heroIndex for SMALLMAP,
 * with tutorial steps able to draw on top and to block taps. run advances everything once per
 * frame: faction timers, heroes, AI actions, the season scroll that charges and pays money, and
 * auction turns. saveGame and loadGame write and read cities, factions and generals in one fixed
 * order, so the two must stay in step.
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.Card2;
import com.a.a.bx.PlayerFaction;
import com.a.a.bx.City;
import com.a.a.bx.FriendScene;
import com.a.a.bx.Faction;
import com.a.a.bx.General;
import com.a.a.bx.ShopItem;
import com.a.a.bx.Slot;
import com.ui.menu.LoadingScreen;
import javax.microedition.rms.RecordStore;
import com.game.core.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;


import me.gall.main.Midlet;
import me.gall.main.Pane;
import me.gall.main.GameScreen;

/**
 * Much of the shared state lives in static fields of Tool, and several handlers read
 * Midlet.instance.gameScene instead of this for the tap area, generals and factions.
 */
public class StageScene implements Pane {
	/**
	 * Values for state; paint and both pointer handlers only act on BIGMAP and SMALLMAP, so PAIMAI
	 * draws and routes nothing here.
	 */
	public static final int PAIMAI = 2;

	public static final int SMALLMAP = 1;

	public static final int BIGMAP = 0;

	public Image wjMsg;

	/**
	 * Filled with 80 entries by the constructor, each from block INDEXi of the general file; run
	 * indexes it by each hero's index field and by position 61.
	 */
	public General[] wujiangs;

	public Card2[] cardShops;

	public City[] cities;

	/**
	 * Six factions; the one at Tool.cardIndex is a PlayerFaction. The season charge, money sharing
	 * and auction loops stop before the last slot, length-1.
	 */
	public Faction[] players;

	public Image cardPrice, cardCd;// 计时器

	public Image skillCisha, season;// 刺杀技能，季节

	public Image jubao, cisha; // 技能的动画

	public Image[] jubaoImages, cishaImages; // 技能动画的每一帧

	public Image cityHp, cityHpBar; // 城市的血，血槽

	public Image msgNum;

	public Image[] weiImages;

	public Image toGameImage; // 黑屏时居中显示的提示图

	public WorldMapPanel homeView;

	public Image[] levelEffects; // 升城动画的每一帧

	public Image[] pageArrows; // page arrows of the city view

	public Image[] nullImages;

	public Image enemyMsgBg, enemyMsg;

	public boolean firstRun;

	public int state; // 场景状态：大地图，小地图，拍卖

	public TutorialScreen tutorial; // 教程

	public int tutorialCount; // 教程步数

	public boolean pressed; // 教程步骤是否需要点击指定区域

	int gameX, gameY, gameWidth, gameHeight; // 教程中的游戏区域

	public int panelX, panelY, panelWidth, panelHeight; // 状态面板显示区域

	public int playerPingTime, pingTime, attackedCity; // 卡牌登场时机，敌人登场时机，受攻击的城市

	/**
	 * Filled from ENEMY as faction index, hero index in that faction, city index, slot index in
	 * that city.
	 */
	public int[] enemyIndexes; // 敌人索引

	/**
	 * Drops by one every 16 frames and wraps back to 0 at minus the season image height.
	 */
	public int scrollOffset;// 换季滚动效果中的滚动值

	/**
	 * Empty unless the tutorial is on; init reads the step blocks again from this resource.
	 */
	String name; // 教程文件的名字

	public ShopItem[] cardRmbShops;

	/**
	 * Tool.mode 0, 1 and 2 each pick one family of resource files; any other value builds no
	 * cities or factions.
	 */
	public StageScene() {
		pressed = false;
		playerPingTime = pingTime = 0;
		weiImages = new Image[8];
		cardShops = new Card2[11];
		cardRmbShops = new ShopItem[16];
		name = "";
		attackedCity = -1;
		firstRun = true;
		scrollOffset = 0;
		state = BIGMAP;
		toGameImage = Tool.loadImage("game/togame");
		// 读取教程文件信息
		if (Tool.dirtyFlag) {
			tutorial = new TutorialScreen();
			Tool.menuCursor = 0;
			// softKeyMode picks the big or the small tutorial script.
			if (Tool.softKeyMode) {
				name = "/jiaocheng_big.txt";
			} else {

				name = "/jiaocheng_small.txt";
			}
			DataInputStream dis = null;
			byte[] data = null;
			try {
				// The whole resource is read into an array sized by available(); any failure
				// leaves data null and is swallowed.
				dis = new DataInputStream(getClass().getResourceAsStream(
						name));
				data = new byte[dis.available()];
				dis.read(data, 0, data.length);
			} catch (Exception e) {
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (Exception e) {
					}
				}
				System.gc();
			}
			if (data != null) {
				String content = null;
				try {
					content = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					content = null;
				}
				// The count is read from offset 4 up to the next newline from there, so NUM= is
				// expected at the very start; "NUM=12\n" yields 12.
				if (content.indexOf("NUM=") != -1) {
					try {
						int index = "NUM=".length();
						tutorialCount = Integer.parseInt(content.substring(
								index, content.indexOf('\n', index)).trim());
					} catch (NumberFormatException e) {
						// Rethrown with a clearer message, so a bad count stops construction.
						throw new NumberFormatException("NUM=后面必须为数字");
					}
				}
			}
			// Step 0 is parsed here by hand instead of calling init(0), because init touches
			// players, which do not exist yet.
			String indexStr = Tool.readTextFile(name);
			indexStr = Tool.extractTag(indexStr, "INDEX0");
			String gameStr = Tool.extractValue(indexStr, "GAME");
			String msgs[] = Tool.split(gameStr, ";");
			// GAME holds x;y;width;height of the area a tutorial step lets the player tap.
			gameX = Integer.parseInt(msgs[0]);
			gameY = Integer.parseInt(msgs[1]);
			gameWidth = Integer.parseInt(msgs[2]);
			gameHeight = Integer.parseInt(msgs[3]);
			String panelStr = Tool.extractValue(indexStr, "PANEL");
			String msgs2[] = Tool.split(panelStr, ";");
			panelX = Integer.parseInt(msgs2[0]);
			panelY = Integer.parseInt(msgs2[1]);
			panelWidth = Integer.parseInt(msgs2[2]);
			panelHeight = Integer.parseInt(msgs2[3]);
			// Any nonzero PRESSED means the step needs a tap inside the game area.
			if (Tool.extractInt(indexStr, "PRESSED") == 0) {
				pressed = false;
			} else {
				pressed = true;
			}
			playerPingTime = Tool.extractInt(indexStr, "PLAYERPINGTIME");
			pingTime = Tool.extractInt(indexStr, "PINGTIME");
			String enemyStr = Tool.extractValue(indexStr, "ENEMY");
			String msgs3[] = Tool.split(enemyStr, ";");
			// The array length follows the number of ;-separated fields in ENEMY.
			enemyIndexes = new int[msgs3.length];
			for (int i = 0; i < enemyIndexes.length; i++) {
				enemyIndexes[i] = Integer.parseInt(msgs3[i]);
			}
		}
		enemyMsgBg = Tool.loadImage("enemyMsg/love_bg");
		enemyMsg = Tool.loadImage("enemyMsg/love");
		cardCd = Tool.loadImage("card/cd");
		cardPrice = Tool.loadImage("card/price");
		cityHp = Tool.loadImage("city/hp");
		cityHpBar = Tool.loadImage("city/hp_b");
		homeView = new WorldMapPanel();
		wujiangs = new General[80];
		pageArrows = new Image[2];
		pageArrows[0] = Tool.loadImage("city/pos0");
		pageArrows[1] = Tool.loadImage("city/pos1");
		levelEffects = new Image[10];
		wjMsg = Tool.loadImage("city/wjMsg");
		msgNum = Tool.loadImage("city/msgNum");
		nullImages = new Image[2];
		nullImages[0] = Tool.loadImage("city/NoNull");
		nullImages[1] = Tool.loadImage("city/null");
		skillCisha = Tool.loadImage("player/skillCisha");
		jubaoImages = new Image[4];
		cishaImages = new Image[4];
		season = Tool.loadImage("city/season");
		// Both animations have 4 frames, loaded in one loop.
		for (int i = 0; i < jubaoImages.length; i++) {
			jubaoImages[i] = Tool.loadImage("wujiang/jubao_" + i);
			cishaImages[i] = Tool.loadImage("wujiang/cisha_" + i);
		}
		for (int i = 0; i < levelEffects.length; i++) {
			levelEffects[i] = Tool.loadImage("wujiang/levelEff_" + i);
		}
		jubao = Tool.loadImage("wujiang/jubao");
		cisha = Tool.loadImage("wujiang/cisha");
		// The three cases differ only in the file names they read.
		switch (Tool.mode) {
		case 0: {
			String indexStr = Tool.readTextFile("/card/card_shop_jq_"
					+ Tool.wujiangId + ".txt");
			for (int i = 0; i < cardShops.length; i++) {
				cardShops[i] = new Card2("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/card/card_rmb_jq_" + Tool.wujiangId + ".txt");
			for (int i = 0; i < cardRmbShops.length; i++) {
				cardRmbShops[i] = new ShopItem("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/wujiang/jq_" + Tool.wujiangId + ".txt");
			for (int i = 0; i < wujiangs.length; i++) {
				wujiangs[i] = new General("INDEX" + i, indexStr, i, -10);
			}
			indexStr = Tool.readTextFile("/city/city_jq_" + Tool.wujiangId + ".txt");
			// City 6 is built as a FriendScene; the other seven are plain City objects.
			cities = new City[8];
			for (int i = 0; i < cities.length; i++) {
				if (i == 6) {
					cities[i] = new FriendScene("INDEX" + i, indexStr);
				} else {
					cities[i] = new City("INDEX" + i, indexStr);
				}
			}
			indexStr = Tool.readTextFile("/player/player_jq_" + Tool.wujiangId
					+ ".txt");
			players = new Faction[6];
			// Points at the last faction; run sets it back to this value each frame if it changed.
			Tool.playerSlot = players.length - 1;
			for (int i = 0; i < players.length; i++) {
				// The faction at Tool.cardIndex must be a PlayerFaction, since save, load and run
				// cast it.
				if (i == Tool.cardIndex) {
					players[i] = new PlayerFaction("INDEX" + i, indexStr, i);
				} else {
					players[i] = new Faction("INDEX" + i, indexStr, i);
				}
			}
			break;
		}
		// Same build as mode 0; the general file here uses the same name as in mode 0.
		case 1: {
			String indexStr = Tool.readTextFile("/card/card_shop_tz_"
					+ Tool.wujiangId + ".txt");
			for (int i = 0; i < cardShops.length; i++) {
				cardShops[i] = new Card2("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/card/card_rmb_tz_"
					+ Tool.wujiangId + ".txt");
			for (int i = 0; i < cardRmbShops.length; i++) {
				cardRmbShops[i] = new ShopItem("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/wujiang/jq_" + Tool.wujiangId + ".txt");
			for (int i = 0; i < wujiangs.length; i++) {
				wujiangs[i] = new General("INDEX" + i, indexStr, i, -10);
			}
			indexStr = Tool.readTextFile("/city/city_tz_" + Tool.wujiangId + ".txt");
			cities = new City[8];
			for (int i = 0; i < cities.length; i++) {
				if (i == 6) {
					cities[i] = new FriendScene("INDEX" + i, indexStr);
				} else {
					cities[i] = new City("INDEX" + i, indexStr);
				}
			}
			indexStr = Tool.readTextFile("/player/player_tz_"
					+ Tool.wujiangId + ".txt");
			players = new Faction[6];
			Tool.playerSlot = players.length - 1;
			for (int i = 0; i < players.length; i++) {
				if (i == Tool.cardIndex) {
					players[i] = new PlayerFaction("INDEX" + i, indexStr, i);
				} else {
					players[i] = new Faction("INDEX" + i, indexStr, i);
				}
			}
			break;
		}
		// Same build as mode 0 with the third set of files.
		case 2: {
			String indexStr = Tool.readTextFile("/card/card_shop_zy_"
					+ Tool.wujiangId + ".txt");
			for (int i = 0; i < cardShops.length; i++) {
				cardShops[i] = new Card2("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/card/card_rmb_zy_"
					+ Tool.wujiangId + ".txt");
			for (int i = 0; i < cardRmbShops.length; i++) {
				cardRmbShops[i] = new ShopItem("INDEX" + i, indexStr, i);
			}
			indexStr = Tool.readTextFile("/wujiang/zy_" + Tool.wujiangId
					+ ".txt");
			for (int i = 0; i < wujiangs.length; i++) {
				wujiangs[i] = new General("INDEX" + i, indexStr, i, -10);
			}
			indexStr = Tool.readTextFile("/city/city_zy_" + Tool.wujiangId
					+ ".txt");
			cities = new City[8];
			for (int i = 0; i < cities.length; i++) {
				if (i == 6) {
					cities[i] = new FriendScene("INDEX" + i, indexStr);
				} else {
					cities[i] = new City("INDEX" + i, indexStr);
				}
			}
			indexStr = Tool.readTextFile("/player/player_zy_"
					+ Tool.wujiangId + ".txt");
			players = new Faction[6];
			Tool.playerSlot = players.length - 1;
			for (int i = 0; i < players.length; i++) {
				if (i == Tool.cardIndex) {
					players[i] = new PlayerFaction("INDEX" + i, indexStr, i);
				} else {
					players[i] = new Faction("INDEX" + i, indexStr, i);
				}
			}
			break;
		}

		}
		// Eight images, city/wei0 to city/wei7.
		for (int i = 0; i < weiImages.length; i++) {
			weiImages[i] = Tool.loadImage("city/wei" + i);
		}
		
	}

	/**
	 * Moves the tutorial to step index: reads block INDEX<index> from the script named by name and
	 * resets the tap area, the panel, pressed and both timings. pointerReleased calls it after
	 * raising Tool.menuCursor.
	 */
	public void init(int index) {
		String mapStr = Tool.readTextFile(name);
		String indexStr = Tool.extractTag(mapStr, "INDEX" + index);
		String gameStr = Tool.extractValue(indexStr, "GAME");
		String msgs[] = Tool.split(gameStr, ";");
		gameX = Integer.parseInt(msgs[0]);
		gameY = Integer.parseInt(msgs[1]);
		gameWidth = Integer.parseInt(msgs[2]);
		gameHeight = Integer.parseInt(msgs[3]);
		String panelStr = Tool.extractValue(indexStr, "PANEL");
		String msgs2[] = Tool.split(panelStr, ";");
		panelX = Integer.parseInt(msgs2[0]);
		panelY = Integer.parseInt(msgs2[1]);
		panelWidth = Integer.parseInt(msgs2[2]);
		panelHeight = Integer.parseInt(msgs2[3]);
		// 判断是否按住屏幕
		if (Tool.extractInt(indexStr, "PRESSED") == 0) {
			pressed = false;
		} else {
			pressed = true;
		}
		playerPingTime = Tool.extractInt(indexStr, "PLAYERPINGTIME");
		// PLAYERPINGTIME 0, 1 or 2 sets the own first hero's ticks to 0, Tool.minBattleTicks+1 or
		// Tool.minMoveTicks+1. Other values leave ticks unchanged.
		if (playerPingTime == 0) {
			((General) players[Tool.cardIndex].heroes.elementAt(0)).ticks = 0;
		} else if (playerPingTime == 1) {
			((General) players[Tool.cardIndex].heroes
					.elementAt(0)).ticks = Tool.minBattleTicks + 1;
		} else if (playerPingTime == 2) {
			((General) players[Tool.cardIndex].heroes
					.elementAt(0)).ticks = Tool.minMoveTicks + 1;
		}
		// Same meaning as PLAYERPINGTIME, but for the enemy hero named by ENEMY.
		pingTime = Tool.extractInt(indexStr, "PINGTIME");
		String enemyStr = Tool.extractValue(indexStr, "ENEMY");
		String msgs3[] = Tool.split(enemyStr, ";");
		enemyIndexes = new int[msgs3.length];
		for (int i = 0; i < enemyIndexes.length; i++) {
			enemyIndexes[i] = Integer.parseInt(msgs3[i]);
		}
		// ENEMY of "-10" means the step has no enemy. Otherwise "2;0;3;1" puts hero 0 of faction 2
		// into slot 1 of city 3, but only if that slot holds no card.
		if (!enemyStr.equals("-10")) {
			// 派遣卡牌登场
			if (((Slot) cities[enemyIndexes[2]].slots
					.elementAt(enemyIndexes[3])).card == null) {
				((Slot) cities[enemyIndexes[2]].slots
						.elementAt(enemyIndexes[3]))
						.place((General) players[enemyIndexes[0]].heroes
								.elementAt(enemyIndexes[1]));
			}
			// Values other than 0, 1 and 2 leave the enemy hero's ticks as they are.
			switch (pingTime) {
			case 0: // 立刻出现
				((General) players[enemyIndexes[0]].heroes
						.elementAt(enemyIndexes[1])).ticks = 0;
				break;
			case 1:
				((General) players[enemyIndexes[0]].heroes
						.elementAt(enemyIndexes[1])).ticks = Tool.minBattleTicks + 1;
				break;
			case 2:
				((General) players[enemyIndexes[0]].heroes
						.elementAt(enemyIndexes[1])).ticks = Tool.minMoveTicks + 1;
				// Only timing 2 also puts the player's faction into attack.
				players[Tool.cardIndex].inAttack = true;
				break;
			}
		}
	}

	/**
	 * Writes cities, then factions, then all 80 generals into one buffer; loadGame reads them back
	 * in exactly this order. Each mode has its own record store.
	 */
	public void saveGame() {
		try {
			RecordStore rs = RecordStore.openRecordStore("sgpark" + Tool.mode,
					true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < cities.length; i++) {
				cities[i].saveState(dos);
			}
			for (int i = 0; i < players.length; i++) {
				// The faction at Tool.cardIndex is a PlayerFaction and is written with its own
				// writeState.
				if (i == Tool.cardIndex) {
					((PlayerFaction) players[i]).writeState(dos);
				} else {
					players[i].writeState(dos);
				}
			}
			for (int i = 0; i < wujiangs.length; i++) {
				wujiangs[i].save(dos);
			}
			byte[] data = baos.toByteArray();
			// The first save adds the record, which is record 1 in a new store; later saves
			// overwrite record 1.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			baos.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when no save exists or any read fails. On failure the objects read before the
	 * error keep the values already read.
	 */
	public boolean loadGame() {
		try {
			RecordStore rs = RecordStore.openRecordStore("sgpark" + Tool.mode,
					true);
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				return false;
			}
			byte[] data = rs.getRecord(1);
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(data));
			for (int i = 0; i < cities.length; i++) {
				cities[i].loadState(dis);
			}
			for (int i = 0; i < players.length; i++) {
				if (i == Tool.cardIndex) {
					((PlayerFaction) players[i]).readState(dis);
				} else {
					players[i].readState(dis);
				}
			}
			for (int i = 0; i < wujiangs.length; i++) {
				wujiangs[i].load(dis);
			}
			dis.close();
			rs.closeRecordStore();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Cleared only on a full, successful read.
		Tool.isLoading = false;
		return true;
	}

	@Override
	public void paint(Graphics g) {
		if (Tool.touchDrag) {
			g.setColor(0x000000);
			g.fillRect(0, 0, Tool.panelWidth,
					Tool.panelMaxWidth);
			g.drawImage(toGameImage, Tool.panelWidth >> 1,
					Tool.panelMaxWidth >> 1, 3);
		} else {
			switch (state) {
			case BIGMAP: {
				homeView.paint(g);
				break;
			}
			case SMALLMAP: {
				cities[Tool.heroIndex].paint(g);
				break;
			}
			}
			// The tutorial is painted after the map, so it covers it, and the clip is reset to 480
			// by 480 afterwards.
			if (Tool.dirtyFlag) {
				tutorial.paint(g);
				g.setClip(0, 0, 480, 480);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		System.out.println("===2");
		if (Tool.dirtyFlag) {
			if (Tool.softKeyMode) {
				if (Tool.dirtyFlag && Tool.frameDelay == 2) {
					return;
				}
				if ((Tool.dirtyFlag && Tool.frameDelay == 0)
						|| Tool.frameDelay == 1) {
					if (!pressed) {
						Tool.menuCursor++;
						// Past the last step the tutorial ends in one of three ways: a pending
						// dialog starts the game, a tutorial opened from a game reloads that mode
						// through LoadingScreen(1), and otherwise mode and wujiangId go to 0 and
						// LoadingScreen(0) is shown.
						if (Tool.menuCursor > tutorialCount) {
							if (Tool.hasPendingDialog) {
								Tool.hasPendingDialog = false;
								Midlet.instance.startGame();
							} else {
								if (Tool.tutorialFromGame) {
									Tool.dirtyFlag = false;
									Tool.tutorialFromGame = false;
									Tool.isLoading = true;
									Midlet.instance.loadMode();
									Midlet.mainCanvas.setPane(new LoadingScreen(1));
								} else {
									Tool.dirtyFlag = false;
									Tool.mode = 0;
									Tool.wujiangId = 0;
									Midlet.mainCanvas.setPane(new LoadingScreen(0));
								}
							}
						}
						init(Tool.menuCursor);
						tutorial.init(Tool.menuCursor);
						return;
					}
					// Edges count as outside, matching the strict test in pointerPressed.
					if (x <= Midlet.instance.gameScene.gameX
							|| x >= Midlet.instance.gameScene.gameX
									+ Midlet.instance.gameScene.gameWidth
							|| y <= Midlet.instance.gameScene.gameY
							|| y >= Midlet.instance.gameScene.gameY
									+ Midlet.instance.gameScene.gameHeight) {
						return;
					}
					Tool.menuCursor++;
					if (Tool.menuCursor > tutorialCount) {
						if (Tool.hasPendingDialog) {
							Tool.hasPendingDialog = false;
							Midlet.instance.startGame();
						} else {
							if (Tool.tutorialFromGame) {
								Tool.dirtyFlag = false;
								Tool.tutorialFromGame = false;
								Tool.isLoading = true;
								Midlet.instance.loadMode();
								Midlet.mainCanvas.setPane(new LoadingScreen(1));
							} else {
								Tool.dirtyFlag = false;
								Tool.mode = 0;
								Tool.wujiangId = 0;
								Midlet.mainCanvas.setPane(new LoadingScreen(0));
							}
						}
					}
					Midlet.instance.gameScene.init(Tool.menuCursor);
					Midlet.instance.gameScene.tutorial.init(Tool.menuCursor);
				}
			} else {
				if (Tool.dirtyFlag && Tool.frameDelay == 2) {
					return;
				}
				if ((Tool.dirtyFlag && !Midlet.paused && Tool.frameDelay == 0)
						|| Tool.frameDelay == 1) {
					if (!pressed) {
						Tool.menuCursor++;
						if (Tool.menuCursor > tutorialCount) {
							Tool.dirtyFlag = false;
							Tool.mode = 0;
							Tool.wujiangId = 0;
							Midlet.mainCanvas.setPane(new LoadingScreen(0));
						}
						init(Tool.menuCursor);
						tutorial.init(Tool.menuCursor);
						return;
					}
					if (x <= Midlet.instance.gameScene.gameX
							|| x >= Midlet.instance.gameScene.gameX
									+ Midlet.instance.gameScene.gameWidth
							|| y <= Midlet.instance.gameScene.gameY
							|| y >= Midlet.instance.gameScene.gameY
									+ Midlet.instance.gameScene.gameHeight) {
						return;
					}
					Tool.menuCursor++;
					if (Tool.menuCursor > tutorialCount) {
						Tool.dirtyFlag = false;
						Tool.mode = 0;
						Tool.wujiangId = 0;
						Midlet.mainCanvas.setPane(new LoadingScreen(0));
					}
					Midlet.instance.gameScene.init(Tool.menuCursor);
					Midlet.instance.gameScene.tutorial.init(Tool.menuCursor);
				}
			}
		}
		// A tap taken by the overlay ends here. After it, a completed player moves on to the next
		// wujiangId unless the game is over, a defeated player restarts, and a pending attacked
		// city opens its auction.
		if (Midlet.instance.overlay.handleClick(x, y)) {
			if (((PlayerFaction) players[Tool.cardIndex]).completed) {
				if (!Tool.isOver) {
					Tool.wujiangId++;
					Midlet.mainCanvas.setPane(new LoadingScreen(0));
				}
			}
			if (players[Tool.cardIndex].defeated) {
				Midlet.instance.startGame();
			}
			if (attackedCity != -1) {
				homeView.startAuction(attackedCity);
			}
			return;
		}
		// Reached only when the overlay did not take the tap.
		switch (state) {
		case BIGMAP: {
			homeView.pointerReleased(x, y);
			break;
		}
		case SMALLMAP: {
			cities[Tool.heroIndex].pointerReleased(x, y);
			break;
		}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// 教程中只响应指定区域内的点击
		if (Tool.dirtyFlag && Tool.frameDelay == 0
				||  Tool.frameDelay == 1) {
			// The gate above reads as (dirtyFlag && frameDelay == 0) || frameDelay == 1, so
			// frameDelay 1 applies it even outside the tutorial; when it applies, steps with
			// pressed false drop every press.
			if (pressed
					&& x > Midlet.instance.gameScene.gameX
					&& x < Midlet.instance.gameScene.gameX
							+ Midlet.instance.gameScene.gameWidth
					&& y > Midlet.instance.gameScene.gameY
					&& y < Midlet.instance.gameScene.gameY
							+ Midlet.instance.gameScene.gameHeight) {
			} else {
				return;
			}
		}
		switch (state) {
		case BIGMAP: {
			homeView.pointerPressed(x, y);
			break;
		}
		case SMALLMAP: {
			cities[Tool.heroIndex].pointerPressed(x, y);
			break;
		}
		}
	}

	/**
	 * Drags are ignored.
	 */
	@Override
	public void pointerDragged(int x, int y) {

	}

	/**
	 * Drops references to the loaded tables and most images and resets state and Tool.isOver;
	 * cardShops, cardRmbShops, weiImages, nullImages and toGameImage are kept.
	 */
	public void removeAll() {
		tutorial = null;
		state = BIGMAP;
		wujiangs = null;
		homeView = null;

		cities = null;
		players = null;
		pageArrows = null;
		levelEffects = null;
		wjMsg = msgNum = null;

		cisha = jubao = skillCisha = null;
		jubaoImages = cishaImages = null;

		season = null;
		cityHp = cityHpBar = null;
		cardCd = cardPrice = null;

		enemyMsg = enemyMsgBg = null;
		Tool.isOver = false;
	}

	@Override
	public void run() {
		if (firstRun) {
			// Runs only on the first frame: with musicOn and purchasedFlags[1] set, general 61 is
			// raised to level 99.
			if (Tool.musicOn) {
				if (Tool.purchasedFlags[1]) {
					Midlet.instance.gameScene.wujiangs[61].setLevel(99);
				}
			}
			// 标记各势力中武将的状态
			for (int i = 0; i < players.length; i++) {
				// Every general held by any faction is marked state 2 unless its state is -1.
				for (int j = 0; j < players[i].heroes.size(); j++) {
					if (Midlet.instance.gameScene.wujiangs[((General) players[i].heroes
							.elementAt(j)).index].state != -1) {
						Midlet.instance.gameScene.wujiangs[((General) players[i].heroes
								.elementAt(j)).index].state = 2;
					}
				}
			}
			// With the same two flags set, every general left at state 1 is reset to 0.
			if (Tool.musicOn) {
				if (Tool.purchasedFlags[1]) {
					for (int i = 0; i < wujiangs.length; i++) {
						if (Midlet.instance.gameScene.wujiangs[i].state == 1) {
							Midlet.instance.gameScene.wujiangs[i].state = 0;
						}
					}
				}
			}
			firstRun = false;
		}
		if (Tool.playerSlot != players.length - 1) {
			Tool.playerSlot = players.length - 1;
		}
		// 正常游戏中（非超时、非拍卖、未结束、非教程）
		if (!Tool.inFriendCity && !Tool.inAuction && !Tool.isOver && !Tool.dirtyFlag) {
			// One time unit is 25 frames.
			if (Tool.timeLimit > 0) {
				if (Midlet.mainCanvas.frameCount % 25 == 0) {
					Tool.timeLimit--;
				}
			}
			// A faction not attacking counts limit down by one each 25 frames; at 0 it refills to
			// 60 and starts attacking.
			for (int i = 0; i < players.length; i++) {
				if (!players[i].inAttack) {
					if (players[i].limit > 0) {
						if (Midlet.mainCanvas.frameCount % 25 == 0) {
							players[i].limit--;
						}
					} else {
						players[i].limit = 60;
						players[i].inAttack = true;
					}
				}
			}
			// While randomMoveTurns is above 0, AI factions deploy at random; it drops by one every 100
			// frames.
			if (Midlet.mainCanvas.frameCount % 100 == 0) {
				if (Tool.randomMoveTurns > 0) {
					Tool.randomMoveTurns--;
				}
			}
			// Every hero of every faction advances one frame.
			for (int i = 0; i < players.length; i++) {
				for (int j = 0; j < players[i].heroes.size(); j++) {
					((General) players[i].heroes.elementAt(j))
							.run();

				}
			}
			// others holds faction indices 1 to length-1, so faction 0 never takes a turn in this
			// loop; the nested loop swaps its entries when the faction at i has more money than
			// the one at j.
			int[] others = new int[players.length - 1];
			for (int i = 0; i < others.length; i++) {
				others[i] = i + 1;
			}
			int temp;
			for (int i = 1; i < players.length - 1; i++) {
				for (int j = i; j < players.length - 1; j++) {
					if (players[i].getMoney() > players[j]
							.getMoney()) {
						temp = others[i - 1];
						others[i - 1] = others[j - 1];
						others[j - 1] = temp;
					}
				}
			}
			// An action happens only on frames where the faction's updateTimer returns true.
			for (int i = 0; i < others.length; i++) {
				if (Tool.randomMoveTurns > 0) {// 开场后几个自动部署
					if (players[others[i]].updateTimer()) {
						players[others[i]].dispatchRandom();
					}
				} else {
					if (players[others[i]].updateTimer()) {
						players[others[i]].decideAction();
					}
				}
				// 情缘度上涨
				if (Midlet.mainCanvas.frameCount % 25 == 0) {
					// Every 25 frames, faction i's love for each faction whose force id is not its
					// enemy rises by one, capped at 100.
					for (int j = 0; j < players[i].love.length; j++) {
						if ((players[i].getEnemy() != players[j]
								.getForceId())
								&& (players[i].love[j] < 100)) {
							players[i].love[j]++;
							if (players[i].love[j] > 100) {
								players[i].love[j] = 100;
							}
						}
					}
				}
			}

			// 换季滚动，每16帧一次
			if (Midlet.mainCanvas.frameCount % 16 == 0) {
				// With a season image 64 high, income comes at -32 and the charge at -64, so one
				// full cycle lasts 64 times 16 = 1024 frames.
				this.scrollOffset--;
				// On a full cycle each faction from k (1 if the player's flag 1 is set, else 0) to
				// length-2 pays 10 per point of getOutAmount of its heroes not in a slot; idle
				// heroes with 3 and 4 cost 70. Only the player sees the message.
				if (scrollOffset == -season.getHeight()) {
					scrollOffset = 0;
					for (int k = players[Tool.cardIndex].getFlag(1) ? 1 : 0; k < players.length - 1; k++) {
						int sum = 0;
						for (int j = 0; j < players[k].heroes
								.size(); j++) {
							if (((General) players[k].heroes
									.elementAt(j)).slot == null) {
								sum += ((General) players[k].heroes
										.elementAt(j))
										.getOutAmount();
							}
						}
						String dotMsg = Tool.replaceAll(
								Midlet.instance.messages[4],
								"$", sum * 10 + "");
						if (k == Tool.cardIndex) {
							Midlet.instance.overlay.addMessage(dotMsg);
						}
						players[k].addMoney(-sum * 10);
					}
					// 每个城市掉血
					for (int i = 0; i < cities.length; i++) {
						if (cities[i].getForces() == players[Tool.cardIndex]
								.getForceId()) {
							cities[i].hp -= cities[i].dotRate;
							if (cities[i].hp <= 0) {
								int enemy = Tool.randomRange(0,
										players.length - 2);
								while (enemy == Tool.cardIndex
										|| players[enemy].defeated) {
									enemy = Tool.randomRange(0,
											players.length - 2);
								}
								String dotMsg = Tool.replaceAll(
										Tool.replaceAll(
												Midlet.instance.messages[15],
												"%",
												cities[i].shortName),
										"#",
										players[enemy].name);
								Midlet.instance.overlay.enqueue(
										dotMsg, 1);
								// attackedCity makes the next overlay tap open the auction for
								// this city.
								attackedCity = i;
								Tool.heroIndex = i;
								break;
							}
						}
					}
				} else if (scrollOffset == -(season.getHeight() >> 1)) {
					// The income base is the sum of getInAmount over all of the player's heroes.
					int sum = 0, total = 0;
					for (int i = 0; i < Midlet.instance.gameScene.players[Tool.cardIndex].heroes
							.size(); i++) {
						sum += ((General) Midlet.instance.gameScene.players[Tool.cardIndex].heroes
								.elementAt(i)).getInAmount();
					}
					for (int j = 0; j < cities.length; j++) {
						if (cities[j].getForces() == players[Tool.cardIndex]
								.getForceId()) {
							players[Tool.cardIndex]
									.addMoney(cities[j].level * sum);
							// Each owned city pays its level times the base. A base of 10 with
							// cities of level 2 then 3 adds 20, then 30 money, and total ends at
							// 50, which is the figure put in the message.
							total += cities[j].level * sum;
						}
					}
					String feedMsg = Tool.replaceAll(
							Midlet.instance.messages[5], "$", total
									+ "");
					Midlet.instance.overlay.addMessage(feedMsg);
					// Integer division: the player's 1,250 money gives 12, so each AI faction from
					// 1 to length-2 gets 60 in mode 0 or 300 in other modes.
					int cValue;
					if (Tool.mode == 0) {
						cValue = (players[Tool.cardIndex].getMoney() / 100) * 5;
					} else {
						cValue = (players[Tool.cardIndex].getMoney() / 100) * 25;
					}
					for (int k = 1; k < players.length - 1; k++) {
						players[k].addMoney(cValue);
					}
				}
			}

			// 城市恢复防御
			for (int i = 0; i < cities.length; i++) {
				// Runs every frame, so each player-owned city's upgrade cooldown falls by one per
				// frame down to 0.
				if (cities[i].getForces() == players[Tool.cardIndex]
						.getForceId() && cities[i].upgradeCooldown > 0) {
					cities[i].upgradeCooldown--;
				}
			}
			// Shops, the midlet's cards and the player's faction advance only in normal play.
			for (int i = 0; i < cardShops.length; i++) {
				cardShops[i].run();
			}
			for (int i = 0; i < Midlet.instance.cards.length; i++) {
				Midlet.instance.cards[i].run();
			}
			((PlayerFaction) players[Tool.cardIndex]).run();
		}
		// 拍卖阶段
		if (Tool.inAuction && !Tool.isOver) {
			// Counts finished bidders among 0 to length-2: the player when homeView.cycleDone is
			// set, others when stopped or defeated.
			int coinCount = 0;
			for (int i = 0; i < players.length - 1; i++) {
				if (i == Tool.cardIndex) {
					if (Midlet.instance.gameScene.homeView.cycleDone) {
						coinCount++;

					}
				} else if (players[i].stopped || players[i].defeated) {
					coinCount++;
				}
			}
			// The auction closes when all but one of the length-1 bidders are finished. The first
			// unfinished one wins the city and pays Tool.currentBid unless it is
			// Tool.claimingBidder. The city is then refilled to maxHp.
			if (coinCount == players.length - 2) {
				for (int i = 0; i < players.length - 1; i++) {
					// The player wins when still bidding, pays the current bid and takes the city.
					if (i == Tool.cardIndex) {
						if (!Midlet.instance.gameScene.homeView.cycleDone) {
							players[i].addMoney(-Tool.currentBid);
							cities[Tool.heroIndex].setForces(players[i]
									.getForceId());
							break;
						}
					} else {
						if (!players[i].stopped) {
							if (Tool.claimingBidder == i) {
								cities[Tool.heroIndex].setForces(players[i]
										.getForceId());
								break;
							}
							players[i].addMoney(-Tool.currentBid);
							cities[Tool.heroIndex].setForces(players[i]
									.getForceId());
							break;
						}
					}
				}
				// After any result the auction closes and the city is back at full hp; if it went
				// to another faction and musicOn is set, a PreloadThread is started on this scene.
				Midlet.instance.gameScene.attackedCity = -1;
				Tool.inAuction = false;
				cities[Tool.heroIndex].hp = cities[Tool.heroIndex].maxHp;
				if (cities[Tool.heroIndex].getForces() != players[Tool.cardIndex].getForceId() &&
						Tool.musicOn) {
					PreloadThread preloadThread;
					preloadThread = new PreloadThread(this);
					preloadThread.start();
				}
				return;
			}

			// Tool.coinCount is the static index of whose bid turn it is, separate from the local
			// count. It runs 0 to length-2 and wraps to 0. On the player's turn this block is
			// skipped.
			if (Tool.coinCount != Tool.cardIndex) {
				// A finished bidder passes the turn on without bidding.
				if (players[Tool.coinCount].stopped
						|| players[Tool.coinCount].defeated) {
					if (Tool.coinCount != players.length - 2) {
						Tool.coinCount++;
					} else {
						Tool.coinCount = 0;
					}
					while (players[Tool.coinCount].stopped
							&& players[Tool.coinCount].defeated) {
						if (Tool.coinCount != players.length - 2) {
							Tool.coinCount++;
						} else {
							Tool.coinCount = 0;
						}
					}
				} else {
					players[Tool.coinCount].placeBid();
					// A bid ends the turn only when cooldown reaches 0. Cooldown is then set back
					// to 3 and the bidder is recorded in Tool.lastBidder.
					if (players[Tool.coinCount].cooldown == 0) {
						players[Tool.coinCount].cooldown = 3;
						Tool.lastBidder = Tool.coinCount;
						if (Tool.coinCount != players.length - 2) {
							Tool.coinCount++;
						} else {
							Tool.coinCount = 0;
						}
						while (players[Tool.coinCount].stopped
								&& players[Tool.coinCount].defeated) {
							if (Tool.coinCount != players.length - 2) {
								Tool.coinCount++;
							} else {
								Tool.coinCount = 0;
							}
						}
					}
				}
				// Inside this block, so the vibration and effect fire once, on the frame the turn
				// passes to the player.
				if (Tool.coinCount == Tool.cardIndex) {
					Midlet.instance.vibrate();
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
				}
			}
		}
	}
}
