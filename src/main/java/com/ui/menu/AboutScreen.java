/*
 * Builds a help screen on the shared panel keyed "Help". The constructor fills that panel with one
 * back button, registers this screen as its listener, and loads title and body from /about.txt.
 * Presses and releases go to the panel, which reports the button through onControlReleased. Paint
 * draws the panel's controls over the background and then the text.
 */
package com.ui.menu;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.game.ui.util.GameResources;
import com.a.a.cd.TextUtil;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;

import me.gall.main.Midlet;
import me.gall.main.Scene;

/**
 * 帮助界面
 * <p>构造函数：初始化标题，工具按钮，内容文本</p>
 * <p>paint：大背景，标题，内容</p>
 * pointerPressed：将按下事件传给面板
 * pointerReleased：将释放事件传给面板
 */
public class AboutScreen implements ControlListener, Scene {
	/**
	 * 背景图
	 */
	Image dashBackground = GameResources
			.loadImage("mainMenu/mainmenu_dash");

	/**
	 * 关于内容
	 */
	String aboutText;
	/**
	 * 关于标题
	 */
	String title;

	/**
	 * The shared panel is keyed by getTitle(), so it is cleared first. Building the screen again
	 * must not stack a second back button.
	 */
	public AboutScreen() {
		// The same image is passed for both image arguments of the button, and its size fixes
		// where the button sits.
		Image backButton = GameResources.loadImage("mainMenu/back"); // 返回按钮
		
		//清空控件面板
		PanelManager.getInstance().getPanel(getTitle()).clear();
		//面板加入返回按钮
		PanelManager.getInstance().getPanel(getTitle()).addControl(

						new ImageButton("back",

								Midlet.menuCanvas.getWidth()-backButton.getWidth(), Midlet.menuCanvas.getHeight()
										- backButton.getHeight(),

								backButton.getWidth(), backButton.getHeight()

								, backButton, backButton));

		// The back button sits flush in the bottom-right corner of the menu canvas.
		PanelManager.getInstance().getPanel(getTitle()).setListener(this);
		//初始化关于里面内容
		aboutText =  TextUtil.readLines("/about.txt")[1];
		// about.txt is read twice: section 0 is the title and section 1 is the body. The file
		// needs at least two sections, or indexing throws.
		title =  TextUtil.readLines("/about.txt")[0];
	}

	@Override
	public void onControlPressed(Control arg0) {

	}

	@Override
	public void onControlReleased(Control arg0) {
		//点击返回按钮时回到主菜单
		if (arg0.getName().equals("back")) {

			// Setting the pane drops this screen. The next visit builds a new AboutScreen, whose
			// constructor clears the panel again.
			Midlet.menuCanvas.setPane(new MainMenuScreen());

		}

	}

	@Override
	public String getTitle() {

		// This string is the panel key used by every PanelManager call here, so changing it moves
		// the screen to a different panel.
		return "Help";

	}

	@Override
	public void paint(Graphics graphics) {

		graphics.drawImage(dashBackground, 0, 0, 0);//背景面板
		PanelManager.getInstance().getPanel(getTitle()).paint(graphics);//绘制面板上的按钮
		
		//设置裁减区域
		graphics.setClip(0,0,480,320);
		//标题
		graphics.setColor(-1);
		// The title is centred on half the panel width. The body starts at (30, 50) and is clipped
		// to a fixed 480x320 area.
		graphics.drawString(title, GameResources.panelWidth>>1, 0, 17);
		//内容
		TextUtil.drawWrappedText(graphics,aboutText,30,50,420,270);
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerPressed(int x, int y) {

		// The panel hit-tests the tap; because the constructor made this screen its listener, a
		// hit comes back through onControlPressed and onControlReleased.
		PanelManager.getInstance().getPanel(getTitle()).pointerPressed(x, y);//传给面板处理
	}

	@Override
	public void pointerReleased(int x, int y) throws IOException {

		// A release over the back button reaches onControlReleased and replaces the pane.
		PanelManager.getInstance().getPanel(getTitle()).pointerReleased(x, y);//传给面板处理
	}
}
