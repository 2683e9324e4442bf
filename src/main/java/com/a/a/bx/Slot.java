/*
 * Holds at most one General for one position of a city, tracked both by the card reference and by
 * a state flag of 1 or 0. place and clear keep the general's slot, slotIndex and ownerIndex in
 * step, and clear and drawCard find generals by scanning every player's heroes for one whose slot
 * equals this.
 */
package com.a.a.bx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import com.a.a.cd.GameUtil;
import me.gall.main.Midlet;

public class Slot {
	/**
	 * The placed general, or null; kept in step with state by place and clear.
	 */
	public General card;
	int cityIndex;
	int slotIndex;
	/**
	 * 1 while occupied, 0 when empty; it is the only value save writes.
	 */
	int state=0;
	public Slot(int index,int slotIndex){
		cityIndex=index;
		this.slotIndex=slotIndex;
	}

	public void place(General card) {
		// Placing on an occupied slot marks the incoming general as hit, then clears the slot,
		// detaching the general that was there.
		if (state==1) {
			card.hitAnimating=true;
		}
		// A general already seated elsewhere is first removed from its old slot.
		if(card.slot!=null){
			card.slot.clear();
			card.slotIndex=slotIndex;
		}
		
		if (state==1) {
			clear();
		}
		card.attach(this);
		this.card=card;
		this.card.ownerIndex=cityIndex;
		this.card.slotIndex=slotIndex;
		state=1;
	}

	public void save(DataOutputStream saveStream) {
		try {
			saveStream.writeInt(state);
		} catch (IOException e) {
		}
	}

	/**
	 * Returns false when the read fails.
	 */
	public boolean load(DataInputStream openDataInputStream) {
		try {
			state=openDataInputStream.readInt();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public void drawCard(Graphics g, int x, int y) {
		// The general drawn is found by scanning every player's heroes for one whose slot is this
		// one, loading its portrait on first draw, rather than through card.
		if (state==1) {
			for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
				for (int j = 0; j < Midlet.instance.gameScene.players[i].heroes.size(); j++) {
					if (((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slot!=null && ((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slot.equals(this)) {
						if (((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).portraitImage==null) {
							((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).portraitImage=GameUtil.loadImage("wujiang/wj_"+((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).getImageId());
						}
						((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).draw(g, x, y);
					}
				}
			}
		}
	}

	/**
	 * Every general pointing at this slot is detached: slot, slotIndex and ownerIndex reset and
	 * ticks set to 0.
	 */
	public void clear() {
		state=0;
		for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
			for (int j = 0; j < Midlet.instance.gameScene.players[i].heroes.size(); j++) {
				if (((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slot!=null && ((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slot.equals(this)) {
					((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slot=null;
					((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).slotIndex=-1;
					((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).ownerIndex=-1;
					((General)Midlet.instance.gameScene.players[i].heroes.elementAt(j)).ticks=0;
				}
			}
		}
		card=null;
	}
	
}
