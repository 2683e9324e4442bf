package com.ui.menu;

import com.a.a.cd.GameUtil;
import me.gall.main.Scene;

public class StoryMapScreen implements Scene {
	com.game.core.graphics.Image bgImage;

	public StoryMapScreen() {
		bgImage = GameUtil.loadImage("bigmap/judown");
	}

	@Override
	public String getTitle() {
		return "juqing";
	}

	@Override
	public void paint(com.game.core.graphics.Graphics g) {
		g.drawImage(bgImage, 0, 0, 0);
	}

	@Override
	public void pointerPressed(int x, int y) {
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void pointerReleased(int x, int y) {
	}
}
