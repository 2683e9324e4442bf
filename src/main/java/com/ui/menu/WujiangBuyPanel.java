/*
 * Two-step screen for buying generals. In state 0 the "showBuyLevel" panel shows six level
 * buttons. Releasing one sets level, gathers from gameScene every general whose level is level+1,
 * rebuilds the "W_Lv_"+level row panel and, when there are more than six, the two arrow panels,
 * then switches to state 1. In state 1 the list is paged six rows at a time by pageIndex. A row
 * release runs the level, idle and money checks and, if they pass, sets buyPending and
 * selectedIndex. While buyPending is set, paint overlays a dialog and pointerReleased hit-tests
 * its confirm and cancel images directly, bypassing the panels. paint, pointerPressed and
 * pointerReleased all branch on the same state.
 */
package com.ui.menu;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.General;
import com.game.ui.util.GameResources;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;

import me.gall.main.GameScreen;
import me.gall.main.Midlet;

/**
 * 购买武将面板, 用来选择等级，选择可购买武将，确定购买.
 * <P>构造函数：创建所有按钮，并且加入按钮到面板里面。</P>
 * <P>paint：根据不同的状态绘制不同的界面</P>
 * <P>onControlPressed()空实现了</P>
 * <P>onControlReleased()当鼠标释放时，进入处理</P>
 */
public class WujiangBuyPanel implements ControlListener {
	/**
	 * Generals for the chosen level, indexed by pageIndex*6 + row; replaced with a new Vector on
	 * every level choice.
	 */
	Vector wujiangs = new Vector();
	/**
	 * 0 = choosing a level, 1 = browsing generals; only onControlReleased sets it, to 1.
	 */
	int state = 0;
	Image[] scrollArrows = new Image[2]; // up, down
	/**
	 * Indexed by a general's state minus one, for states 1 and 2.
	 */
	Image[] stateIcons = new Image[2];
	Image buyDialogBg; //购买武将的面板背景
	Image buyConfirmButton; //确定购买按钮
	Image buyCancelButton; //取消购买按钮
	/**
	 * The row background: its height sets the spacing of the row buttons, and each button's width
	 * is this width minus the arrow width.
	 */
	Image wujiangBg; // 武将状态条框

	public WujiangBuyPanel() {
		// level is still 0 here, so only "W_Lv_0" among the level panels is cleared.
		removeAll();
		
		buyDialogBg = GameResources.loadImage("gamemenu/buyWj");
		buyConfirmButton = GameResources.loadImage("gamemenu/buyWj_0");
		buyCancelButton = GameResources.loadImage("gamemenu/buyWj_1");
		
		this.scrollArrows[0] = GameResources.loadImage("wujiang/pos0");
		this.scrollArrows[1] = GameResources.loadImage("wujiang/pos1");
		this.stateIcons = new Image[2];
		this.stateIcons[0] = GameResources.loadImage("wujiang/state1");
		this.stateIcons[1] = GameResources.loadImage("wujiang/state2");
		Image selectedBackground; //界面选中的背景图片指针
		wujiangBg = GameResources.loadImage("wujiang/bg");// 武将状态条框

		//添加按钮
		for (int i = 0; i < 6; i++) {
			// Buttons showLv_0..showLv_5 are stacked at y = image height * i with x =
			// GameResources.selectedIndex; the same image is passed for both states.
			selectedBackground = GameResources.loadImage("gamemenu/b2_2_" + i);

			PanelManager.getInstance().getPanel("showBuyLevel").addControl(new ImageButton("showLv_" + i, GameResources.selectedIndex, (selectedBackground.getHeight()) * i, selectedBackground.getWidth(),selectedBackground.getHeight(), selectedBackground, selectedBackground));
		}
		PanelManager.getInstance().getPanel("showBuyLevel").setListener(this);
		
	}

	/**
	 * 按钮点击事件实现
	 * @param arg0
	 * @return void
	 */
	@Override
	public void onControlPressed(Control arg0) {

	}

