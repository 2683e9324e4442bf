/*
 * Performs the screen change chosen by the owning LoadingScreen's index, on its own thread. Index
 * 0 opens the story dialog and story map. Indexes 1 to 3 close and reopen the game scene, and 1
 * also calls loadGame when GameUtil.isLoading is set. Exceptions are printed and swallowed, and
 * other indexes do nothing.
 */
package com.ui.menu;

import com.a.a.stage.StoryDialogScreen;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;

class ScreenSwitchThread extends Thread {
   private final LoadingScreen owner;

   ScreenSwitchThread(LoadingScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         switch(this.owner.index) {
         case 0:
            Midlet.mainCanvas.setPane(new StoryDialogScreen());
            Midlet.menuCanvas.setPane(new StoryMapScreen());
            break;
         case 1:
            Midlet.instance.closeGameScene();
            Midlet.instance.showGameScene();
            if (GameUtil.isLoading) {
               Midlet.instance.gameScene.loadGame();
            }
            break;
         case 2:
            Midlet.instance.closeGameScene();
            Midlet.instance.showGameScene();
            break;
         case 3:
            Midlet.instance.closeGameScene();
            Midlet.instance.showGameScene();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
