/*
 * Draws four rival rows, for players 1 to 4 of Midlet.instance.gameScene, over the game menu
 * background. Each row shows the name, the level, the sum of the heroes' getInAmount values, and a
 * gauge filled by getLove(0) with the player sprite beside it. The two captions are read once in
 * the constructor. Every x position is offset by GameUtil.selectedIndex, so the whole panel shifts
 * with that value.
 */
package com.ui.menu;

import com.a.a.bx.General;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.Midlet;

public class RivalPanel {
	javax.microedition.lcdui.Image bgImage,  itemBg;
	String captionLeft, captionRight;

	public RivalPanel() {
		bgImage = GameUtil.loadImage("gamemenu/bg");
		itemBg = GameUtil.loadImage("enemyMsg/msgbg");
		// /cof.txt is read once per caption and must have at least four lines.
		captionLeft = TextUtil.readLines("/cof.txt")[2];
		captionRight = TextUtil.readLines("/cof.txt")[3];
	}

	public void paint(javax.microedition.lcdui.Graphics g) {
		g.drawImage(bgImage, GameUtil.selectedIndex, 0, 0);
		// The players array is indexed with i + 1, so player 0 is skipped and at least five
		// players must exist.
		for (int i = 0; i < 4; i++) {
			g.drawImage(itemBg, GameUtil.selectedIndex + 15,
					0 + itemBg.getHeight() * i, 0);
			g.setColor(0);
			g.drawString(Midlet.instance.gameScene.players[i + 1].name, GameUtil.selectedIndex
					+ 15 + 20, 0 + itemBg.getHeight() * i + 20, 0);
			g.drawString(captionLeft, GameUtil.selectedIndex + 15 + 20,
					0 + itemBg.getHeight() * i + 40, 0);
			g.drawString(Midlet.instance.gameScene.players[i + 1].getLevel() + "",
					GameUtil.selectedIndex + 15 + 20 + 50, 0
							+ itemBg.getHeight() * i + 40, 0);
			g.drawString(captionRight, GameUtil.selectedIndex + 15 + 20 + 80, 0
					+ itemBg.getHeight() * i + 20, 0);
			// The total is recomputed on every paint from the current heroes vector.
			int sum = 0;
			for (int j = 0; j < Midlet.instance.gameScene.players[i + 1].heroes.size(); j++)
				sum += ((General) Midlet.instance.gameScene.players[i + 1].heroes
						.elementAt(j)).getInAmount();
			g.drawString(sum + "",
					GameUtil.selectedIndex + 15 + 20 + 130, 0
							+ itemBg.getHeight() * i + 20, 0);
			g.drawImage(Midlet.instance.gameScene.enemyMsgBg, GameUtil.selectedIndex + 15 + 20
					+ 130 + 100, 0 + itemBg.getHeight() * i + 25,
					0);
			// Clip the fill so only the percentage given by getLove(0) shows, from the bottom up.
			g.setClip(GameUtil.selectedIndex + 15 + 20 + 130 + 100, 0
					+ itemBg.getHeight() * i + 25
					+ Midlet.instance.gameScene.enemyMsgBg.getHeight()
					- Midlet.instance.gameScene.players[i + 1].getLove(0)
					* Midlet.instance.gameScene.enemyMsgBg.getHeight() / 100,
					Midlet.instance.gameScene.enemyMsgBg.getWidth(),
					Midlet.instance.gameScene.enemyMsgBg.getHeight());
			// The fill is drawn at the gauge's full position and the clip keeps only its lower
			// part. With a 40 px gauge and love 25, the clip starts 30 px below the gauge top, so
			// the bottom 10 px show.
			g.drawImage(Midlet.instance.gameScene.enemyMsg, GameUtil.selectedIndex + 15 + 20
					+ 130 + 100, 0 + itemBg.getHeight() * i + 25, 0);
			// Resetting the clip to 480x480 stops the sprite and the next rows from being cut.
			g.setClip(0, 0, 480, 480);
			// The sprite sits just right of the gauge, 8 px above the name line.
			g.drawImage(Midlet.instance.gameScene.players[i + 1].getSprite(),
					GameUtil.selectedIndex + 15 + 20 + 130 + 100
							+ Midlet.instance.gameScene.enemyMsgBg.getWidth(), 0
							+ itemBg.getHeight() * i + 20 - 8, 0);
		}
	}
}