	/**
	 * 按下释放事件实现
	 * @param c
	 * @return void
	 */
	@Override
	public void onControlReleased(Control c) {
		//如果当前处于选择等级状态,并且当前点击的是等级按钮
		if (state == 0 && c.getName().indexOf("showLv_") != -1) {
			//播放按钮音效
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			//获得选择的等级数值
			level = Integer.parseInt(""
					+ c.getName().charAt(c.getName().length() - 1));
			
			//清空显示武将可购买对象
			for (int i = 0; i < wujiangs.size(); i++) {
				((General) wujiangs.elementAt(i)).icon = null;
				((General) wujiangs.elementAt(i)).portraitImage = null;
			}
			// The old generals' icon and portraitImage were nulled just before, so paint reloads
			// images for the new list.
			wujiangs = new Vector();
			//加入到显示武将可购买的对象list
			for (int i = 0; i < Midlet.instance.gameScene.wujiangs.length; i++) {
				// The level is the last character of the button name, so only single digits work;
				// choosing showLv_3 gives level 3 and keeps generals whose getLevel() is 4.
				if (Midlet.instance.gameScene.wujiangs[i].getLevel() == (level + 1)) {
					wujiangs.addElement(Midlet.instance.gameScene.wujiangs[i]);
				}
			}

			//清空显示武将可购买对象面板
			PanelManager.getInstance().getPanel("W_Lv_" + level).clear();
			// Both arrow panels are cleared every time, so with six or fewer generals they hold no
			// controls.
			PanelManager.getInstance().getPanel("WJPos0").clear();
			PanelManager.getInstance().getPanel("WJPos1").clear();

			// Six fixed row buttons, wLv0..wLv5; the row number is the character at index 3 of the
			// name.
			for (int i = 0; i < 6; i++) { //显示对象（武将）面板
				PanelManager.getInstance().getPanel("W_Lv_" + level).addControl(new ImageButton("wLv" + i, GameResources.selectedIndex, (wujiangBg.getHeight()) * i,
								wujiangBg.getWidth() - scrollArrows[0].getWidth(), wujiangBg.getHeight(), wujiangBg, wujiangBg));
			}
			PanelManager.getInstance().getPanel("W_Lv_" + level).setListener(this); //监听实现
			// The arrows are added only when the list needs more than one page.
			if (wujiangs.size() > 6) {	
				//面板是否移动到上一页
				PanelManager.getInstance().getPanel("WJPos0").addControl(new ImageButton("pos_up", Midlet.menuCanvas.getWidth() - scrollArrows[0].getWidth(), 0, scrollArrows[0].getWidth(),scrollArrows[0].getHeight(), scrollArrows[0], scrollArrows[0]));
				//面板是否移动到下一页
				PanelManager.getInstance().getPanel("WJPos1").addControl(new ImageButton("pos_down", Midlet.menuCanvas.getWidth() - scrollArrows[0].getWidth(), Midlet.menuCanvas.getHeight()
												- scrollArrows[1].getHeight(), scrollArrows[1].getWidth(), scrollArrows[1].getHeight(), scrollArrows[1], scrollArrows[1]));
				PanelManager.getInstance().getPanel("WJPos0").setListener(this);
				PanelManager.getInstance().getPanel("WJPos1").setListener(this);
			}
			// From now on a release of showLv_ reaches the state 1 branch, where it matches no
			// name and does nothing.
			state = 1;
		} else if (state == 1) {
			//如果当前处于选择武将状态
			if (c.getName().equals("pos_down")) {
				//下一页
				if (pageIndex * 6 + 6 < wujiangs.size()) {
					// Moves on only if a general exists past this page; e.g. 13 generals at
					// pageIndex 1: 6+6=12 < 13, so page 2 shows index 12.
					pageIndex++;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
				}
			} else if (c.getName().equals("pos_up")) {
				//上一页
				if (pageIndex > 0) {
					// Stops at page 0.
					pageIndex--;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
				}
			} else if (c.getName().indexOf("wLv") != -1) {
				//播放按钮音效
				Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
				//获得当前点击按钮的索引值
				int j = Integer.parseInt(""
						+ c.getName().charAt(3));
				// Row j on page p maps to index p*6+j; with 8 generals on page 1, rows 2..5 map to
				// 8..11 and are ignored.
				if (pageIndex * 6 + j < wujiangs.size()) {
					//判断当前等级和武将所需购买等级
					if (Midlet.instance.gameScene.players[GameResources.cardIndex].getLevel() >= ((General) wujiangs.elementAt(pageIndex * 6 + j)).getLevel()) {
						if (((General) wujiangs.elementAt(pageIndex * 6 + j)).isIdle()) {
							if (Midlet.instance.gameScene.players[GameResources.cardIndex].getMoney() >=
												((General) wujiangs.elementAt(pageIndex * 6 + j)).getPrice()) {
								// Only marks the choice; ownership and money change when confirm
								// is hit in pointerReleased.
								buyPending = true;
								selectedIndex = pageIndex * 6 + j;
							} else {
								Midlet.instance.overlay.enqueue(
												Midlet.instance.messages[12], 1);
							}
						} else if (((General) wujiangs.elementAt(pageIndex * 6 + j)).getState() == 1) {
							Midlet.instance.overlay.enqueue(Midlet.instance.messages[14], 1);
						} else if (((General) wujiangs.elementAt(j+ pageIndex * 6)).getState() == 2) {
							Midlet.instance.overlay.enqueue(Midlet.instance.messages[13], 1);
						}
					} else
						Midlet.instance.overlay.enqueue(Midlet.instance.messages[11], 1);
				}
			}
		}
	}

