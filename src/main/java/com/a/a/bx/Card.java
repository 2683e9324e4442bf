/*
 * Builds one card from a tagged text block and keeps its display and timing state. The constructor
 * pulls the card's section out of the data and reads its icon, name, price, info, duration, hide
 * flag, cooldown and up to two function ids. It then loads the image from "card/" plus the icon.
 * draw paints the image and, while cooldown differs from cooldownMax, lays the game scene's shared
 * cooldown mask over it. run counts timer down once every 16 frames of the main canvas.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;

public class Card {

	public final static int YINBI = 0;
	public final static int MIANSHUI = 1;
	public final static int SHENZHU = 2;
	public final static int TIANYOU = 3;
	public final static int CISHA = 4;
	public final static int BAWANG = 5;
	public final static int QINSHAN = 6;
	public final static int HUANGLING = 7;
	public final static int HAOYOU = 8;
	public final static int JINBI = 9;
	public final static int TONGQIAN = 10;
	public final static int YINQIAN = 11;
	public final static int JINQIAN = 12;
	public final static int SHENXIANG = 13;
	public final static int TUIJIANXIN = 14;
	public final static int LIANYINSHU = 15;
	public final static int ZHAOXIANGSHU = 16;
	public final static int YAOQINGHAN = 17;
	public final static int JINYAOSHI = 18;

	int index;
	String name;
	public Image image;
	String icon = "";
	int price = 0;
	String info = "";
	int cooldown = 0;
	/**
	 * The CD value times 16, fixed in the constructor; for example CD 5 gives 80.
	 */
	public final int cooldownMax;
	boolean selected = false;
	int duration;
	public int timer = 0;
	public boolean available = true;
	/**
	 * FUNCTION may hold at most two ';'-separated integers, since a third would index past this
	 * array; slots not filled stay 0.
	 */
	public int[] functionIds = new int[2];
	public int hidden;

	public Card(String tag, String data, int id) {
		String dat = GameUtil.extractTag(data, tag);
		index = id;
		icon = GameUtil.extractValue(dat, "ICON");
		name = GameUtil.extractValue(dat, "NAME");
		price = GameUtil.extractInt(dat, "PRICE");
		info = GameUtil.extractValue(dat, "INFO");
		duration = GameUtil.extractInt(dat, "TIME");
		hidden = GameUtil.extractInt(dat, "HIDE");
		// HIDE of 0 starts the card selected, and any other value starts it unselected.
		if (hidden == 0) {
			selected = true;
		} else {
			selected = false;
		}
		cooldownMax = GameUtil.extractInt(dat, "CD") * 16;
		String val = GameUtil.extractValue(dat, "FUNCTION");
		String[] vals = GameUtil.split(val, ";");
		for (int i = 0; i < vals.length; i++) {
			// A non-numeric entry makes Integer.parseInt throw NumberFormatException and aborts
			// construction.
			functionIds[i] = Integer.parseInt(vals[i]);
		}
		// Starting at the maximum means draw shows no mask until setCooldown changes the value.
		cooldown = cooldownMax;
		image = GameUtil.loadImage(new StringBuffer().append("card/").append(icon).toString());
	}

	public void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	public void setCooldown(int v) {
		cooldown = v;
	}

	public void setPrice(int v) {
		price = v;
	}

	public void setDuration(int d) {
		duration = d;
	}

	public void setImage(Image img) {
		image = img;
	}

	public void replaceImage(Image image) {
		this.image = image;
	}

	public int getIndex() {
		return index;
	}

	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public Image getImage() {
		return image;
	}

	public int getPrice() {
		return price;
	}

	public int getDuration() {
		return duration;
	}

	public int getCooldown() {
		return cooldown;
	}

	/**
	 * Reads the same field as getCooldown.
	 */
	public int getRemainingCooldown() {
		return cooldown;
	}

	public Image getCardImage() {
		return image;
	}

	public void draw(Graphics g, int px, int py) {
		g.drawImage(image, px, py, 0);
		// while cooling down, overlay the mask clipped to the remaining fraction
		if (cooldown != cooldownMax) {
			g.drawImage(Midlet.instance.gameScene.cardCd, px, py, 0);
			// The clip height is cooldown times the mask height divided by cooldownMax; with
			// cooldown 40 of 80 and a 60-pixel mask, 30 pixels are covered by this second draw.
			g.setClip(px, py, Midlet.instance.gameScene.cardCd.getWidth(), (cooldown * Midlet.instance.gameScene.cardCd.getHeight()) / cooldownMax);
			g.drawImage(Midlet.instance.gameScene.cardCd, px, py, 0);
			// Puts the clip back to a 480 by 480 area so later drawing is not cut off.
			g.setClip(0, 0, 480, 480);
		}
	}

	public void run() {
		// timer drops by one every 16 frames and stops at zero.
		if (Midlet.mainCanvas.frameCount % 16 == 0 && timer > 0) {
			timer--;
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

}
