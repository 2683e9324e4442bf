/*
 * A loading pane that, when built, blacks out the menu canvas and resumes the game, then draws a
 * three-frame animation centred on the panel. On the third call to run it starts one
 * ScreenSwitchThread, which reads index to choose the next screen.
 */
package com.ui.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;
import me.gall.main.Pane;

public class LoadingScreen implements Pane {
   String title = "";
   int index = 0;
   Image[] loadTopImages = new Image[3];
   Image[] loadBottomImages = new Image[3];
   int frame = 0;
   int tickCount = 0;

   public LoadingScreen(int index) {
      this.index = index;
      Midlet.menuCanvas.setPane(new BlackScreen());
      Midlet.resumeGame();
      this.loadTopImages = new Image[3];

      int j;
      // Top frames come from game/load0 to load2 and bottom frames from load3 to load5, so index j
      // in both arrays belongs to the same frame.
      for(j = 0; j < this.loadTopImages.length; ++j) {
         this.loadTopImages[j] = GameUtil.loadImage("game/load" + j);
      }

      for(j = 3; j < 6; ++j) {
         this.loadBottomImages[j - 3] = GameUtil.loadImage("game/load" + j);
      }

   }

   @Override
   public void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, GameUtil.panelWidth, GameUtil.panelMaxWidth);
      g.setColor(-1);
      // Anchor 3 is HCENTER | VCENTER, so the top frame is centred on the panel.
      g.drawImage(this.loadTopImages[this.frame], GameUtil.panelWidth >> 1, GameUtil.panelMaxWidth >> 1, 3);
      // The bottom image is centred just below the top one. For example, height 240, top 40 and
      // bottom 20 give 120 + 20 + 10 = 150.
      g.drawImage(this.loadBottomImages[this.frame], GameUtil.panelWidth >> 1, (GameUtil.panelMaxWidth >> 1) + (this.loadTopImages[this.frame].getHeight() >> 1) + (this.loadBottomImages[this.frame].getHeight() >> 1), 3);
      // The frame advances once per paint and wraps from 2 to 0, so the animation speed follows
      // the paint rate.
      if (this.frame == this.loadTopImages.length - 1) {
         this.frame = 0;
      } else {
         ++this.frame;
      }

   }

   @Override
   public void pointerDragged(int i, int j) {
   }

   @Override
   public void pointerPressed(int i, int j) {
   }

   @Override
   public void pointerReleased(int i, int j) {
   }

   @Override
   public void run() {
      // start loading on the third tick, once the loading screen has been shown
      if (this.tickCount == 2) {
         (new ScreenSwitchThread(this)).start();
      }

      ++this.tickCount;
   }
}
