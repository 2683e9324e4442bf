/*
 * Shows the current player's summary: a level badge, an experience bar, a rank image chosen by
 * money, a portrait and four label/value rows. The constructor fixes the images and label text
 * once. Paint reads the player at GameUtil.cardIndex, the cities and the heroes from
 * Midlet.instance.gameScene on every call, so the numbers follow the game while the rank image
 * does not.
 */
package com.ui.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.General;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.Midlet;

public class LevelInfoPanel {
   String[] textLines = new String[4];
   String levelPrefix = "";
   Image levelImage = GameUtil.loadImage("enemyMsg/level");
   Image messageImage = GameUtil.loadImage("enemyMsg/msg");
   Image wujiangImage;
   Image expBgImage;
   Image expImage;
   Image achievementImage;

   public LevelInfoPanel() {
      for(int i = 0; i < this.textLines.length; i++) {
         // The text must hold at least nine lines for indexes 5 to 8.
         this.textLines[i] = TextUtil.readLines("/cof.txt")[i + 5];
      }

      // Portrait wj_68 needs both GameUtil.musicOn and purchasedFlags[1] to be set; otherwise
      // wj_28 is used.
      if (GameUtil.musicOn && GameUtil.purchasedFlags[1]) {
         this.wujiangImage = GameUtil.loadImage("wujiang/wj_68");
      } else {
         this.wujiangImage = GameUtil.loadImage("wujiang/wj_28");
      }

      this.expBgImage = GameUtil.loadImage("enemyMsg/expbg");
      this.expImage = GameUtil.loadImage("enemyMsg/exp");
      this.levelPrefix = TextUtil.readLines("/cof.txt")[2];
      // Money picks the first of seven images whose upper bound it falls below. For example, 60000
      // fails < 50000 and passes < 100000, giving achievement_2, and 9900000 or more gives
      // achievement_6.
      if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 5000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_0");
      } else if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 50000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_1");
      } else if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 100000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_2");
      } else if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 1000000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_3");
      } else if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 4000000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_4");
      } else if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() < 9900000) {
         this.achievementImage = GameUtil.loadImage("game/achievement_5");
      } else {
         this.achievementImage = GameUtil.loadImage("game/achievement_6");
      }

   }

   public void paint(Graphics g) {
      // Anchor 17 is HCENTER | TOP. The x is the middle of the area to the right of a strip
      // GameUtil.selectedIndex wide: canvas 480 and strip 80 give 240 + 40 = 280, the centre of
      // 80..480. The rank image is drawn at the same point, over the level image.
      g.drawImage(this.levelImage, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1), 20, 17);
      g.drawImage(this.achievementImage, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1), 20, 17);
      // The bar background sits 5 pixels below the level image. Anchor 20 is TOP | LEFT, so the
      // bar and its clipped fill share one left edge.
      g.drawImage(this.expBgImage, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1) - (this.expBgImage.getWidth() >> 1), this.levelImage.getHeight() + 20 + 5, 20);
      int x = (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1) - (this.expBgImage.getWidth() >> 1);
      int y = this.levelImage.getHeight() + 20 + 5;
      int exp = Midlet.instance.gameScene.players[GameUtil.cardIndex].exp;
      // Fill width is expImage width * exp / expToNext. For example, width 100, exp 30 and
      // toNext 120 give 25. Multiplying first keeps the fraction, and expToNext must be
      // nonzero.
      g.setClip(x, y, this.expImage.getWidth() * exp / Midlet.instance.gameScene.players[GameUtil.cardIndex].expToNext, this.expImage.getHeight());
      g.drawImage(this.expImage, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1) - (this.expBgImage.getWidth() >> 1), this.levelImage.getHeight() + 20 + 5, 20);
      // Resets the clip to a fixed 480 by 480 region, not the canvas size.
      g.setClip(0, 0, 480, 480);
      g.setColor(0);
      // The level text is drawn in black one pixel down-right and one pixel up-left, then in white
      // (-1 sets all RGB bits) on top, which gives an outlined label.
      g.drawString(levelPrefix + Midlet.instance.gameScene.players[GameUtil.cardIndex].level, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1) + 1, this.levelImage.getHeight() + 20 + 5 + 1, 17);
      g.drawString(levelPrefix + Midlet.instance.gameScene.players[GameUtil.cardIndex].level, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1) - 1, this.levelImage.getHeight() + 20 + 5 - 1, 17);
      g.setColor(-1);
      g.drawString(levelPrefix + Midlet.instance.gameScene.players[GameUtil.cardIndex].level, (Midlet.menuCanvas.getWidth() >> 1) + (GameUtil.selectedIndex >> 1), this.levelImage.getHeight() + 20 + 5, 17);
      g.drawImage(this.messageImage, GameUtil.selectedIndex + 8, 150, 0);
      // Anchor 40 is BOTTOM | RIGHT, so the portrait's bottom-right corner sits at the canvas's
      // right edge, 20 pixels above the bottom.
      g.drawImage(this.wujiangImage, Midlet.menuCanvas.getWidth(), Midlet.menuCanvas.getHeight() - 20, 40);
      g.setColor(0);

      for(int i = 0; i < this.textLines.length; i++) {
         // Row i is at y = 170 + i * (FONT_HEIGHT + 5). The values below use the same rows,
         // shifted four character widths right of the labels.
         g.drawString(this.textLines[i], GameUtil.selectedIndex + 30, (GameUtil.FONT_HEIGHT + 5) * i + 170, 0);
      }

      int bonusSum = 0;

      int i;
      // Adds the upgradeCost of each city whose getForces equals the player's force id.
      for(i = 0; i < Midlet.instance.gameScene.cities.length; i++) {
         if (Midlet.instance.gameScene.cities[i].getForces() == Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()) {
            bonusSum += Midlet.instance.gameScene.cities[i].upgradeCost;
         }
      }

      // total value: money, bonuses of the same force and the price of every hero
      i = Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() + bonusSum;

      // i now holds the running total, and each hero adds its getPrice. For example, money 3000,
      // city costs of 500 and heroes priced 200 and 300 give 4000 on row 0.
      for(int h = 0; h < Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size(); h++) {
         i += ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(h)).getPrice();
      }

      g.drawString("" + i, GameUtil.selectedIndex + 30 + GameUtil.FONT_WIDTH * 4, (GameUtil.FONT_HEIGHT + 5) * 0 + 170, 0);
      g.drawString(Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() + "", GameUtil.selectedIndex + 30 + GameUtil.FONT_WIDTH * 4, (GameUtil.FONT_HEIGHT + 5) * 1 + 170, 0);
      g.drawString(Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size() + "", GameUtil.selectedIndex + 30 + GameUtil.FONT_WIDTH * 4, (GameUtil.FONT_HEIGHT + 5) * 2 + 170, 0);
      // Row 3 shows the sum of getInAmount over the player's heroes, which is 0 with no heroes.
      int inSum = 0;

      for(int h = 0; h < Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size(); h++) {
         inSum += ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(h)).getInAmount();
      }

      g.drawString(inSum + "", GameUtil.selectedIndex + 30 + GameUtil.FONT_WIDTH * 4, (GameUtil.FONT_HEIGHT + 5) * 3 + 170, 0);
   }
}
