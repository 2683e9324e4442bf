package com.ui.menu;

import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.Midlet;

public class OwnedListPanel {
	javax.microedition.lcdui.Image[] posImages = new javax.microedition.lcdui.Image[2];
	int pos = 0;
	javax.microedition.lcdui.Image bgImage;
	String label;

	public OwnedListPanel() {
		posImages[0] = GameUtil.loadImage("wujiang/pos0");
		posImages[1] = GameUtil.loadImage("wujiang/pos1");
		bgImage = GameUtil.loadImage("card/card_shop_bg");
		label = TextUtil.readLines("/cof.txt")[4];
	}

	/**
	 * For example, 3725 seconds gives "1 : 2 : 5".
	 */
	public String formatTime(int sec) {
		int h = sec / 3600;
		int m = (sec % 3600) / 60;
		int s = sec % 3600 % 60;
		return h + " : " + m + " : " + s;
	}

	public void paint(javax.microedition.lcdui.Graphics g) {
		for (int i = 0; i < 6; i++) {
			g.drawImage(bgImage, GameUtil.selectedIndex,
					bgImage.getHeight() * i, 0);
		}
		// Counts only the set flags, so owned cards fill rows from the top with no gaps.
		int offset = 0;
		for (int i = 0; i < Midlet.instance.gameScene.players[GameUtil.cardIndex].flags.length; i++) {
			if (Midlet.instance.gameScene.players[GameUtil.cardIndex].flags[i]) {
				g.drawImage(Midlet.instance.cards[i].getImage(),
						GameUtil.selectedIndex + 3,
						(offset - pos * 6) * 53 + 3, 0);
				g.setColor(0);
				g.drawString(label, GameUtil.selectedIndex + 3 + 80,
						(offset - pos * 6) * 53 + 13, 0);
				g.drawString(
						formatTime(Midlet.instance.cards[i].timer),
						GameUtil.selectedIndex + 3 + 80
								+ label.length()
								* GameUtil.FONT_WIDTH,
						(offset - pos * 6) * 53 + 13, 0);
				offset++;
			}
		}
	}
}
