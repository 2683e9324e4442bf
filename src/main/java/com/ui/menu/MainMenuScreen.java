/*
 * Builds and runs the main menu. The constructor fills the shared "MainMenuPanel" with five named
 * image buttons, loads two images for the backdrop and registers this object as the panel's
 * listener. Pointer presses and releases are handed to the panel, which calls back
 * onControlReleased. That method plays a sound effect and acts on the button's name: it opens a
 * new pane on the menu canvas, shows the device about page, makes a platform request or exits.
 * paint draws the two backdrop images first and the panel last, so the buttons sit on top.
 */
package com.ui.menu;

import java.io.IOException;

import com.game.ui.graphics.ContextBridge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.io.ConnectionNotFoundException;
import com.game.ui.util.GameResources;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.Panel;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;

import me.gall.main.GameScreen;
import me.gall.main.Midlet;
import me.gall.main.Scene;
import me.gall.verdandi.APIBridge;
import me.gall.verdandi.APINotAvailableException;

/**
 * 主面板
 * <p>构造函数：初始化按钮。</p>
 * <p>paint：绘制函数</p>
 * pointerPressed：按下事件。
 * pointerReleased：释放事件
 */
public class MainMenuScreen implements ControlListener, Scene {

	PanelManager uiManager = PanelManager.getInstance();

	/**
	 * The panel is fetched by name from the shared manager rather than created here, so the
	 * constructor clears it before adding buttons; otherwise controls left from earlier use would
	 * stay on it.
	 */
	Panel menuPanel = uiManager.getPanel("MainMenuPanel");//主面板
	
	Image dashBackground;

	Image dashOverlay;
	
	public MainMenuScreen() {
		//清空面板
		menuPanel.clear();
		
		// Each button takes its size from the image without the F suffix, which is passed first,
		// and the F image is passed second; positions are fixed pixels, e.g. start at (198, 101).
		Image startButtonF = GameResources.loadImage("mainMenu/button1");
		Image startButton = GameResources.loadImage("mainMenu/button0");
		//添加界面按钮
		menuPanel.addControl(new ImageButton("start", 198, 101, startButton.getWidth(),
						startButton.getHeight(), startButton, startButtonF));
		
		Image optionButtonF = GameResources.loadImage("mainMenu/button3");
		Image optionButton = GameResources.loadImage("mainMenu/button2");
		menuPanel.addControl(new ImageButton("option", 60,
						170, optionButton.getWidth(), optionButton.getHeight(), optionButton,
						optionButtonF));
		
		Image aboutButtonF = GameResources.loadImage("mainMenu/button5");
		Image aboutButton = GameResources.loadImage("mainMenu/button4");
		menuPanel.addControl(new ImageButton("about", 342, 169,
						aboutButton.getWidth(), aboutButton.getHeight(),aboutButton, aboutButtonF));
		
		Image moreButtonF = GameResources.loadImage("mainMenu/more1");
		Image moreButton = GameResources.loadImage("mainMenu/more");
		menuPanel.addControl(new ImageButton("more", 15,
						20, moreButton.getWidth(), moreButton.getHeight(), moreButton, moreButtonF));
		
		Image exitGameButtonF = GameResources.loadImage("mainMenu/exit1");
		Image exitGameButton = GameResources.loadImage("mainMenu/exit");
		menuPanel.addControl(new ImageButton("exit", 310, 20, exitGameButton.getWidth(),exitGameButton.getHeight(), exitGameButton, exitGameButtonF));

		dashBackground = GameResources.loadImage("mainMenu/mainmenu_dash");

		dashOverlay = GameResources.loadImage("mainMenu/mainmenu_dash1");
		// The listener is set after all five controls are added.
		menuPanel.setListener(this);
	}

	@Override
	public void onControlPressed(Control arg0) {

	}

	@Override
	public void onControlReleased(Control c) {
		// 播放按钮音效
		Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		
		// Dispatch matches the names given in the constructor, so renaming a button means changing
		// both places.
		if (c.getName().equals("option")) {//如果是选项
			Midlet.menuCanvas.setPane(new OptionPanel());

		} else if (c.getName().equals("about")) {//如果是关于

			try {
				
				// The platform about page is tried first; if the API is unavailable, the catch
				// opens AboutScreen instead.
				APIBridge.getDeviceUtil().showAbout(ContextBridge.fromMidlet(Midlet.instance));
				
			} catch (APINotAvailableException e) {
				
				// If the about API is missing, the error is printed and the game's own about
				// screen opens.
				e.printStackTrace();
				Midlet.menuCanvas.setPane(new AboutScreen());
			}

		} else if (c.getName().equals("start")) {//开始游戏按钮

			Midlet.menuCanvas.setPane(new NewGamePanel());

		} else if (c.getName().equals("more")) {//更多游戏

			// If the request fails, the exception is printed and the menu stays as it is.
			try {

				Midlet.instance.platformRequest("http://");

			} catch (ConnectionNotFoundException e) {

				e.printStackTrace();

			}

		}else if (c.getName().equals("exit")) {//退出游戏

			// Under MIDP, notifyDestroyed ends the MIDlet without calling destroyApp.
			Midlet.instance.notifyDestroyed();
		}

	}

	@Override
	public String getTitle() {

		return "MainMenuPanel";

	}

	@Override
	public void paint(Graphics g) {

		// Anchor 0 is treated as TOP|LEFT, so both images are placed at the canvas origin.
		g.drawImage(dashBackground, 0, 0, 0);//绘制背景

		g.drawImage(dashOverlay, 0, 0, 0);//覆盖背景
		menuPanel.paint(g);//按钮绘制

	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {

		System.out.println("==123");

		menuPanel.pointerPressed(x, y);

	}

	@Override
	public void pointerReleased(int x, int y) throws IOException {

		// Release events reach the buttons, and so onControlReleased, only through this
		// forwarding.
		menuPanel.pointerReleased(x, y);

	}

}
