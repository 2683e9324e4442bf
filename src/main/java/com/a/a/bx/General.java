/*
 * Holds one general's attributes, parsed from a tagged text section, along with its live place on
 * the map: the city index, the slot within that city, and how long it has been stationed there.
 * Each frame, run() steps the hit and death animations and counts ticks while the general sits in
 * a slot. draw() renders the portrait, the owner badge, the gain from calcGain() and status icons.
 * When a death animation ends, removeFromArmy() detaches the general from its slot and from every
 * player whose force matches its group. save() and load() must keep the same field order, and
 * load() needs gameScene.cities to exist already, because it relinks the slot.
 */
package com.a.a.bx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class General {
	public int index;
	public Slot slot;
	public int slotIndex = -1;
	public int ownerIndex = -1;
	String numberText, dataText = "";
	public Image portraitImage;
	int animFrame, digitValue;
	public boolean canKill, hasSms;
	public int groupId = -10;
	String dataKey = "";
	public boolean hitAnimating = false, dieAnimating = false;
	int hitFrame = 0, dieFrame = 0;
	public int level, ticks = 0, progress = 0;
	public int price, state, imageId, inAmount, out, initialState = 0;
	public Image icon;
	public String name, forces;

	/**
	 * Every value comes from the section that GameUtil.extractTag finds under key in data, so a
	 * missing tag leaves each field with whatever the extract helpers return for it.
	 */
	public General(String key, String data, int idx, int gid) {
		dataKey = key;
		dataText = data;
		String section = GameUtil.extractTag(data, key);
		index = idx;
		name = GameUtil.extractValue(section, "NAME");
		level = GameUtil.extractInt(section, "LEVEL");
		forces = GameUtil.extractValue(section, "FORCES");
		inAmount = GameUtil.extractInt(section, "IN");
		out = GameUtil.extractInt(section, "OUT");
		price = GameUtil.extractInt(section, "PRICE");
		state = GameUtil.extractInt(section, "STATE");
		// Keeps the loaded state, so later setState calls can be compared against the value from
		// the data.
		initialState = state;
		imageId = GameUtil.extractInt(section, "IMAGE");
		// The flag is inverted: a CANKILL value of 0 makes the general killable, and any other
		// value makes it not killable.
		if (GameUtil.extractInt(section, "CANKILL") == 0)
			canKill = true;
		else
			canKill = false;
		// SMS is only read while GameUtil.musicOn is set; otherwise hasSms is always false.
		if (GameUtil.musicOn)
			if (GameUtil.extractInt(section, "SMS") == 0)
				hasSms = false;
			else
				hasSms = true;
		else
			hasSms = false;
		groupId = gid;
	}

	// The image is a strip of ten digit glyphs; each digit is cut out by clipping.
	public void drawNumber(Graphics g, Image image, int number,
			int x, int y) {
		numberText = Integer.toString(number);
		for (int i = 0; i < numberText.length(); i++) {
			g.setClip(x, y, image.getWidth() / 10, image.getHeight());
			digitValue = numberText.charAt(i) - '0';
			// Shifts the whole strip left so the wanted glyph lands in the clip cell. For example,
			// with a 100 px strip each cell is 10 px wide, and digit 7 draws the strip at x-70.
			g.drawImage(image, x - digitValue * image.getWidth() / 10, y, 0);
			x += image.getWidth() / 10;
		}
		// Resets the clip to a fixed 480 by 800 area, so later drawing is not confined to the last
		// digit cell.
		g.setClip(0, 0, 480, 800);
	}

	/**
	 * Resetting ticks makes the gain from calcGain restart from zero at the new slot.
	 */
	public void attach(Slot slot) {
		this.ticks = 0;
		this.slot = slot;
	}

	/**
	 * The field order here must match load(). A write failure is swallowed, so the stream may end
	 * up only partly written.
	 */
	public void save(DataOutputStream dos) {
		try {
			dos.writeInt(groupId);
			dos.writeInt(ownerIndex);
			dos.writeInt(slotIndex);
			dos.writeInt(ticks);
			dos.writeInt(progress);
			dos.writeInt(state);
		} catch (IOException e) {
		}
	}

	/**
	 * Returns true only when all six ints were read. On failure, the fields read before the error
	 * keep their new values.
	 */
	public boolean load(DataInputStream dis) {
		boolean success = false;
		try {
			groupId = dis.readInt();
			ownerIndex = dis.readInt();
			slotIndex = dis.readInt();
			// Relinks both sides: this general points to the slot, and the slot's card points back
			// to this general.
			if (ownerIndex != -1 && slotIndex != -1) {
				slot = ((Slot) Midlet.instance.gameScene.cities[ownerIndex].slots
						.elementAt(slotIndex));
				slot.card = this;
			}
			ticks = dis.readInt();
			progress = dis.readInt();
			state = dis.readInt();
			success = true;
		} catch (IOException e) {
		}
		return success;
	}

	public void setGroupId(int gid) {
		groupId = gid;
	}

	public void setOwnerIndex(int idx) {
		ownerIndex = idx;
	}

	public void setProgress(int value) {
		progress = value;
	}

	public void setImageId(int imgIdx) {
		imageId = imgIdx;
	}

	public void setInAmount(int value) {
		inAmount = value;
	}

	public void setOutAmount(int value) {
		out = value;
	}

	public void setState(int newState) {
		state = newState;
	}

	public void setPrice(int newPrice) {
		price = newPrice;
	}

	/**
	 * A hit animation takes priority over a death animation, and either one replaces the whole
	 * normal portrait view.
	 */
	public void draw(Graphics g, int x, int y) {
		if (hitAnimating)
			drawHit(g, x, y);
		else if (dieAnimating)
			drawDie(g, x, y);
		else {
			// Levels 2 to 6 each use a pair of glow frames, with higher levels capped at 6. For
			// example, level 4 on frame 1 uses index (4-2)*2+1 = 5.
			if (getLevel() > 1) {
				int lvl = getLevel();
				if (lvl > 6)
					lvl = 6;
				g.drawImage(
						Midlet.instance.gameScene.levelEffects[(lvl - 2) * 2
								+ animFrame], x, y, 0);
			}
			// Toggles the glow frame every fifth canvas frame, so the two frames alternate.
			if (Midlet.mainCanvas.frameCount % 5 == 0) {
				if (animFrame == 0)
					animFrame = 1;
				else
					animFrame = 0;
			}
			// The portrait is loaded on first draw and cached from then on.
			if (portraitImage == null)
				portraitImage = GameUtil.loadImage("wujiang/wj_" + index);
			g.drawImage(portraitImage, x, y, 0);
			// Uses the colour of the player whose force matches groupId. If no player matches, the
			// previous graphics colour stays in effect.
			for (int i = 0; i < Midlet.instance.gameScene.players.length; i++)
				if (groupId == Midlet.instance.gameScene.players[i].getForceId())
					g.setColor(Midlet.instance.gameScene.players[i].getColor());
			g.fillRect(x + 20, portraitImage.getHeight() + y,
					Midlet.instance.gameScene.wjMsg.getWidth(),
					Midlet.instance.gameScene.wjMsg.getHeight());
			g.drawImage(Midlet.instance.gameScene.wjMsg, x + 20,
					portraitImage.getHeight() + y, 0);
			for (int i = 0; i < Midlet.instance.gameScene.players.length; i++)
				if (groupId == Midlet.instance.gameScene.players[i].getForceId())
					Midlet.instance.gameScene.players[i].draw(g, x + 20
							+ Midlet.instance.gameScene.wjMsg.getWidth(),
							portraitImage.getHeight()
									+ y
									+ Midlet.instance.gameScene.wjMsg.getHeight());
			drawNumber(g, Midlet.instance.gameScene.msgNum, calcGain(), x + 40,
					portraitImage.getHeight() + y + 3);
			// These status icons appear once the stationed ticks pass the GameUtil thresholds. The
			// second icon is only shown while the local player is attacking.
			if (ticks > GameUtil.minBattleTicks)
				g.drawImage(Midlet.instance.gameScene.jubao, x + 20, portraitImage
						.getHeight()
						+ y - Midlet.instance.gameScene.jubao.getHeight(), 0);
			if (Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack) {
				if (ticks > GameUtil.minMoveTicks)
					g.drawImage(Midlet.instance.gameScene.cisha, x + 20
							- Midlet.instance.gameScene.jubao.getWidth() + 5,
							portraitImage.getHeight()
									+ y
									- Midlet.instance.gameScene.jubao.getHeight(),
							0);
			}
		}
		// Repeats the frame stepping from run(), but only while GameUtil.dirtyFlag is set.
		// dieAnimating is cleared before removeFromArmy is called, because that method does
		// nothing while the flag is true.
		if (GameUtil.dirtyFlag) {
			if (hitAnimating) {
				if (Midlet.mainCanvas.frameCount % 3 == 0) {
					hitFrame++;
					// Frames 0 to 3 are shown, each for three canvas frames, and then the
					// animation stops.
					if (hitFrame == 4) {
						hitAnimating = false;
						hitFrame = 0;
					}
				}
			}
			if (dieAnimating) {
				if (Midlet.mainCanvas.frameCount % 3 == 0) {
					dieFrame++;
					if (dieFrame == 4) {
						dieAnimating = false;
						removeFromArmy();
						dieFrame = 0;
					}
				}
			}
		}
	}

	public void drawHit(Graphics g, int x, int y) {
		g.drawImage(Midlet.instance.gameScene.jubaoImages[hitFrame], x, y, 0);

	}

	public void drawDie(Graphics g, int x, int y) {
		g.drawImage(Midlet.instance.gameScene.cishaImages[dieFrame], x, y, 0);
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public void drawIcon(Graphics g, int x, int y) {
		g.drawImage(icon, x, y, 0);
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public Image getIcon() {
		return icon;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * Needs a non-null slot. The wujiangs entry is reset to 0 unless its state is -1, and this
	 * general is removed from the heroes of every player in its force.
	 */
	public void removeFromArmy() {
		if (!dieAnimating) {
			slot.clear();
			slotIndex = -1;
			ownerIndex = -1;
			if (Midlet.instance.gameScene.wujiangs[index].state != -1)
				Midlet.instance.gameScene.wujiangs[index].state = 0;
            for (int i = 0; i < Midlet.instance.gameScene.players.length; i++)
                if (groupId == Midlet.instance.gameScene.players[i].getForceId()) {
                    for (int j = 0; j < Midlet.instance.gameScene.players[i].heroes.size(); j++)
                        if (Midlet.instance.gameScene.players[i].heroes.elementAt(j)
                                .equals(this))
                            Midlet.instance.gameScene.players[i].heroes
                                    .removeElement(this);
                }
		}
	}

	// No gain while stationed in a city of its own force; doubled when the player's flag 2 is set.
	public int calcGain() {
		if (ownerIndex != -1
				&& Midlet.instance.gameScene.cities[ownerIndex].getForces() == groupId)
			return 0;
		// Gain is inAmount times the ticks stationed; for example, 3 * 10 = 30. For the local
		// player's force with flag 2 set, this becomes 60.
		int money = getInAmount() * ticks;
		if (groupId == Midlet.instance.gameScene.players[GameUtil.cardIndex]
				.getForceId())
			if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getFlag(2))
				money = getInAmount() * ticks * 2;
		return money;
	}

	public int getInAmount() {
		return inAmount;
	}

	public int getOutAmount() {
		return out;
	}

	public int getState() {
		return state;
	}

	/**
	 * States -1 and 0 both count as idle.
	 */
	public boolean isIdle() {
		boolean yes = false;
		switch (state) {
		default:
			break;
		case -1:
		case 0:
			yes = true;
		}
		return yes;
	}

	/**
	 * Only state 0 moves to 2, so an idle general in state -1 is left unchanged.
	 */
	public void activate() {
		if (isIdle() && state == 0)
			state = 2;
	}

	public void onTick() {
	}

	public int getOwnerIndex() {
		return ownerIndex;
	}

	public int getProgress() {
		return progress;
	}

	public Slot getSlot() {
		return slot;
	}

	public int getImageId() {
		return imageId;
	}

	/**
	 * The local player's flag 3 blocks kills on that player's own generals; otherwise the loaded
	 * CANKILL result applies.
	 */
	public boolean canKillNow() {
		if (groupId == Midlet.instance.gameScene.players[GameUtil.cardIndex]
				.getForceId()
				&& Midlet.instance.gameScene.players[GameUtil.cardIndex].getFlag(3))
			return false;
		return canKill;
	}

	/**
	 * Per-frame update that steps the same animations as draw().
	 */
	public void run() {
		if (hitAnimating) {
			if (Midlet.mainCanvas.frameCount % 3 == 0) {
				hitFrame++;
				if (hitFrame == 4) {
					hitAnimating = false;
					hitFrame = 0;
				}
			}
		}
		if (dieAnimating) {
			if (Midlet.mainCanvas.frameCount % 3 == 0) {
				dieFrame++;
				if (dieFrame == 4) {
					dieAnimating = false;
					removeFromArmy();
					dieFrame = 0;
				}
			}
		}
		// While the general sits in a slot, ticks rises once every 25 canvas frames. That count
		// drives calcGain and the status icons.
		if (slot != null && Midlet.mainCanvas.frameCount % 25 == 0)
			ticks++;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}
}
