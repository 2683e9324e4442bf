/*
 * Builds a 3x3 "scene" grid of buttons named changjing_0 to changjing_8. A release picks a city
 * index and game-scene state, then resumes the game. `paint` draws the grid, then overlays each
 * slot's city icon and the players whose force matches that city. Slots 0 to 3 map to cities 0 to
 * 3 and slots 5 to 8 map to cities 4 to 7, so both methods must apply the same shift.
 */
package com.ui.menu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.City;
import com.a.a.bx.FriendScene;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import com.a.a.cd.GameUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class SceneScreen implements ControlListener {
	public SceneScreen() {
		removeAll();
		for(int i = 0 ; i<9 ;i++){
			Image image1 = GameUtil.loadImage("gamemenu/b0_"+i);
			// Each button is placed at column i % 3 and row i / 3 of a grid of image-sized cells,
			// offset by `GameUtil.selectedIndex`.
			PanelManager.getInstance().getPanel("scene").addControl(new ImageButton("changjing_"+i,GameUtil.selectedIndex+i%3*image1.getWidth(), i/3*image1.getHeight(), image1.getWidth(), image1.getHeight(), image1, image1));
		}
		PanelManager.getInstance().getPanel("scene").setListener(this);
		
	}

	@Override
	public void onControlPressed(Control control) {
		
	}

	@Override
	public void onControlReleased(Control control) {
		// `charAt(10)` reads only the single character after the ten-letter prefix, so this parse
		// works only for slots 0 to 9.
		if(control.getName().indexOf("changjing_")!=-1){
			// the digit after "changjing_" is the button's grid slot
			int i = Integer.parseInt(""+control.getName().charAt(10));
			// Slots above 4 map to city i-1 (slot 7 gives `heroIndex` 6). Any such slot resets
			// state, `hasResult`, `selectedIndex` and mode on `cities[6]`, not only the chosen
			// city.
			if(i>4){
				GameUtil.heroIndex = i-1;
				((FriendScene) Midlet.instance.gameScene.cities[6]).state=0;
				((FriendScene) Midlet.instance.gameScene.cities[6]).hasResult=false;
				((FriendScene) Midlet.instance.gameScene.cities[6]).selectedIndex=-1;
				((FriendScene) Midlet.instance.gameScene.cities[6]).mode=-1;
				
				Midlet.instance.gameScene.state = 1 ;
				if(GameUtil.heroIndex != 6)
					GameUtil.bgImage = GameUtil
							.loadImage("city/map" + GameUtil.heroIndex);
			}else if(i == 4){
				Midlet.instance.gameScene.state = 0;
			}else{
				GameUtil.heroIndex = i;
				Midlet.instance.gameScene.state = 1;
				if(GameUtil.heroIndex != 6)
					GameUtil.bgImage = GameUtil
							.loadImage("city/map" + GameUtil.heroIndex);
			}
			// Only slot 7 (`heroIndex` 6) sets `inFriendCity`; it is also the one city whose map
			// image is not loaded. The `pos` reset below uses `heroIndex`, which for slot 4 is
			// still the previous city.
			if(i == 7){
				GameUtil.inFriendCity = true;
			} else {
				GameUtil.inFriendCity = false;
			}
			 ((City) Midlet.instance.gameScene.cities[GameUtil.heroIndex]).pos=0;
			 Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		}
		// Runs after every release, even when the control name lacks the changjing_ prefix.
		Midlet.resumeGame();
	}
	

	public void paint(Graphics g) {
		PanelManager.getInstance().getPanel("scene").paint(g);
		// grid slot 4 has no city, so slots after it map to the previous city index
		for (int i = 0; i < Midlet.instance.gameScene.cities.length + 1; i++) {
			if(i>4){
				// When a city's `getForces` is not -1, every player whose `getForceId` equals it
				// is drawn. Players are drawn at x = selectedIndex + 137 × (column + 1), y = 104 ×
				// (row + 1); e.g. slot 5 gives selectedIndex + 411, 208.
				if (Midlet.instance.gameScene.cities[i - 1].getForces() != -1) {
					for (int j = 0; j < Midlet.instance.gameScene.players.length; j++) {
						if (Midlet.instance.gameScene.players[j].getForceId() == Midlet.instance.gameScene.cities[i - 1]
								.getForces())
							Midlet.instance.gameScene.players[j].draw(g,
									GameUtil.selectedIndex + 137 + i % 3*137, i/3*104+104);
					}
				}

				// The icon for slot 5 lands at x = selectedIndex + 280, y = 107. Slots below 4 get
				// an extra 1 pixel right and 3 pixels down.
				Midlet.instance.gameScene.cities[i - 1].drawIcon(g, GameUtil.selectedIndex+i%3*140,
						i/3*107+0);
			}else if (i != 4) {
				if (Midlet.instance.gameScene.cities[i].getForces() != -1) {
					for (int j = 0; j < Midlet.instance.gameScene.players.length; j++) {
						if (Midlet.instance.gameScene.players[j].getForceId() == Midlet.instance.gameScene.cities[i]
								.getForces())
							Midlet.instance.gameScene.players[j].draw(g,
									GameUtil.selectedIndex + 137 + i % 3*137, i/3*104+104);
					}
				}

				Midlet.instance.gameScene.cities[i].drawIcon(g, GameUtil.selectedIndex+1+i%3*140, i/3*107+3);
			}

		}

	}

	public void pointerPressed(int x, int y) {
		// Touches go straight to the panel, which reports releases back through
		// `onControlReleased`.
		PanelManager.getInstance().getPanel("scene").pointerPressed(x, y);
		
	}

	public void pointerReleased(int x, int y) throws IOException {
		PanelManager.getInstance().getPanel("scene").pointerReleased(x, y);
	}

	public void removeAll(){
		PanelManager.getInstance().getPanel("scene").clear();
	}

}
