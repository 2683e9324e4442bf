/*
 * Runs a four-tab in-game menu. A column of toggle buttons named left0 to left3 on the panel
 * titled GameMenuPanel picks which of four sub-screens is live, and paint and pointer events go
 * first to that button panel and then to the sub-screen for currentTab. setMode builds the chosen
 * sub-screen and drops the one it replaces. While GameUtil.dirtyFlag is set, a hint dialog from
 * the game scene is drawn over the menu, and releases inside its area step GameUtil.menuCursor
 * through the tutorial until one of three exits leaves the menu.
 */
package com.ui.menu;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.PanelManager;
import com.a.a.cb.ToggleButton;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;
import me.gall.main.Scene;
import me.gall.main.GameScreen;

public class GameMenuScreen implements ControlListener, Scene {
   public SceneScreen itemPanel;
   public ShopMenu shopPanel;
   public OptionScreen optionScreen;
   /**
    * Index 0 to 3 of the live tab. Paint and the pointer handlers call that tab's panel without a
    * null check, so its field must be set.
    */
   int currentTab = 0;
   int pendingTab = 0;
   Vector entries = new Vector();
   Image background = GameUtil.loadImage("gamemenu/bg");
   public MenuScreen mainPanel;

   /**
    * resetPanels runs first and clears the GameMenuPanel controls, so building this screen again
    * does not add a second set of buttons.
    */
   public GameMenuScreen() {
      this.resetPanels();

      for(int i = 0; i < 4; i++) {
         Image normal = GameUtil.loadImage("gamemenu/leftbutton" + i);
         Image pressed = GameUtil.loadImage("gamemenu/leftbutton_pressed" + i);
         // The first button image's width is stored once in GameUtil.selectedIndex. Paint uses it
         // as the background's x, and LevelInfoPanel uses it as a left offset.
         if (GameUtil.selectedIndex == 0) {
            GameUtil.selectedIndex = normal.getWidth();
         }

         // Buttons stack from y 0 with no gap: button i sits at height * i, so with 40-pixel
         // images left2 starts at 80.
         PanelManager.getInstance().getPanel(this.getTitle()).addControl(new ToggleButton("left" + i, 0, normal.getHeight() * i + 0, normal.getWidth(), normal.getHeight(), normal, pressed));
      }

      ((ToggleButton)PanelManager.getInstance().getPanel(this.getTitle()).findControl("left1")).setChecked(true);
      PanelManager.getInstance().getPanel(this.getTitle()).setListener(this);
      // The constructor opens on tab 1 directly, without setMode, to match the left1 button
      // checked above.
      this.mainPanel = new MenuScreen();
      this.currentTab = 1;
   }

   @Override
   public void onControlPressed(Control control) {
   }

   @Override
   public void onControlReleased(Control control) {
      // Any name containing left counts as a tab button. The digit is read at index 4, which
      // assumes the name begins with left.
      if (control.getName().indexOf("left") != -1) {
         // the tab number is the digit after "left"
         this.setMode(Integer.parseInt("" + control.getName().charAt(4)));
         Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
      }

   }

   /**
    * Unchecks the old button and builds a fresh sub-screen for the new tab. When the tab changes,
    * it then nulls the old tab's field; picking the current tab again just rebuilds it. Finally it
    * clears GameUtil.isPaused and GameUtil.isBoss and checks the new button. For example, tab 0
    * with currentTab 2 sets itemPanel and clears shopPanel.
    */
   public void setMode(int tab) {
      ((ToggleButton)PanelManager.getInstance().getPanel(this.getTitle()).findControl("left" + this.currentTab)).setChecked(false);
      if (this.currentTab != tab) {
         switch(tab) {
         case 0:
            this.itemPanel = new SceneScreen();
            break;
         case 1:
            this.mainPanel = new MenuScreen();
            break;
         case 2:
            this.shopPanel = new ShopMenu();
            break;
         case 3:
            this.optionScreen = new OptionScreen();
         }

         switch(this.currentTab) {
         case 0:
            this.itemPanel = null;
            break;
         case 1:
            this.mainPanel = null;
            break;
         case 2:
            this.shopPanel = null;
            break;
         case 3:
            this.optionScreen = null;
         }
      } else {
         switch(tab) {
         case 0:
            this.itemPanel = new SceneScreen();
            break;
         case 1:
            this.mainPanel = new MenuScreen();
            break;
         case 2:
            this.shopPanel = new ShopMenu();
            break;
         case 3:
            this.optionScreen = new OptionScreen();
         }
      }

      this.currentTab = tab;
      GameUtil.isPaused = false;
      GameUtil.isBoss = false;
      ((ToggleButton)PanelManager.getInstance().getPanel(this.getTitle()).findControl("left" + this.currentTab)).setChecked(true);
   }

   @Override
   public String getTitle() {
      return "GameMenuPanel";
   }

   /**
    * Calls removeAll on each sub-screen that exists, drops all four references and clears the
    * button panel. A tab panel must be built again before paint or a pointer handler runs.
    */
   public void resetPanels() {
      if (this.mainPanel != null) {
         this.mainPanel.removeAll();
      }

      if (this.itemPanel != null) {
         this.itemPanel.removeAll();
      }

      if (this.shopPanel != null) {
         this.shopPanel.removeAll();
      }

      if (this.optionScreen != null) {
         this.optionScreen.removeAll();
      }

      this.mainPanel = null;
      this.itemPanel = null;
      this.shopPanel = null;
      this.optionScreen = null;
      PanelManager.getInstance().getPanel(this.getTitle()).clear();
   }

