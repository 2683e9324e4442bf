/*
 * Shows a paged shop of the Card2 entries that were visible when the screen was built, six rows
 * per page. Each row is an ImageButton named bg0 to bg5 in the "cardShop" panel, and up and down
 * paging buttons are added only when there are more than six cards. Releasing a row opens a detail
 * dialog if the card is ready and the player can afford it; otherwise a message is queued. While
 * the dialog is open, pointer input skips the panels and only hit-tests the fixed buy and cancel
 * areas that paint() draws.
 */
package com.ui.menu;

import java.io.IOException;
import java.util.Vector;

import com.a.a.bx.Card2;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class CardShopScreen implements ControlListener {
	/**
	 * Index 0 is the up arrow image and index 1 is the down arrow image.
	 */
	javax.microedition.lcdui.Image[] posImages = new javax.microedition.lcdui.Image[2];
	/**
	 * Filled once in the constructor, so cards that become visible later do not appear until a new
	 * screen is built.
	 */
	Vector cards = new Vector();
	/**
	 * The current page; the rows shown cover card indices pos*6 to pos*6+5.
	 */
	int pos = 0;
	boolean showingDetail = false;
	javax.microedition.lcdui.Image cardBg, cancelButton, buyButton;
	/**
	 * Index into cards, not the row number on the page.
	 */
	public int index = 0;

	public CardShopScreen() {
		posImages[0] = GameUtil.loadImage("wujiang/pos0");
		posImages[1] = GameUtil.loadImage("wujiang/pos1");
		javax.microedition.lcdui.Image bgImage;
		bgImage = GameUtil.loadImage("card/card_shop_bg");
		// Panels are cleared before buttons are added, so building the screen again does not stack
		// duplicate controls.
		PanelManager.getInstance().getPanel("cardShop").clear();
		cardBg = GameUtil.loadImage("card/card_bg");
		cancelButton = GameUtil.loadImage("gamemenu/buyWj_1");
		// Six row buttons stacked at multiples of the background height, each narrowed by the
		// arrow width so the arrows stay tappable.
		for (int i = 0; i < 6; i++) {
			PanelManager
					.getInstance()
					.getPanel("cardShop")
					.addControl(
							new ImageButton("bg" + i, GameUtil.selectedIndex,
									bgImage.getHeight() * i + 0,
									bgImage.getWidth() - posImages[0].getWidth(),
									bgImage.getHeight(), bgImage, bgImage));
		}
		PanelManager.getInstance().getPanel("cardShop").setListener(this);
		PanelManager.getInstance().getPanel("WJPos0").clear();
		PanelManager.getInstance().getPanel("WJPos1").clear();
		for (int i = 0; i < Midlet.instance.gameScene.cardShops.length; i++)
			if (Midlet.instance.gameScene.cardShops[i].isVisible())
				cards.addElement(Midlet.instance.gameScene.cardShops[i]);
		// Paging controls and their listeners exist only when the list runs past one page.
		if (cards.size() > 6) {
			PanelManager
					.getInstance()
					.getPanel("WJPos0")
					.addControl(
							new ImageButton("pos_up",
									Midlet.menuCanvas.getWidth()
											- posImages[0].getWidth(),
									0,
									posImages[0].getWidth(),
									posImages[0].getHeight(),
									posImages[0],
									posImages[0]));
			PanelManager
					.getInstance()
					.getPanel("WJPos1")
					.addControl(
							new ImageButton("pos_down",
									Midlet.menuCanvas.getWidth()
											- posImages[0].getWidth(),
									Midlet.menuCanvas.getHeight()
											- posImages[1].getHeight(),
									posImages[1].getWidth(),
									posImages[1].getHeight(),
									posImages[1],
									posImages[1]));
			PanelManager.getInstance().getPanel("WJPos0").setListener(this);
			PanelManager.getInstance().getPanel("WJPos1").setListener(this);
		}
		buyButton = GameUtil.loadImage("card/buy");
	}

	@Override
	public void onControlPressed(Control c) {
	}

	@Override
	public void onControlReleased(Control c) {
		if (c.getName().equals("pos_down")) {
			// Moves forward only if another page would have cards. With 13 cards: page 0 goes on
			// since 6 < 13, page 1 goes on since 12 < 13, and page 2 stops since 18 is not less
			// than 13.
			if (pos * 6 + 6 < cards.size()) {
				pos++;
				Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
			}
		} else if (c.getName().equals("pos_up")) {
			if (pos > 0) {
				pos--;
				Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
			}
		} else if (c.getName().indexOf("bg") != -1) {
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			// Row buttons are named "bg0".."bg5"; the third character is the row on the current page.
			index = Integer.parseInt(c.getName().charAt(2)+"")
					+ pos * 6;
			// Empty rows on the last page do nothing apart from the sound effect.
			if (index < cards.size()) {
				if (((Card2) cards.elementAt(index)).ready
						&& Midlet.instance.gameScene.players[GameUtil.cardIndex]
								.getMoney() >= ((Card2) cards.elementAt(index))
								.getPrice())
					showingDetail = true;
				else {
					// A card that is not ready shows message 18, even if money is also short; a
					// shortage alone shows message 17.
					if (!((Card2) cards.elementAt(index)).ready)
						Midlet.instance.overlay.enqueue(
								Midlet.instance.messages[18], 1);
					else if (Midlet.instance.gameScene.players[GameUtil.cardIndex]
							.getMoney() < ((Card2) cards.elementAt(index))
							.getPrice())
						Midlet.instance.overlay.enqueue(
								Midlet.instance.messages[17], 1);
				}
			}
		}
	}

	public void paint(javax.microedition.lcdui.Graphics g) {
		PanelManager.getInstance().getPanel("cardShop").paint(g);
		// Rows are 53 px apart. Each name is drawn in black 1 px down and right, then in white on
		// top as a shadow.
		for (int i = pos * 6 + 0; i < cards.size() && i < pos * 6 + 6; i++) {
			((Card2) cards.elementAt(i)).draw(g, GameUtil.selectedIndex + 3,
					(i - pos * 6) * 53 + 3);
			g.setColor(0);
			g.drawString(((Card2) cards.elementAt(i)).getName(),
					GameUtil.selectedIndex + 3 + 77 + 1,
					(i - pos * 6) * 53 + 12 + 1, 0);
			g.setColor(-1);
			g.drawString(((Card2) cards.elementAt(i)).getName(),
					GameUtil.selectedIndex + 3 + 77, (i - pos * 6) * 53 + 12, 0);
			g.setColor(0);
			g.drawImage(Midlet.instance.gameScene.cardPrice, GameUtil.selectedIndex + 3
					+ 77 + 90, (i - pos * 6) * 53 + 14, 0);
			g.drawString(((Card2) cards.elementAt(i)).getPrice() + ""
					, GameUtil.selectedIndex + 3 + 77 + 90
					+ Midlet.instance.gameScene.cardPrice.getWidth() + 5, (i - pos * 6)
					* 53 + 12, 0);
			// Cards that are not ready show message 19 past the price.
			if (!((Card2) cards.elementAt(i)).ready)
				g.drawString(
						Midlet.instance.messages[19],
						GameUtil.selectedIndex + 3 + 77 + 90
								+ Midlet.instance.gameScene.cardPrice.getWidth() + 5
								+ 90, (i - pos * 6) * 53 + 12, 0);
		}
		if (cards.size() > 6) {
			PanelManager.getInstance().getPanel("WJPos0").paint(g);
			PanelManager.getInstance().getPanel("WJPos1").paint(g);
		}
		if (showingDetail) {
			// Anchor 3 is HCENTER plus VCENTER, so the dialog background is centred on the canvas.
			g.drawImage(cardBg, Midlet.menuCanvas.getWidth() >> 1,
					Midlet.menuCanvas.getHeight() >> 1, 3);
			((Card2) cards.elementAt(index)).draw(g, 150, 70);
			g.drawString(((Card2) cards.elementAt(index)).getName(), 230, 70, 0);
			g.drawImage(Midlet.instance.gameScene.cardPrice, 230, 100, 0);
			g.drawString(((Card2) cards.elementAt(index)).getPrice() + "", 260, 98,
					0);
			TextUtil.drawWrappedText(g, ((Card2) cards.elementAt(index)).getInfo(),
					150, 131, 340, 80);
			g.setClip(0, 0, 480, 480);
			g.drawImage(buyButton, 120, 220, 0);
			g.drawImage(cancelButton, 280, 220, 0);
		}
	}

	/**
	 * Presses are ignored while the detail dialog is open, so rows underneath cannot be triggered.
	 */
	public void pointerPressed(int x, int y) {
		if (!showingDetail) {
			PanelManager.getInstance().getPanel("cardShop").pointerPressed(
					x, y);
			if (cards.size() > 6) {
				PanelManager.getInstance().getPanel("WJPos0").pointerPressed(
						x, y);
				PanelManager.getInstance().getPanel("WJPos1").pointerPressed(
						x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) throws IOException {
		// These hit areas repeat the button positions in paint(), so both must change together;
		// the bounds are strict, so edge pixels miss. Taps anywhere else leave the dialog open.
		if (showingDetail) {
			if (x > 280 && x < cancelButton.getWidth() + 280 && y > 220
					&& y < cancelButton.getHeight() + 220)
				showingDetail = false;
			else if (x > 120 && x < buyButton.getWidth() + 120 && y > 220
					&& y < buyButton.getHeight() + 220) {
				((Card2) cards.elementAt(index)).activate();
				showingDetail = false;
			}
		} else {
			PanelManager.getInstance().getPanel("cardShop").pointerReleased(
					x, y);
			if (cards.size() > 6) {
				PanelManager.getInstance().getPanel("WJPos0").pointerReleased(
						x, y);
				PanelManager.getInstance().getPanel("WJPos1").pointerReleased(
						x, y);
			}
		}
	}
}