	/**
	 * 选中的武将索引
	 */
	int selectedIndex;

	/**
	 * 当前所在页数
	 */
	int pageIndex;
	
	/**
	 * 当前购买等级
	 */
	int level;

	/**
	 * 界面绘制
	 * @param g
	 * @return void
	 */
	public void paint(Graphics g) {
		if (state == 0) {
			PanelManager.getInstance().getPanel("showBuyLevel").paint(g);
		} else if (state == 1) {
			PanelManager.getInstance().getPanel("W_Lv_" + level).paint(g);
			
			// The clip is reset to the whole canvas before the rows are drawn.
			g.setClip(0, 0, Midlet.menuCanvas.getWidth(), Midlet.menuCanvas.getHeight());
			// The loop stops at the page end or the list end.
			for (int i = pageIndex * 6; i < wujiangs.size() && i < pageIndex * 6 + 6; i++) {
				// Icons load lazily and are nulled again whenever a new level is chosen.
				if (((General) wujiangs.elementAt(i)).icon == null) {
					((General) wujiangs.elementAt(i)).icon = GameResources.loadImage("wujiang/head_"+ ((General) wujiangs.elementAt(i)).getImageId());
				}
				((General) wujiangs.elementAt(i)).drawIcon(g,GameResources.selectedIndex+3,	1+(((General) wujiangs.elementAt(i)).getIcon().getHeight()+4)*(i-pageIndex*6));

				switch(((General) wujiangs.elementAt(i)).getState()) {
					case 1:
					case 2:
						// States 1 and 2 map to stateIcons[0] and [1]; any other state draws no
						// marker.
						g.drawImage(stateIcons[((General) wujiangs.elementAt(i)).getState()-1], GameResources.selectedIndex-22, 1+(4+((General) wujiangs.elementAt(i)).getIcon().getHeight())*(i-pageIndex*6), 0);
						break;
				}
				/*
				 * 武将 武将名称，价格，出价，入价
				 */
				g.setColor(0);
				// Each text is drawn twice, black one pixel down-right and then white (-1), giving
				// a shadow; rows are 53 px apart, so row 2's name is at y = 25 + 106 = 131.
				g.drawString( ((General) wujiangs.elementAt(i)).getName(), 341,  26 + (i - pageIndex * 6) * 53, 0);
				g.setColor(-1);
				g.drawString( ((General) wujiangs.elementAt(i)).getName(), 340,  25+ (i - pageIndex * 6) * 53 , 0);
				
				g.setColor(0);
				g.drawString(""+ ((General) wujiangs.elementAt(i)).getPrice(), 261,  28 + (i - pageIndex * 6) * 53, 0);
				g.setColor(-1);
				g.drawString(""+ ((General) wujiangs.elementAt(i)).getPrice(), 260,  27+ (i - pageIndex * 6) * 53, 0);
				
				
				g.setColor(0);
				g.drawString(((General) wujiangs.elementAt(i)).getOutAmount() + "", 331,  2 + (i - pageIndex * 6) * 53, 0);
				g.setColor(-1);
				g.drawString(((General) wujiangs.elementAt(i)).getOutAmount() + "", 330,  1+ (i - pageIndex * 6) * 53, 0);
				
				g.setColor(0);
				g.drawString(((General) wujiangs.elementAt(i)).getInAmount() + "", 261,  2 + (i - pageIndex * 6) * 53, 0);
				g.setColor(-1);
				g.drawString(((General) wujiangs.elementAt(i)).getInAmount() + "", 260,  1+ (i - pageIndex * 6) * 53, 0);
			}
			// Page 0 always paints the down panel, which is empty unless there are more than six
			// generals; later pages paint the up arrow, plus the down arrow only while more
			// generals remain.
			if (pageIndex > 0) { //判断是否有上一页
				PanelManager.getInstance().getPanel("WJPos0").paint(g);
				if (wujiangs.size() - pageIndex * 6 > 6) { //判断是否有下一页
					PanelManager.getInstance().getPanel("WJPos1").paint(g);
				}
			} else
				PanelManager.getInstance().getPanel("WJPos1").paint(g);

			if (buyPending) {// 完成购买按钮绘制
				// Anchor 3 is HCENTER|VCENTER, centring the dialog on the canvas.
				g.drawImage(buyDialogBg, Midlet.menuCanvas.getWidth() >> 1,	Midlet.menuCanvas.getHeight() >> 1, 3);
				if (((General) wujiangs.elementAt(selectedIndex)).portraitImage == null) {
					((General) wujiangs.elementAt(selectedIndex)).portraitImage = GameResources.loadImage("wujiang/wj_"+ ((General) wujiangs.elementAt(selectedIndex)).imageId);
				}
				g.drawImage(((General) wujiangs.elementAt(selectedIndex)).portraitImage, 50, 50, 0);
				g.setColor(0);
				// Anchor 17 is TOP|HCENTER, centring the name on x = 316.
				g.drawString(((General) wujiangs.elementAt(selectedIndex)).getName(),316, 80, 17);
				g.drawString(((General) wujiangs.elementAt(selectedIndex)).getInAmount() + "", 300, 105, 0);
				g.drawString(((General) wujiangs.elementAt(selectedIndex)).getOutAmount() + "", 300, 135, 0);
				g.drawString(((General) wujiangs.elementAt(selectedIndex)).getPrice()+ "", 300, 163, 0);
				// pointerReleased hit-tests these same rectangles at (100, 230) and (300, 230), so
				// moving an image means changing both.
				g.drawImage(buyConfirmButton, 100, 230, 0);
				g.drawImage(buyCancelButton, 300, 230, 0);
			}
		}
	}