   @Override
   public void paint(Graphics g) {
      // With GameUtil.touchDrag set, only the black fill is drawn: no background, buttons, tab or
      // hint dialog.
      if (GameUtil.touchDrag) {
         g.setColor(0);
         g.fillRect(0, 0, GameUtil.panelWidth, GameUtil.panelMaxWidth);
      } else {
         g.drawImage(this.background, GameUtil.selectedIndex, 0, 0);
         PanelManager.getInstance().getPanel(this.getTitle()).paint(g);
         switch(this.currentTab) {
         case 0:
            this.itemPanel.paint(g);
            break;
         case 1:
            this.mainPanel.paint(g);
            break;
         case 2:
            this.shopPanel.paint(g);
            break;
         case 3:
            this.optionScreen.paint(g);
         }

         if (GameUtil.dirtyFlag) {
            Midlet.instance.gameScene.tutorial.paintHint(g);
            // When menuCursor is exactly 26, resumeGame is called from inside paint on each frame
            // it stays at 26.
            if (GameUtil.menuCursor == 26) {
               Midlet.resumeGame();
            }
         }

      }
   }

   @Override
   public void pointerDragged(int x, int y) {
   }

   @Override
   public void pointerPressed(int x, int y) {
      // while the dialog is shown, only presses inside its touch area get through
      if ((!GameUtil.dirtyFlag || (GameUtil.frameDelay == 2 || !GameUtil.softKeyMode && Midlet.paused && GameUtil.frameDelay == 0) && Midlet.instance.gameScene.pressed && x > Midlet.instance.gameScene.panelX && x < Midlet.instance.gameScene.panelX + Midlet.instance.gameScene.panelWidth && y > Midlet.instance.gameScene.panelY && y < Midlet.instance.gameScene.panelY + Midlet.instance.gameScene.panelHeight) && !GameUtil.inAuction) {
         // The button panel gets the press first, then the live tab's sub-screen.
         PanelManager.getInstance().getPanel(this.getTitle()).pointerPressed(x, y);
         switch(this.currentTab) {
         case 0:
            this.itemPanel.pointerPressed(x, y);
            break;
         case 1:
            this.mainPanel.pointerPressed(x, y);
            break;
         case 2:
            this.shopPanel.pointerPressed(x, y);
            break;
         case 3:
            this.optionScreen.pointerPressed(x, y);
         }

      }
   }

   @Override
   public void pointerReleased(int x, int y) throws IOException {
      System.out.println("===1");
      // This is the same dialog gate as in pointerPressed. The release is dropped unless
      // frameDelay is 2, or soft keys are off with the game paused and frameDelay 0.
      if (GameUtil.dirtyFlag) {
         if (GameUtil.frameDelay != 2 && (GameUtil.softKeyMode || !Midlet.paused || GameUtil.frameDelay != 0)) {
            return;
         }

         if (Midlet.instance.gameScene.pressed) {
            // Releases on or outside the dialog's edges are ignored, because the bounds are
            // strict.
            if (x <= Midlet.instance.gameScene.panelX || x >= Midlet.instance.gameScene.panelX + Midlet.instance.gameScene.panelWidth || y <= Midlet.instance.gameScene.panelY || y >= Midlet.instance.gameScene.panelY + Midlet.instance.gameScene.panelHeight) {
               return;
            }

            // Each release inside the dialog advances one tutorial step. With tutorialCount 5, the
            // release that moves menuCursor from 5 to 6 picks one of the three exits below.
            ++GameUtil.menuCursor;
            if (GameUtil.menuCursor > Midlet.instance.gameScene.tutorialCount) {
               if (GameUtil.hasPendingDialog) {
                  GameUtil.hasPendingDialog = false;
                  Midlet.instance.startGame();
               } else if (GameUtil.tutorialFromGame) {
                  GameUtil.tutorialFromGame = false;
                  GameUtil.dirtyFlag = false;
                  GameUtil.isLoading = true;
                  Midlet.instance.loadMode();
                  Midlet.mainCanvas.setPane(new LoadingScreen(1));
               } else {
                  GameUtil.dirtyFlag = false;
                  GameUtil.mode = 0;
                  GameUtil.wujiangId = 0;
                  Midlet.mainCanvas.setPane(new LoadingScreen(0));
               }
            }

            // The scene and its tutorial are re-initialised with the new step even after an exit
            // branch has run.
            Midlet.instance.gameScene.init(GameUtil.menuCursor);
            Midlet.instance.gameScene.tutorial.init(GameUtil.menuCursor);
         } else {
            // When the scene is not pressed, the release is only logged and still goes on to the
            // dispatch below.
            System.out.println("====1");
         }
      }

      // While GameUtil.inAuction is set, neither the buttons nor the sub-screen see the release. A
      // release that passed the dialog handling above also lands here.
      if (!GameUtil.inAuction) {
         PanelManager.getInstance().getPanel(this.getTitle()).pointerReleased(x, y);
         switch(this.currentTab) {
         case 0:
            this.itemPanel.pointerReleased(x, y);
            break;
         case 1:
            this.mainPanel.pointerReleased(x, y);
            break;
         case 2:
            this.shopPanel.pointerReleased(x, y);
            break;
         case 3:
            this.optionScreen.pointerReleased(x, y);
         }

      }
   }
}
