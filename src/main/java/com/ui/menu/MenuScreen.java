/*
 * Builds a 3x3 grid of image buttons in the shared "msg" panel and switches the screen between
 * that grid and five sub-pages. The `state` field drives everything. Releasing one of the first
 * five buttons sets `state`, creates or reuses the matching page, and plays an effect. After that,
 * `paint` and the pointer methods route work by `state`, so the grid disappears once a page is
 * chosen.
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
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class MenuScreen implements ControlListener {
	/**
	 * Code uses -1 for the button grid and 0 to 4 for the page opened by msg_0 to msg_4. `paint`
	 * dereferences that page's field, so a page must exist before its state is set; only
	 * `wujiangPage` is built in the constructor.
	 */
	public int state = -1;// 0:开始,1:阵法，2:道具,
	LevelInfoPanel levelInfoPanel;
	RivalPanel rivalPanel;
	OwnedListPanel ownedListPanel;
	TaskPanel taskPanel;
	WujiangPage wujiangPage;

	public MenuScreen() {
		// Clears the panel first so this screen starts from an empty panel rather than adding to
		// controls from an earlier one.
		removeAll();
		// Slot i sits at column i % 3 and row i / 3, each cell sized to its image and shifted
		// right by `GameUtil.selectedIndex`. For example, i=4 lands at x = selectedIndex + width,
		// y = height.
		for (int i = 0; i < 9; i++) {
			// Slots 5 to 8 get the "gamemenu/null" image, and their names match no branch in
			// `onControlReleased`, so releasing them does nothing.
			if (i > 4) {
				Image image1 = GameUtil.loadImage("gamemenu/null");
				PanelManager
						.getInstance()
						.getPanel("msg")
						.addControl(new ImageButton("msg_" + i, GameUtil.selectedIndex
								+ i % 3 * image1.getWidth(), i / 3
								* image1.getHeight(), image1.getWidth(),
								image1.getHeight(), image1, image1));
			} else {
				Image image1 = GameUtil.loadImage("gamemenu/b1_" + i);
				PanelManager
						.getInstance()
						.getPanel("msg")
						.addControl(new ImageButton("msg_" + i, GameUtil.selectedIndex
								+ i % 3 * image1.getWidth(), i / 3
								* image1.getHeight(), image1.getWidth(),
								image1.getHeight(), image1, image1));
			}
		}
		PanelManager.getInstance().getPanel("msg").setListener(this);
		wujiangPage = new WujiangPage();
	}

	@Override
	public void onControlPressed(Control control) {

	}

	@Override
	public void onControlReleased(Control control) {
		// The page for msg_1 is created once and kept across presses. Pages 0, 2 and 4 are rebuilt
		// on every release, which drops whatever state the previous instance held.
		if (control.getName().equals("msg_3")) {
			state = 3;
			wujiangPage.initUi();
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("msg_0")) {
			state = 0;
			levelInfoPanel = new LevelInfoPanel();
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("msg_1")) {
			state = 1;
			if (rivalPanel == null)
				rivalPanel = new RivalPanel();
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("msg_2")) {
			ownedListPanel = new OwnedListPanel();
			state = 2;
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		} else if (control.getName().equals("msg_4")) {
			state = 4;
			taskPanel = new TaskPanel();
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
		}
	}

	public void paint(Graphics g) {
		switch (state) {
		case -1:
			PanelManager.getInstance().getPanel("msg").paint(g);
			break;
		case 0:
			levelInfoPanel.paint(g);
			break;
		case 1:
			rivalPanel.paint(g);
			break;
		case 2:
			ownedListPanel.paint(g);

			break;
		case 3:
			wujiangPage.paint(g);
			break;
		case 4:
			taskPanel.paint(g);
			break;

		}
	}

	/**
	 * Only the grid and pages 3 and 4 receive pointer input; pages 0 to 2 are painted but get no
	 * touches from here.
	 */
	public void pointerPressed(int x, int y) {
		switch (state) {
		case -1:
			PanelManager.getInstance().getPanel("msg").pointerPressed(x, y);
			break;
		case 3:
			wujiangPage.pointerPressed(x, y);
			break;
		case 4:
			taskPanel.pointerPressed(x, y);
			break;
		}
	}

	public void pointerReleased(int x, int y) throws IOException {
		switch (state) {
		case -1:
			PanelManager.getInstance().getPanel("msg").pointerReleased(x, y);
			break;
		case 3:
			wujiangPage.pointerReleased(x, y);
			break;
		case 4:
			taskPanel.pointerReleased(x, y);
			break;
		}
	}

	public void removeAll() {
		PanelManager.getInstance().getPanel("msg").clear();
	}

	/**
	 * Callers must only pass -1, 3, or a state whose page has already been created; otherwise the
	 * next `paint` hits a null page.
	 */
	public void setState(int state) {
		this.state = state;
	}

}