	/**
	 * 购买标识
	 */
	boolean buyPending;

	public void pointerPressed(int x, int y) {
		switch (state) {
		case 0:
			PanelManager.getInstance().getPanel("showBuyLevel").pointerPressed(x, y);
			break;
		case 1:
			// While the dialog is up, presses are not sent to any panel.
			if (!buyPending) {
				PanelManager.getInstance().getPanel("W_Lv_" + level).pointerPressed(x, y);
				PanelManager.getInstance().getPanel("WJPos0").pointerPressed(x, y);
				PanelManager.getInstance().getPanel("WJPos1").pointerPressed(x, y);
			}
			break;
		}
	}

	public void pointerReleased(int x, int y) throws IOException {
		switch (state) {
		case 0:
			PanelManager.getInstance().getPanel("showBuyLevel").pointerReleased(x, y);
			break;
		case 1:
			if (!buyPending) {
				PanelManager.getInstance().getPanel("W_Lv_" + level).pointerReleased(x, y);
				PanelManager.getInstance().getPanel("WJPos0").pointerReleased(x, y);
				PanelManager.getInstance().getPanel("WJPos1").pointerReleased(x, y);
			} else {
			// 购买标志
			if (x > 100 && x < 100 + buyConfirmButton.getWidth()
					&& y > 230 && y < 230 + buyConfirmButton.getHeight()) {
				((General) wujiangs.elementAt(selectedIndex))
						.activate();
				// Confirm activates the general, adds its index to the player's heroes and
				// subtracts its price; affordability was checked when the row was chosen. The
				// bounds are strict, so x = 100 exactly misses.
				Midlet.instance.gameScene.players[GameResources.cardIndex]
						.addHero(((General) wujiangs.elementAt(selectedIndex))
								.index);
				Midlet.instance.gameScene.players[GameResources.cardIndex]
						.setMoney(Midlet.instance.gameScene.players[GameResources.cardIndex]
								.getMoney()
								- ((General) wujiangs.elementAt(selectedIndex))
										.getPrice());
				// Clearing buyPending returns to browsing the same page.
				selectedIndex = 0;
				buyPending = false;
			}
			if (x > 300 && x < 300 + buyCancelButton.getWidth()
					&& y > 230 && y < 230 + buyCancelButton.getHeight()) {
				selectedIndex = 0;
				// Cancel only closes the dialog.
				buyPending = false;
			}
			}
			break;
		}
	}

	/**
	 * 移去全部面板对象
	 * @return void
	 */
	public void removeAll() {

		// Only the level panel for the current level is cleared.
		PanelManager.getInstance().getPanel("showBuyLevel").clear();
		PanelManager.getInstance().getPanel("W_Lv_" + level).clear();
		PanelManager.getInstance().getPanel("WJPos0").clear();
		PanelManager.getInstance().getPanel("WJPos1").clear();
	}
}
