/*
 * Builds the "Option" panel as a 3x3 button grid and reacts to releases by changing global
 * settings or game flow. The top row holds toggles for music, vibration and help, each checked
 * when its `GameUtil` flag is off. The middle row holds save, "shangchuan" and "toTeach" buttons,
 * and the bottom row holds placeholder buttons. Releases flip static `GameUtil` flags, save the
 * game, switch to a loading screen, or queue overlay messages. `paint` and the pointer methods
 * simply forward to the panel.
 */
package com.ui.menu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import com.a.a.cb.ToggleButton;
import com.a.a.cd.GameUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class OptionScreen implements ControlListener  {
	
	public OptionScreen() {

		
		// Empties the shared "Option" panel so controls from an earlier `OptionScreen` are not
		// kept alongside the new ones.
		removeAll();
		{
			// Music toggle sits at column 0, row 0. Its checked state is set to the inverse of
			// `audioOn`, so checked means audio is off.
			Image buttonImage0 = GameUtil.loadImage("gamemenu/option_0");
			Image buttonImage0_ = GameUtil.loadImage("gamemenu/option_0_pressed");
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ToggleButton("music", GameUtil.selectedIndex, 0,
							buttonImage0.getWidth(), buttonImage0.getHeight(),
							buttonImage0, buttonImage0_));
			((ToggleButton) (PanelManager.getInstance().getPanel("Option").findControl("music"))).setChecked(!GameUtil.audioOn);
		}
		{
			Image buttonImage0 = GameUtil.loadImage("gamemenu/option_1");
			Image buttonImage0_ = GameUtil
					.loadImage("gamemenu/option_1_pressed");

			// Vibrate toggle sits one image width to the right (column 1), checked when
			// `vibrateOn` is false.
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ToggleButton("Vibrate", GameUtil.selectedIndex
							+ buttonImage0.getWidth(), 0, buttonImage0
							.getWidth(), buttonImage0.getHeight(),
							buttonImage0, buttonImage0_));
			((ToggleButton) (PanelManager.getInstance().getPanel("Option").findControl("Vibrate"))).setChecked(!GameUtil.vibrateOn);
		}
		{
			Image buttonImage0 = GameUtil.loadImage("gamemenu/option_2");
			Image buttonImage0_ = GameUtil
					.loadImage("gamemenu/option_2_pressed");

			// Help toggle sits at column 2 (x = selectedIndex + 2 × width). The ternary below is
			// the same inversion as the other toggles: checked when `helpOn` is false.
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ToggleButton("help", GameUtil.selectedIndex
							+ buttonImage0.getWidth() * 2, 0, buttonImage0
							.getWidth(), buttonImage0.getHeight(),
							buttonImage0, buttonImage0_));
			((ToggleButton) (PanelManager.getInstance().getPanel("Option").findControl(
					"help"))).setChecked(GameUtil.helpOn ? false
					: true);
		}
		{
			Image buttonImage3 = GameUtil.loadImage("gamemenu/option_3");

			// Save button sits at column 0, row 1 (y = one image height). It uses the same image
			// for both states, so it shows no pressed look.
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ImageButton("save", GameUtil.selectedIndex,
							buttonImage3.getHeight(), buttonImage3.getWidth(),
							buttonImage3.getHeight(), buttonImage3, buttonImage3));
		}
		{
			Image buttonImage3 = GameUtil.loadImage("gamemenu/backMenu");
			// The "shangchuan" button uses the backMenu image and sits at column 1, row 1.
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ImageButton("shangchuan", GameUtil.selectedIndex
							+ buttonImage3.getWidth(), buttonImage3.getHeight(),
							buttonImage3.getWidth(), buttonImage3.getHeight(),
							buttonImage3, buttonImage3));
		}
		{
			Image buttonImage6 = GameUtil.loadImage("gamemenu/option_6");
			// The "toTeach" button fills column 2, row 1.
			PanelManager
					.getInstance()
					.getPanel("Option")
					.addControl(new ImageButton("toTeach", GameUtil.selectedIndex + buttonImage6.getWidth()*2,
							buttonImage6.getHeight()*1, buttonImage6.getWidth(), buttonImage6.getHeight(),
							buttonImage6, buttonImage6));
		}
		{
			Image buttonImage6 = GameUtil.loadImage("gamemenu/null");
			// For i from 6 to 8 the position is column i % 3, row 2; e.g. i=7 gives x =
			// selectedIndex + width, y = 2 × height. Names null6 to null8 match no release branch.
			for(int i =6 ; i<9; i++){
				PanelManager
				.getInstance()
				.getPanel("Option")
				.addControl(new ImageButton("null"+i, GameUtil.selectedIndex + i%3*buttonImage6.getWidth() ,
						i/3*buttonImage6.getHeight(),
						buttonImage6.getWidth(), buttonImage6.getHeight(), buttonImage6, buttonImage6));
			}
		}
		PanelManager.getInstance().getPanel("Option").setListener(this);

	}
	
	public void removeAll(){
		PanelManager.getInstance().getPanel("Option").clear();
	}

	@Override
	public void onControlPressed(Control control) {


	}

	@Override
	public void onControlReleased(Control control) throws IOException {
		// Every released control name is printed to standard output before dispatch.
		System.out.println(" "+control.getName());
		// Music flips `audioOn`, then stops or starts music so playback matches the new value.
		if (control.getName().equals("music")) {
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			GameUtil.audioOn = GameUtil.audioOn ? false : true;
			if(!GameUtil.audioOn){
				Midlet.mainCanvas.stopMusic();
			}else{
				Midlet.mainCanvas.playMusic();
			}
		} else if (control.getName().equals("Vibrate")) {
			GameUtil.vibrateOn = GameUtil.vibrateOn ? false : true;
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("help")) {
			GameUtil.helpOn = GameUtil.helpOn ? false : true;
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("save")) {
			// Calls `saveMode` before `saveGame`, then queues `configLines[16]` on the overlay
			// with argument 1. The screen stays open.
			Midlet.instance.saveMode();
			Midlet.instance.gameScene.saveGame();
			Midlet.instance.overlay.enqueue(Midlet.instance.configLines[16], 1);
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);

			return;
		}else if (control.getName().equals("toTeach")) {
			// Saves first so progress is kept before leaving. It then resets `wujiangId` to 0,
			// raises `dirtyFlag` and `tutorialFromGame`, and replaces the canvas pane with
			// `LoadingScreen(1)`.
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			Midlet.instance.saveMode();
			Midlet.instance.gameScene.saveGame();
			GameUtil.wujiangId = 0;
			GameUtil.dirtyFlag = true;
			GameUtil.tutorialFromGame = true;
			Midlet.mainCanvas.setPane(new LoadingScreen(1));
		} else if (control.getName().equals("backmenu")
				|| control.getName().equals("shangchuan")) {
			// Queues `messages[27]` and `messages[28]` with argument 3 and stays on this screen.
			Midlet.instance.overlay.enqueue(Midlet.instance.messages[27], 3);
			Midlet.instance.overlay.enqueue(Midlet.instance.messages[28], 3);
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			return;
		}
	}

	public void paint(Graphics g) {
		PanelManager.getInstance().getPanel("Option").paint(g);
	}

	public void pointerPressed(int x, int y) {
		PanelManager.getInstance().getPanel("Option").pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) throws IOException {
		PanelManager.getInstance().getPanel("Option").pointerReleased(x, y);
	}

}
