package com.ui.menu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.PanelManager;
import com.a.a.cb.ToggleButton;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;
import me.gall.main.Scene;

/**
 * Options screen. audioOn holds the sound setting, vibrateOn is what the vibrate control
 * toggles, and back returns to MainMenuScreen.
 */
public class OptionPanel implements ControlListener,Scene {
	Image dashBackground;//背景
	Image optionImage;
	Image okImage;
	Image cancelImage;
	
	public OptionPanel(){
		dashBackground = GameUtil.loadImage("mainMenu/mainmenu_dash");
		optionImage = GameUtil.loadImage("mainMenu/option");
		okImage = GameUtil.loadImage("mainMenu/ok");
		cancelImage = GameUtil.loadImage("mainMenu/cancel");
		
		Image backImage = GameUtil.loadImage("mainMenu/back");
		PanelManager.getInstance().getPanel(getTitle()).addControl(new ToggleButton("back", Midlet.menuCanvas.getWidth()-backImage.getWidth(), 
				Midlet.menuCanvas.getHeight()-backImage.getHeight(), 
				backImage.getWidth(), backImage.getHeight() , backImage, backImage));
		PanelManager.getInstance().getPanel(getTitle()).setListener(this);
	}
	
	@Override
	public void onControlPressed(Control c) {

	}

	@Override
	public void onControlReleased(Control c) throws IOException {
		if(c.getName().equals("back")){
			Midlet.menuCanvas.setPane(new MainMenuScreen());
		}
		if(c.getName().equals("sound")){
			// Turning audioOn off stops music at once and turning it on restarts it;
			// pointerPressed repeats this toggle.
			GameUtil.audioOn = !GameUtil.audioOn;
			if(!GameUtil.audioOn){
				Midlet.mainCanvas.stopMusic();
			} else {
				Midlet.mainCanvas.playMusic();
			}
		}
		if(c.getName().equals("vibrate")){
			GameUtil.vibrateOn = !GameUtil.vibrateOn;
		}
	}

	@Override
	public String getTitle() {
		return "OptionPanel";
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(dashBackground, 0, 0, 0);
		g.drawImage(optionImage, Midlet.menuCanvas.getWidth()>> 1, Midlet.menuCanvas.getHeight()>> 1, 3);
		PanelManager.getInstance().getPanel("OptionPanel").paint(g);

		if(GameUtil.audioOn){
			// Indicator positions are fixed pixels, not scaled to the canvas.
			g.drawImage(okImage, 164, 120, 0);
		}else{
			g.drawImage(cancelImage, 164, 120, 0);
		}
		if(GameUtil.vibrateOn){
			g.drawImage(okImage, 164, 181, 0);
		}else{
			g.drawImage(cancelImage, 164, 181, 0);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		
	}

	@Override
	public void pointerPressed(int x, int y) throws IOException {
		// Toggles act on press using raw bands: y 1 to 149 at any x for sound, and y 151 to 319
		// left of 385 for vibrateOn. Only presses outside these bands, including y exactly 150,
		// reach the panel, so the back button works only outside them.
		if (y > 0 && y < 150) {
			GameUtil.audioOn = !GameUtil.audioOn;
			if(!GameUtil.audioOn){
				Midlet.mainCanvas.stopMusic();
			} else {
				Midlet.mainCanvas.playMusic();
			}
		} else if (y > 150 && y < 320 && x < 385) {
			GameUtil.vibrateOn = !GameUtil.vibrateOn;
		} else {
			PanelManager.getInstance().getPanel("OptionPanel").pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) throws IOException {
		// Releases always go to the panel, even after a press handled by the bands above.
		PanelManager.getInstance().getPanel("OptionPanel").pointerReleased(x, y);
	}

}
