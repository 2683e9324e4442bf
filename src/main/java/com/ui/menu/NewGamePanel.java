/*
 * Runs the new-game menu as a small state machine: state 0 offers two rows, and pressing bg0 or
 * bg1 rebuilds the buttons and moves to state 1 or 2. Buttons live in panels fetched from
 * PanelManager by name ("NewGamePanel" plus the suffixes 1, 10, 20 and 30, joined as strings).
 * paint, pointerPressed and pointerReleased pick from state which panels take part.
 * onControlReleased, set as listener on some of those panels, sets GameUtil fields and hands over
 * to a LoadingScreen. While showMessage is set, a message box read from msg.txt takes over pointer
 * releases.
 */
package com.ui.menu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;
import me.gall.main.Scene;

/**
 * Row layout used throughout: x centres a buttonBackground0-wide button, and row i sits at y =
 * (H>>2)+10-bh+(bh+10)*i. With a canvas height H of 320 and a button height bh of 50, row 0 starts
 * at y=40 and row 1 at y=100.
 */
public class NewGamePanel implements ControlListener,Scene {
	Image dashBackground;//背景
	
	Image buttonBackground0;
	Image buttonBackground1;
	
	Image okImage;
	
	Image backImage;
	/**
	 * 0 is the first screen, 1 follows a press on bg0, and 2 follows a press on bg1 when
	 * ResourceThreadOne is not started; it decides which panels are painted and get input.
	 */
	int state;
	public Image messageBackground;
	Image gotoTeachImage;
	Image gotoGameImage;
	
	/**
	 * When true, drawMessage shows the box and pointerReleased handles only its two buttons, so no
	 * panel receives releases.
	 */
	boolean showMessage;
	/**
	 * Index into messages; 20 is the first prompt with ok/back, and any other value shows the
	 * gotoTeach/gotoGame pair.
	 */
	int messageIndex;
	/**
	 * Lines of msg.txt; drawMessage reads messages[messageIndex], so the file needs at least 22
	 * lines once index 21 is reached.
	 */
	String[] messages;
	
