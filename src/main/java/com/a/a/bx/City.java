/*
 * Models one city read from a tagged text block: its hp, level, owning force and a Vector of
 * slots, one per level, each able to hold a General. pointerReleased turns taps into page flips,
 * header collapse, slot selection that pauses the game, and the follow-up action on the selected
 * general. paint draws the header, the hp and love meters and the slot grid in pages of four, and
 * advances the slide and header animations one step per call. The two share pos, selectedSlot,
 * sliding and the GameUtil flags isPaused and isBoss. upgrade charges money, adds a slot and
 * grants exp; saveState and loadState use the same field order.
 */
package com.a.a.bx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cd.GameUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class City implements ControlListener{
	public int maxHp;
	public int hp;
	public int hpPerLevel=0;
	public int upgradeCost=0;
	public int upgradeCooldown=0;
	/**
	 * One Slot per level, slot i at index i; the screen shows them in pages of four, page pos
	 * covering indices pos*4 to pos*4+3.
	 */
	public Vector slots;
	String name;
	public String shortName;
	public int level;
	/**
	 * Id of the force owning the city; -1 makes paint skip the owner sprite and the love meter.
	 */
	int forces;
	/**
	 * Single digit taken from the last character of the header, handed to each Slot as its city
	 * index.
	 */
	int index=0;
	Image image;
	/**
	 * Current page of slots, 0 or 1; pointerReleased toggles it only when there are more than four
	 * slots.
	 */
	public int pos=0;
	/**
	 * When true, paint moves panelY toward 0; when false, toward -60.
	 */
	public boolean collapsed=true;
	public int price;
	public boolean sliding=false;
	/**
	 * Horizontal shift of the page slide, counting from 0 toward panelWidth when going to page 1,
	 * or toward -panelWidth when going to page 0.
	 */
	int slideOffset=0;
	public int dotRate=0;
	Image banner;
	/**
	 * Vertical offset of the header strip, stepped by 20 between -60 and 0, so a full collapse or
	 * expand takes three frames.
	 */
	public int panelY=0;
	/**
	 * Absolute index into slots of the slot chosen while paused; read by paint and by the action
	 * tap.
	 */
	public int selectedSlot;
	
	public City(String header, String srcString) {
		// Only the header's last character is parsed, so a header ending in 3 gives index 3; a
		// non-digit last character makes parseInt throw.
		index=Integer.parseInt(new StringBuffer().append(header.charAt(header.length()-1)).append("").toString());
		// From here header holds the contents of its tag within srcString, and every field below
		// is read from it.
		header=GameUtil.extractTag(srcString, header);
		name=GameUtil.extractValue(header, "NAME");
		shortName=GameUtil.extractValue(header, "SNAME");
		image=GameUtil.loadImage("city/name_"+name);
		level=GameUtil.extractInt(header, "LEVEL");
		// Each starting level contributes one empty slot, numbered 0 to level-1.
		slots=new Vector(level,1);
		for (int i = 0; i < level; i++) {
			slots.addElement(new Slot(index,i));
		}
		forces=GameUtil.extractInt(header, "FORCES");
		hpPerLevel=GameUtil.extractInt(header, "HP");
		// Hp scales with level: an HP value of 100 at level 3 gives maxHp 300, and the city starts
		// at full hp.
		maxHp=hpPerLevel*level;
		hp=maxHp;
		price=GameUtil.extractInt(header, "PRICE");
		// Cost and cooldown also scale with level: price 50 at level 3 gives cost 150 and cooldown
		// 720.
		upgradeCost=price*level;
		upgradeCooldown=(240*level);
		dotRate=GameUtil.extractInt(header, "DOT");
	}
	/**
	 * index here is the position in slots, not the city index field; a value at or past
	 * slots.size() throws.
	 */
	public void equipAt(General card,int index){
		((Slot)slots.elementAt(index)).place(card);
	}

	@Override
	public void onControlPressed(Control control) {
	
	}

	public void drawIcon(Graphics g,int x,int y){
		g.drawImage(image, x, y, 0);
	}
	@Override
	public void onControlReleased(Control control) {
	
	}

	public void pointerDragged(int x, int y) {
	
	}

	public void pointerPressed(int x, int y) {
		
	}
	public void pointerReleased(int x, int y) {
		// First zone: the action button paint draws at (0, 60), live only while isBoss is set.
		// isBoss is only set while the selected slot holds a card, so card is read here without a
		// null check.
		if (GameUtil.isBoss&&x>0 && x<Midlet.instance.gameScene.skillCisha.getWidth()&& y>60 && y<60+Midlet.instance.gameScene.skillCisha.getHeight()) {
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			// A general that cannot be killed yet has its ticks reset to 0 and the pause ends;
			// otherwise it is removed.
			if (!((Slot)slots.elementAt(selectedSlot)).card.canKillNow()) {
				((Slot)slots.elementAt(selectedSlot)).card.ticks=0;
				GameUtil.isBoss=false;
				GameUtil.isPaused=false;
				Midlet.instance.menuScene.setMode(0);
				Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack=false;
			}else {
				for (int i = 0; i <  Midlet.instance.gameScene.wujiangs.length; i++) {
				}
				// A state of -1 is left as is; any other state returns to 0.
				if (Midlet.instance.gameScene.wujiangs[((Slot)slots.elementAt(selectedSlot)).card.index].state!=-1) {
					Midlet.instance.gameScene.wujiangs[((Slot)slots.elementAt(selectedSlot)).card.index].state=0;
				}
				((Slot)slots.elementAt(selectedSlot)).card.dieAnimating=true;
				GameUtil.isBoss=false;
				GameUtil.isPaused=false;
				Midlet.instance.menuScene.setMode(0);
				// every lord of the removed general's group likes the current lord less
				for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
					if (((Slot)slots.elementAt(selectedSlot)).card!=null && Midlet.instance.gameScene. players[i].getForceId()==((Slot)slots.elementAt(selectedSlot)).card.groupId) {
						// Love drops by 50 and is floored at 0, so 30 becomes 0 rather than -20.
						Midlet.instance.gameScene. players[i].setLove(GameUtil.cardIndex, Midlet.instance.gameScene.players[i].love[GameUtil.cardIndex]-50);
						if (Midlet.instance.gameScene.players[i].love[GameUtil.cardIndex]<0) {
							Midlet.instance.gameScene.players[i].love[GameUtil.cardIndex]=0;
						}
					}
				}
				Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack=false;
			}
		}else{
			// Second zone: the page arrow at the panel's top right, where paint draws it. Any
			// pause is dismissed first, then the page flips only when there are more than four
			// slots.
			if (x>GameUtil.panelWidth -Midlet.instance.gameScene.pageArrows[0].getWidth()&& x< GameUtil.panelWidth && y>60 && y<60+Midlet.instance.gameScene.pageArrows[0].getHeight()) {
				if (GameUtil.isPaused) {
					GameUtil.isBoss=false;
					GameUtil.isPaused=false;
					Midlet.instance.menuScene.setMode(0);
				}
				if (slots.size()>4) {
					// Setting sliding lets paint animate toward the new pos over the following
					// frames.
					sliding=true;
					if (pos==1) {
						pos=0;
						Midlet.mainCanvas.playEffect(GameScreen.STATE_SCORE);
					}else {
						pos=1;
						Midlet.mainCanvas.playEffect(GameScreen.STATE_CREDITS);
					}
				}
				
			}else{
				// Taps in the header strip above y 60 toggle collapse.
				if (y<60) {
					collapsed=!collapsed;
				}else {
					// Hit test of the current page's 2x2 grid: column i%2, row i/2, left edge
					// col*(w+20)+10, top row*(h+15)+100. With 100-pixel-wide cells, i=3 covers x
					// 131 to 229.
					for (int i = 0; i < 4 && pos*4+i < slots.size(); i++) {
						if(x>i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10 && x<i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10+Midlet.instance.gameScene.weiImages[pos*4+i].getWidth() && y>i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100 && y<i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100+Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()){
							if (!GameUtil.isPaused) {
								// A slot can be selected when it is empty, or when it holds
								// another group's general that has more ticks than minBattleTicks,
								// or when it holds another group's general and this city belongs
								// to the current lord's force.
								if (((Slot)slots.elementAt(pos*4+i)).card==null||(((Slot)slots.elementAt(pos*4+i)).card!=null&&((Slot)slots.elementAt(pos*4+i)).card.groupId!=Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()&&((Slot)slots.elementAt(pos*4+i)).card.ticks>GameUtil.minBattleTicks)||(((Slot)slots.elementAt(pos*4+i)).card!=null&&((Slot)slots.elementAt(pos*4+i)).card.groupId!=Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId() && getForces()==Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId())) {
									// Opens the pause menu on the message panel and records the
									// slot; the return ends the scan so only one slot is chosen
									// per tap.
									Midlet.instance.menuScene.setMode(1);
									Midlet.instance.menuScene.mainPanel.onControlReleased(new ImageButton( "msg_3", 0, 0, 0, 0, null,null));
									GameUtil.isPaused=true;
									selectedSlot=pos*4+i;
									// The action button is offered only for an occupied slot whose
									// general has more ticks than minMoveTicks, while the current
									// lord is attacking. paint recomputes the same rule on every
									// frame while paused.
									if (((Slot)slots.elementAt(selectedSlot)).card!=null && ((Slot)slots.elementAt(selectedSlot)).card.ticks>GameUtil.minMoveTicks && Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack) {
										GameUtil.isBoss=true;
									}
									Midlet.pauseGame();
									Midlet.mainCanvas.playEffect(GameScreen.STATE_STORY);
									return;
								}
							}else{
								// While paused, tapping an empty slot or an aged enemy slot closes
								// the menu without a new selection; other taps keep the pause.
								if (((Slot)slots.elementAt(pos*4+i)).card==null||(((Slot)slots.elementAt(pos*4+i)).card!=null&&((Slot)slots.elementAt(pos*4+i)).card.groupId!=Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()&&((Slot)slots.elementAt(pos*4+i)).card.ticks>GameUtil.minBattleTicks)) {
									GameUtil.isBoss=false;
									GameUtil.isPaused=false;
									Midlet.instance.menuScene.setMode(0);
								}
							
							}
						}
					}
				}
			}
		}
	}
	public void paint(Graphics g) {
		// During a slide two background copies one panelWidth apart move together so the screen
		// stays covered.
		if (sliding) {
			if (pos==1) {
				g.drawImage(GameUtil.bgImage, -slideOffset, 0, 0);
				g.drawImage(GameUtil.bgImage, GameUtil.panelWidth-slideOffset, 0, 0);
			}else {
				g.drawImage(GameUtil.bgImage, -slideOffset, 0, 0);
				g.drawImage(GameUtil.bgImage, -GameUtil.panelWidth+-slideOffset, 0, 0);
			}
		}else {
			g.drawImage(GameUtil.bgImage, 0, 0, 0);
		}
		// Header animation step, one 20-pixel move per paint call.
		if (collapsed) {
			if (panelY<0) {
				panelY+=20;
			}
		}else {
			if (panelY>-60) {
				panelY-=20;
			}
		}
		((PlayerFaction)Midlet.instance.gameScene.players[GameUtil.cardIndex]).drawCity(g,panelY);
		// The owner's sprite is drawn right-aligned at the panel's right edge for each player of
		// the owning force.
		if (getForces()!=-1) {
			for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
				if (Midlet.instance.gameScene.players[i].getForceId()==getForces()) {
					g.drawImage(Midlet.instance.gameScene.players[i].sprite, GameUtil.panelWidth, 0+panelY, 24);
				}
			}
		}
		drawIcon(g, 0, 15+panelY);
		// hp bar: the fill is clipped to the remaining share of maxHp
		g.drawImage(Midlet.instance.gameScene.cityHpBar, 350, 20+panelY, 0);
		// The clip's top moves down by the lost share: with a 60-pixel bar and hp 150 of 300 it
		// starts 30 pixels down, showing the lower half. maxHp must be non-zero here.
		g.setClip(350, 20+panelY+Midlet.instance.gameScene.cityHp.getHeight()- hp*Midlet.instance.gameScene.cityHp.getHeight()/maxHp, Midlet.instance.gameScene.cityHp.getWidth(), Midlet.instance.gameScene.cityHp.getHeight());
		g.drawImage(Midlet.instance.gameScene.cityHp, 350, 20+panelY, 0);
		// Resets the clip to a fixed 480 by 480 area before the next element.
		g.setClip(0,0, 480,480); 
		if (getForces()!=-1) {
			for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
				if (Midlet.instance.gameScene.players[i].getForceId()==getForces()) {
					g.drawImage(Midlet.instance.gameScene.enemyMsgBg, 300, 20+panelY, 0);
					// Same clipping as the hp bar with love on a 0 to 100 scale: love 25 shows the
					// bottom quarter.
					g.setClip(300, 20+panelY+Midlet.instance.gameScene.enemyMsgBg.getHeight()- Midlet.instance.gameScene.players[i].getLove(GameUtil.cardIndex)*Midlet.instance.gameScene.enemyMsgBg.getHeight()/100, Midlet.instance.gameScene.enemyMsgBg.getWidth(), Midlet.instance.gameScene.enemyMsgBg.getHeight());
					g.drawImage(Midlet.instance.gameScene.enemyMsg, 300, 20+panelY, 0);
				}
			}
		}
		// A window a quarter of the season image tall; two copies stacked one image height apart
		// keep it filled as scrollOffset moves.
		g.setClip(60, 15+panelY, Midlet.instance.gameScene.season.getWidth(),Midlet.instance.gameScene.season.getHeight()/4);
		g.drawImage(Midlet.instance.gameScene.season, 60, 15+panelY+Midlet.instance.gameScene.scrollOffset, 0);
		g.drawImage(Midlet.instance.gameScene.season, 60, 15+panelY+Midlet.instance.gameScene.scrollOffset+Midlet.instance.gameScene.season.getHeight(), 0);
		g.setClip(0,0, 480,480); 
		// sliding is only set when slots.size() exceeds 4, so the four first-page slots drawn in
		// both branches exist.
		if (sliding) {
			if (pos==1) {
				for (int i = 0; i < 4; i++) {
					g.drawImage(Midlet.instance.gameScene.weiImages[i], i%2*(Midlet.instance.gameScene.weiImages[i].getWidth()+20)+10-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i].getHeight()+15)+100, 0);
					((Slot)slots.elementAt(i)).drawCard(g, i%2*(Midlet.instance.gameScene.weiImages[i].getWidth()+20)+10-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i].getHeight()+15)+100);
				}

				// Slots on the target page, capped at 4: six slots on page 1 give 2.
				int r=slots.size()-pos*4;
				int count=0;
				if (r>4) {
					count=4;
				}else {
					count=r;
				}
				for (int i = 0; i < count; i++) {
					g.drawImage(Midlet.instance.gameScene.weiImages[pos*4+i], i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10+GameUtil.panelWidth-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100, 0);
					((Slot)slots.elementAt(pos*4+i)).drawCard(g, i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10+GameUtil.panelWidth-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100);
				}
			}else {
				// Page 1 slides out to the right while page 0 follows from one panelWidth to the
				// left.
				int r=slots.size()-4;
				int count=0;
				if (r>4) {
					count=4;
				}else {
					count=r;
				}
				for (int i = 0; i < count; i++) {
					g.drawImage(Midlet.instance.gameScene.weiImages[i+4], i%2*(Midlet.instance.gameScene.weiImages[i+4].getWidth()+20)+10-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i+4].getHeight()+15)+100, 0);
					((Slot)slots.elementAt(i+4)).drawCard(g, i%2*(Midlet.instance.gameScene.weiImages[i+4].getWidth()+20)+10-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i+4].getHeight()+15)+100);
				}
				for (int i = 0; i < 4; i++) {
					g.drawImage(Midlet.instance.gameScene.weiImages[i], i%2*(Midlet.instance.gameScene.weiImages[i].getWidth()+20)+10-GameUtil.panelWidth-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i].getHeight()+15)+100, 0);
					((Slot)slots.elementAt(i)).drawCard(g, i%2*(Midlet.instance.gameScene.weiImages[i].getWidth()+20)+10-GameUtil.panelWidth-slideOffset, i/2*(Midlet.instance.gameScene.weiImages[i].getHeight()+15)+100);
				}
			}
		}else {
			int r=slots.size()-pos*4;
			int count=0;
			if (r>4) {
				count=4;
			}else {
				count=r;
			}
			for (int i = 0; i < count; i++) {
				g.drawImage(Midlet.instance.gameScene.weiImages[pos*4+i], i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10, i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100, 0);
				((Slot)slots.elementAt(pos*4+i)).drawCard(g, i%2*(Midlet.instance.gameScene.weiImages[pos*4+i].getWidth()+20)+10, i/2*(Midlet.instance.gameScene.weiImages[pos*4+i].getHeight()+15)+100);
			}
		}
		// page slide advances by a fifth of the panel each frame
		if (sliding) {
			// slideOffset grows toward panelWidth for page 1 and shrinks toward -panelWidth for
			// page 0; at 480 wide each step is 96, so a slide lasts five frames.
			if (pos==1) {
				slideOffset+=GameUtil.panelWidth/5;
			}else{
				slideOffset-=GameUtil.panelWidth/5;
			}
			// The slide ends only on an exact match, so panelWidth is expected to be a multiple of
			// 5.
			if (slideOffset==GameUtil.panelWidth || slideOffset==-GameUtil.panelWidth) {
				sliding=false;
				slideOffset=0;
			}
		}
		// While paused the selected slot is marked with nullImages[0] when occupied and
		// nullImages[1] when empty.
		if (GameUtil.isPaused) {
			if (((Slot)slots.elementAt(selectedSlot)).card!=null) {
				if (((Slot)slots.elementAt(selectedSlot)).card.ticks>GameUtil.minMoveTicks &&Midlet.instance.gameScene. players[GameUtil.cardIndex].inAttack) {
					GameUtil.isBoss=true;
				}else {
					GameUtil.isBoss=false;
				}
				g.drawImage(Midlet.instance.gameScene.nullImages[0],(selectedSlot-pos*4)%2*(Midlet.instance.gameScene.weiImages[selectedSlot].getWidth()+10)+20,(selectedSlot-pos*4)/2*(Midlet.instance.gameScene.weiImages[selectedSlot].getHeight()+15)+100,0);
			}else {
				GameUtil.isBoss=false;
				g.drawImage(Midlet.instance.gameScene.nullImages[1],(selectedSlot-pos*4)%2*(Midlet.instance.gameScene.weiImages[selectedSlot].getWidth()+10)+20,(selectedSlot-pos*4)/2*(Midlet.instance.gameScene.weiImages[selectedSlot].getHeight()+15)+100,0);
			}
		}
		if (GameUtil.isBoss) {
			g.drawImage(Midlet.instance.gameScene.skillCisha, 0, 60, 20);
		}
		// pageArrows[0] is shown on page 1 and pageArrows[1] on page 0, both inside the zone
		// pointerReleased tests with pageArrows[0]'s size.
		if (slots.size()>4) {
			if (pos>0) {
				g.drawImage(Midlet.instance.gameScene.pageArrows[0], GameUtil.panelWidth-Midlet.instance.gameScene.pageArrows[0].getWidth(), 60, 20);
			}else {
				g.drawImage(Midlet.instance.gameScene.pageArrows[1], GameUtil.panelWidth-Midlet.instance.gameScene.pageArrows[1].getWidth(), 60, 20);
			}
		}
	}

	public void setForces(int relation) {
		forces=relation;
	}

	public void run() {
		
	}

	/**
	 * Only maxHp changes; hp keeps its value until the caller resets it, as upgrade does.
	 */
	public void recalcHp() {
		maxHp=hpPerLevel*level;
	}

	public int getForces() {
		return forces;
	}

	public void upgrade() {
		// Unary minus applies before the halving, so the charge is (-price)/2*(level-3): price 100
		// at level 5 takes 100. It runs before the level cap check, so it also applies at level 8.
		Midlet.instance.gameScene.players[GameUtil.cardIndex].addMoney(-price/2*(level+1-4));
		// The level never goes above 8, and each new level brings one slot.
		if (level<8) {
			level++;
			slots.addElement(new Slot(index,level-1));
		}
		// Cooldown and cost follow the level even when the cap left it unchanged.
		upgradeCooldown=(240*level);
		upgradeCost=(price*level);
		// Exp gained is inAmount*(20+level) of the lead hero, heroes element 0, which must exist:
		// inAmount 3 at level 5 gives 75.
		int expDelta=20*((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(0)).getInAmount()+((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(0)).getInAmount()*level;
		Midlet.instance.gameScene.players[GameUtil.cardIndex].exp+=expDelta;
		// Reaching the threshold raises the player level and resets exp to 0, dropping any
		// surplus.
		if (Midlet.instance.gameScene.players[GameUtil.cardIndex].exp>=Midlet.instance.gameScene.players[GameUtil.cardIndex].expToNext) {
			Midlet.instance.gameScene.players[GameUtil.cardIndex].level++;
			Midlet.instance.gameScene.players[GameUtil.cardIndex].exp=0;
			// The exp needed for the next level is 50*(L*L + wujiangId)*|15 - minBattleTicks|/100,
			// integer-divided, then multiplied by inAmount. For example, L=2, wujiangId=0,
			// minBattleTicks=5 and inAmount 3 give 20*3 = 60.
			Midlet.instance.gameScene.players[GameUtil.cardIndex].expToNext=(50*(Midlet.instance.gameScene.players[GameUtil.cardIndex].level*Midlet.instance.gameScene.players[GameUtil.cardIndex].level+GameUtil.wujiangId)*Math.abs(15-GameUtil.minBattleTicks)/100)*((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(0)).getInAmount();
		}
		// Each & in message 2 is replaced by the exp amount.
		String mReceiveExp = GameUtil.replaceAll(Midlet.instance.messages[2], "&", expDelta+"");
		recalcHp();
		hp=maxHp;
		Midlet.instance.overlay.addMessage(mReceiveExp);
	}

	/**
	 * The write order is forces, hp, maxHp, level, upgradeCooldown, then one slot state per level.
	 * loadState reads the same order. hpPerLevel and price are not written; they come from the
	 * constructor's data.
	 */
	public void saveState(DataOutputStream saveStream) {
		// An IOException is swallowed, so a failed write can leave a partial record with no signal
		// to the caller.
		try {
			saveStream.writeInt(forces);
			saveStream.writeInt(hp);
			saveStream.writeInt(maxHp);
			saveStream.writeInt(level);
			saveStream.writeInt(upgradeCooldown);
			for (int i = 0; i < level; i++) {
				((Slot)slots.elementAt(i)).save(saveStream);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Returns false when any of the five ints fails to read; fields read before the failure keep
	 * their new values. Slot.load reports failure by its return value, which is not checked here.
	 */
	public boolean loadState(DataInputStream openDataInputStream) {
		boolean isOk=false;
		try {
			forces=openDataInputStream.readInt();
			hp=openDataInputStream.readInt();
			maxHp=openDataInputStream.readInt();
			level=openDataInputStream.readInt();
			upgradeCooldown=openDataInputStream.readInt();
			// Slots are rebuilt from the saved level, so their count follows it; only each slot's
			// state flag is restored and card stays null.
			slots.removeAllElements();
			for (int i = 0; i < level; i++) {
				slots.addElement(new Slot(index,i));
				((Slot)slots.elementAt(i)).load(openDataInputStream);
			}
			isOk=true;
		} catch (IOException e) {
		}
		return isOk;
	}
}
