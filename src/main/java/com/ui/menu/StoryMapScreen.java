/*
 * A Scene titled "juqing" that only draws one background image at the origin and ignores all
 * pointer input.
 */
package com.ui.menu;

import com.a.a.cd.GameUtil;
import me.gall.main.Scene;

public class StoryMapScreen implements Scene {
	javax.microedition.lcdui.Image bgImage;

	public StoryMapScreen() {
		bgImage = GameUtil.loadImage("bigmap/judown");
	}

	@Override
	public String getTitle() {
		return "juqing";
	}

	@Override
	public void paint(javax.microedition.lcdui.Graphics g) {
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