	public NewGamePanel(){
		state = 0;
		showMessage=false;
		messageIndex=0;
		dashBackground = GameUtil.loadImage("mainMenu/mainmenu_dash");
		buttonBackground0 = GameUtil.loadImage("help/button_bg0");
		buttonBackground1 = GameUtil.loadImage("help/button_bg1");
		messageBackground = GameUtil.loadImage("game/helpMsgbg");
		gotoTeachImage= GameUtil.loadImage("gotoTeach");
		gotoGameImage = GameUtil.loadImage("gotoGame");
		
		if(okImage==null){
			okImage = GameUtil.loadImage("game/msgok");
		}
		if(backImage==null){
			backImage = GameUtil.loadImage("game/msgback");
		}
		
		Image menuBackImage = GameUtil.loadImage("mainMenu/back");
		// The panel is fetched by name and may keep controls from an earlier screen, so it is
		// cleared before the rows are added again.
		PanelManager.getInstance().getPanel(getTitle()).clear();
		// Adds the plain background buttons bg0 and bg1 on rows 0 and 1 of the main panel.
		for(int i=0;i<2;i++){
			PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("bg"+i,
					(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
					(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*i,
					buttonBackground0.getWidth(),
					buttonBackground0.getHeight(),
					buttonBackground0, buttonBackground1));
		}
		Image startButton0Image = GameUtil.loadImage("mainMenu/start_button0");
		Image startButton1Image = GameUtil.loadImage("mainMenu/start_button1");
		int i=0;
		// Panel "NewGamePanel10" holds button0, an image drawn over row 0 and painted in states 0
		// and 1.
		PanelManager.getInstance().getPanel(getTitle()+10).clear();
		PanelManager.getInstance().getPanel(getTitle()+10).addControl(new ImageButton("button"+i,
				(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
				(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*i,
				buttonBackground0.getWidth(),
				buttonBackground0.getHeight(),
				startButton0Image, startButton1Image));
		
		Image startButton4Image = GameUtil.loadImage("mainMenu/start_button4");
		Image startButton5Image = GameUtil.loadImage("mainMenu/start_button5");
		// Panel "NewGamePanel30" holds button2 on row 1 (i+1), over bg1; it is painted only in
		// states 0 and 2.
		PanelManager.getInstance().getPanel(getTitle()+30).clear();
		PanelManager.getInstance().getPanel(getTitle()+30).addControl(new ImageButton("button"+2,
				(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
				(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*(i+1),
				buttonBackground0.getWidth(),
				buttonBackground0.getHeight(),
				startButton4Image, startButton5Image));
		
		// The back button sits flush in the bottom-right corner of the canvas.
		PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("back", Midlet.menuCanvas.getWidth()-menuBackImage.getWidth(), 
				Midlet.menuCanvas.getHeight()-menuBackImage.getHeight(), 
				menuBackImage.getWidth(), menuBackImage.getHeight() , menuBackImage, menuBackImage));
		// Only the main panel gets this listener here, so the bg and back names that
		// onControlReleased tests come from it.
		PanelManager.getInstance().getPanel(getTitle()).setListener(this);
		
		// Read last, after all panels are built; drawMessage depends on this array once
		// showMessage is set.
		messages=TextUtil.readLines("/msg.txt");
	}

	@Override
	public void onControlPressed(Control c) {

	}

	@Override
	public void onControlReleased(Control c) {
		// The effect plays for every release, including names such as newgame or loadgame that no
		// branch below handles.
		Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		// No return follows, so the state switch still runs after the screen change.
		if(c.getName().equals("back")){
			Midlet.menuCanvas.setPane(new MainMenuScreen());
		}
		
		// Each case matches controls by name only, so the same names (bg0, bg1, bg2) mean
		// different actions in each state.
		switch(state){
		case 0:
			// Rebuilds the main panel into three rows: bg0 with the plain background and bg1, bg2
			// with the newGame images.
			if(c.getName().equals("bg0")){
				PanelManager.getInstance().getPanel(getTitle()).clear();
				Image newGameImage0 = GameUtil.loadImage("gamemenu/newGame0");
				Image newGameImage1 = GameUtil.loadImage("gamemenu/newGame1");
				PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("bg0",
						(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
						(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*0,
						buttonBackground0.getWidth(),
						buttonBackground0.getHeight(),
						buttonBackground0, buttonBackground1));
				for(int i=1;i<3;i++){
					PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("bg"+i,
							(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
							(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*i,
							buttonBackground0.getWidth(),
							buttonBackground0.getHeight(),
							newGameImage0, newGameImage1));
				}
				Image menuBackImage = GameUtil.loadImage("mainMenu/back");
				PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("back", Midlet.menuCanvas.getWidth()-menuBackImage.getWidth(), 
						Midlet.menuCanvas.getHeight()-menuBackImage.getHeight(), 
						menuBackImage.getWidth(), menuBackImage.getHeight() , menuBackImage, menuBackImage));
				PanelManager.getInstance().getPanel(getTitle()).setListener(this);
				
				// Panel "NewGamePanel1" overlays the newgame and loadgame labels on rows 1 and 2,
				// over bg1 and bg2, and is painted in both later states.
				PanelManager.getInstance().getPanel(getTitle()+1).clear();
				Image newgameImage0 = GameUtil.loadImage("mainMenu/newgame0");
				Image newgameImage1 = GameUtil.loadImage("mainMenu/newgame1");
				PanelManager.getInstance().getPanel(getTitle()+1).addControl(new ImageButton("newgame",
						(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
						(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*1,
						buttonBackground0.getWidth(),
						buttonBackground0.getHeight(),
						newgameImage0, newgameImage1));
				
				Image loadgameImage0 = GameUtil.loadImage("mainMenu/loadgame0");
				Image loadgameImage1 = GameUtil.loadImage("mainMenu/loadgame1");
				PanelManager.getInstance().getPanel(getTitle()+1).addControl(new ImageButton("loadgame",
						(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
						(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*2,
						buttonBackground0.getWidth(),
						buttonBackground0.getHeight(),
						loadgameImage0, loadgameImage1));
				PanelManager.getInstance().getPanel(getTitle()+1).setListener(this);
				// The state changes only after both panels are rebuilt, so the next paint already
				// finds them filled.
				state=1;
			} else if(c.getName().equals("bg1")){
				// With music on and no first purchase flag, the work goes to ResourceThreadOne and
				// state stays 0.
				if(GameUtil.musicOn && !GameUtil.purchasedFlags[0]){
					ResourceThreadOne thread = new ResourceThreadOne(NewGamePanel.this);
					thread.start();
				} else{
					PanelManager.getInstance().getPanel(getTitle()).clear();
					Image newGameImage0 = GameUtil.loadImage("gamemenu/newGame0");
					Image newGameImage1 = GameUtil.loadImage("gamemenu/newGame1");
					PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("bg0",
							(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
							(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*0,
							buttonBackground0.getWidth(),
							buttonBackground0.getHeight(),
							buttonBackground0, buttonBackground1));
					for(int i=1;i<3;i++){
						PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("bg"+i,
								(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
								(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*i,
								buttonBackground0.getWidth(),
								buttonBackground0.getHeight(),
								newGameImage0, newGameImage1));
					}
					Image startButton4Image = GameUtil.loadImage("mainMenu/start_button4");
					Image startButton5Image = GameUtil.loadImage("mainMenu/start_button5");
					int i=0;
					// Unlike the bg0 branch, this one refills panel 30 so that row 0 shows
					// start_button4/5, since state 2 paints panel 30 instead of panel 10.
					PanelManager.getInstance().getPanel(getTitle()+30).clear();
					PanelManager.getInstance().getPanel(getTitle()+30).addControl(new ImageButton("button"+i,
							(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
							(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*i,
							buttonBackground0.getWidth(),
							buttonBackground0.getHeight(),
							startButton4Image, startButton5Image));
					
					Image menuBackImage = GameUtil.loadImage("mainMenu/back");
					PanelManager.getInstance().getPanel(getTitle()).addControl(new ImageButton("back", Midlet.menuCanvas.getWidth()-menuBackImage.getWidth(), 
							Midlet.menuCanvas.getHeight()-menuBackImage.getHeight(), 
							menuBackImage.getWidth(), menuBackImage.getHeight() , menuBackImage, menuBackImage));
					PanelManager.getInstance().getPanel(getTitle()).setListener(this);
					
					PanelManager.getInstance().getPanel(getTitle()+1).clear();
					Image newgameImage0 = GameUtil.loadImage("mainMenu/newgame0");
					Image newgameImage1 = GameUtil.loadImage("mainMenu/newgame1");
					PanelManager.getInstance().getPanel(getTitle()+1).addControl(new ImageButton("newgame",
							(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
							(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*1,
							buttonBackground0.getWidth(),
							buttonBackground0.getHeight(),
							newgameImage0, newgameImage1));
					
					Image loadgameImage0 = GameUtil.loadImage("mainMenu/loadgame0");
					Image loadgameImage1 = GameUtil.loadImage("mainMenu/loadgame1");
					PanelManager.getInstance().getPanel(getTitle()+1).addControl(new ImageButton("loadgame",
							(Midlet.menuCanvas.getWidth()>>1)-(buttonBackground0.getWidth()>>1),
							(Midlet.menuCanvas.getHeight()>>2)+10-buttonBackground0.getHeight()+(buttonBackground0.getHeight()+10)*2,
							buttonBackground0.getWidth(),
							buttonBackground0.getHeight(),
							loadgameImage0, loadgameImage1));
					PanelManager.getInstance().getPanel(getTitle()+1).setListener(this);
					// Like state 1, state 2 paints panel 1 and the main panel.
					state=2;
				}
			}
			break;
		// State 1: bg0 has no action, bg1 opens the first message, and bg2 loads saved data.
		case 1:
			if(c.getName().equals("bg0")){
			}
			if(c.getName().equals("bg1")){
				GameUtil.mode = 0;
				GameUtil.wujiangId = 0;
				showMessage = true;
				messageIndex = 20;
			}else if(c.getName().equals("bg2")){
				GameUtil.mode = 0;
				// loadMode's result picks the path: false starts LoadingScreen(0); true goes on to
				// check modeFlags[0].
				boolean b=Midlet.instance.loadMode();
				if(b==false){
					GameUtil.mode = 0;
					GameUtil.wujiangId=0;
					Midlet.mainCanvas.setPane(new LoadingScreen(0));
				} else {
					// Set only when a save exists for this mode; isLoading is raised before
					// LoadingScreen(1) so the load path is taken.
					if(Midlet.instance.modeFlags[0]){
						GameUtil.isLoading=true;
						Midlet.mainCanvas.setPane(new LoadingScreen(1));
					}else{
						GameUtil.mode = 0;
						GameUtil.wujiangId=0;
						Midlet.mainCanvas.setPane(new LoadingScreen(0));
					}
				}
				// Leaves the switch itself, the same as the break after it.
				break;
			}
			break;
		case 2:
			// Cycles wujiangId through 0..5: from 5 it becomes 6, which is greater than 5, so it
			// wraps to 0.
			if(c.getName().equals("bg0")){
				GameUtil.wujiangId++;
				if(GameUtil.wujiangId>5){
					GameUtil.wujiangId = 0;
				}
			}if(c.getName().equals("bg1")){
				GameUtil.mode=2;
				GameUtil.wujiangId=0;
				GameUtil.dirtyFlag = false;
				Midlet.mainCanvas.setPane(new LoadingScreen(1));
			}else if(c.getName().equals("bg2")){
				Midlet.instance.loadMode();
				if(Midlet.instance.modeFlags[1]){
					GameUtil.mode=2;
					GameUtil.wujiangId=0;
					GameUtil.isLoading=true;
					GameUtil.dirtyFlag = false;
					Midlet.mainCanvas.setPane(new LoadingScreen(1));
				} else {
					GameUtil.mode=2;
					GameUtil.wujiangId=0;
					GameUtil.dirtyFlag = false;
					Midlet.mainCanvas.setPane(new LoadingScreen(1));
				}
			}
			break;
		}
	}
	
	/**
	 * Anchor 17 is HCENTER|TOP, so the box hangs from the top centre. Anchors 36 (BOTTOM|LEFT) and
	 * 40 (BOTTOM|RIGHT) pin the two buttons to its lower corners at y = the box height.
	 */
	public void drawMessage(Graphics g){
		if(showMessage){
			g.drawImage(messageBackground, Midlet.menuCanvas.getWidth()>>1, 0, 17);
			
			g.setColor(0x000000);
			g.drawString(messages[messageIndex],
					(Midlet.menuCanvas.getWidth()>>1), 
					60,17);
			// Index 20 shows ok/back; after ok it becomes 21, and the same corners then show
			// gotoTeach and gotoGame.
			if(messageIndex==20){
				g.drawImage(okImage,
						(Midlet.menuCanvas.getWidth()>>1)-(messageBackground.getWidth()>>1)
						, messageBackground.getHeight(), 36);

				g.drawImage(backImage, 
						(Midlet.menuCanvas.getWidth()>>1)+(messageBackground.getWidth()>>1)
						, messageBackground.getHeight(), 40);
			}else{
				g.drawImage(gotoTeachImage, 
						(Midlet.menuCanvas.getWidth()>>1)-(messageBackground.getWidth()>>1)
						, messageBackground.getHeight(), 36);

				g.drawImage(gotoGameImage, 
						(Midlet.menuCanvas.getWidth()>>1)+(messageBackground.getWidth()>>1)
						, messageBackground.getHeight(), 40);
			}
		}
	}
	
	@Override
	public String getTitle() {
		return "NewGamePanel";
	}

	@Override
	public void paint(Graphics g) {
		// The background is drawn first, with anchor 0 at the origin, and every state paints over
		// it.
		g.drawImage(dashBackground, 0, 0, 0);
		// Each state paints its own set of panels; a panel left out here is neither drawn nor, in
		// pointerPressed, pressed.
		switch(state){
		case 0:
			PanelManager.getInstance().getPanel(getTitle()).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+10).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+20).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+30).paint(g);
			break;
		case 1:
			PanelManager.getInstance().getPanel(getTitle()).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+10).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+1).paint(g);
			break;
		case 2:
			PanelManager.getInstance().getPanel(getTitle()).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+30).paint(g);
			PanelManager.getInstance().getPanel(getTitle()+1).paint(g);
			break;
		}
		// Drawn last, so the message box covers the panels.
		drawMessage(g);
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {
		// The panel sets match paint, so only visible buttons get presses.
		switch (state) {
		case 0:
			PanelManager.getInstance().getPanel(getTitle()).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+10).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+20).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+30).pointerPressed(x, y);
			break;
		case 1:
			PanelManager.getInstance().getPanel(getTitle()).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+10).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+1).pointerPressed(x, y);
			break;
		case 2:
			PanelManager.getInstance().getPanel(getTitle()).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+30).pointerPressed(x, y);
			PanelManager.getInstance().getPanel(getTitle()+1).pointerPressed(x, y);
			break;
		}
	}

	@Override
	public void pointerReleased(int x, int y) throws IOException {
		// With a message shown, panels get no release, so a press started on a button does not end
		// as a release on it.
		if(showMessage){
			// Left-button hit box, with strict bounds. For a canvas 400 wide and a box 300 wide,
			// the left edge is 200-150=50; with okImage 80 wide, x must be 51..129. y must be
			// above the box bottom by less than okImage's height.
			if(x>(Midlet.menuCanvas.getWidth()>>1)-(messageBackground.getWidth()>>1)
					&&x<(Midlet.menuCanvas.getWidth()>>1)-(messageBackground.getWidth()>>1)+okImage.getWidth()
					&&y>messageBackground.getHeight()-okImage.getHeight()
					&&y<messageBackground.getHeight()){
				// The first ok only advances to the second message. From the second message, this
				// corner sets dirtyFlag and starts LoadingScreen(1).
				if(messageIndex==20){
					messageIndex=21;
				} else {
					GameUtil.dirtyFlag = true;
					Midlet.mainCanvas.setPane(new LoadingScreen(1));
				}
			}
			// Right-button hit box, ending at the box's right edge. It uses backImage's width but
			// okImage's height for its y band.
			if(x>(Midlet.menuCanvas.getWidth()>>1)+(messageBackground.getWidth()>>1)-backImage.getWidth()
					&&x<(Midlet.menuCanvas.getWidth()>>1)+(messageBackground.getWidth()>>1)
					&&y>messageBackground.getHeight()-okImage.getHeight()
					&&y<messageBackground.getHeight()){
				if(messageIndex==20){
					showMessage = false;
				} else {
					Midlet.mainCanvas.setPane(new LoadingScreen(0));
				}
			}
		} else {
			// Unlike pointerPressed, state 0 sends no release to panel 20.
			switch (state) {
			case 0:
				PanelManager.getInstance().getPanel(getTitle()).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+10).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+30).pointerReleased(x, y);
				break;
			case 1:
				PanelManager.getInstance().getPanel(getTitle()).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+10).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+1).pointerReleased(x, y);
				break;
			case 2:
				PanelManager.getInstance().getPanel(getTitle()).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+30).pointerReleased(x, y);
				PanelManager.getInstance().getPanel(getTitle()+1).pointerReleased(x, y);
				break;
			}
		}
	}

}
