/*
 * Lists the current player's heroes six to a page, with portrait, name, two amounts and posting
 * status, and posts a tapped hero to the selected slot of the selected city. The constructor loads
 * images, then initUi builds three button panels held by PanelManager. Pointer events go to those
 * panels, which call back onControlReleased with the pressed button. Rows only act while
 * GameUtil.isPaused. They read the shared indices GameUtil.cardIndex (the player) and
 * GameUtil.heroIndex (the city). After a post the pause flags are cleared, the menu mode is set to
 * 0 and the game resumes.
 */
package com.ui.menu;

import java.io.IOException;

import com.a.a.bx.General;
import com.a.a.bx.Slot;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.GamePanel;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;

import me.gall.main.GameScreen;
import me.gall.main.Midlet;

/**
 * Acts as listener for its own three panels, so every button release arrives at onControlReleased,
 * keyed by button name.
 */
public class WujiangPage  extends GamePanel implements ControlListener{
	/**
	 * Index 0 is the up arrow and index 1 the down arrow; index 0's width also sets the width of
	 * the arrow column on the right edge.
	 */
	Image[]posImages=new Image[2];
	/**
	 * Indexed by tick tier, as in paint: 0 below minBattleTicks, 1 from minBattleTicks, 2 at or
	 * above minMoveTicks.
	 */
	Image[]stateImages=new Image[3];
	/**
	 * Zero-based page; page p shows heroes p*6 to p*6+5.
	 */
	int pageIndex;
	public WujiangPage() {
		posImages[0]=GameUtil.loadImage("wujiang/pos0");
		posImages[1]=GameUtil.loadImage("wujiang/pos1");
		
		stateImages[0]=GameUtil.loadImage("wujiang/work");
		stateImages[1]=GameUtil.loadImage("wujiang/msg0");
		stateImages[2]=GameUtil.loadImage("wujiang/msg1");
		riImage=GameUtil.loadImage("wujiang/ri");
		// posImages must be loaded before this call, because initUi sizes the buttons from them.
		initUi();
		
		// The second line (index 1) of the text resource is drawn beside every hero without a
		// post.
		costText=TextUtil.readLines("/cof.txt")[1];
	}
	
	/**
	 * The number image is taken as ten equal glyph cells for 0 to 9. For each character, the clip
	 * is narrowed to one cell and the strip is shifted left by digit*cellWidth. With a 200-pixel
	 * strip, 47 draws cell 4 at dx-80, then moves dx on by 20 and draws cell 7 at dx-140.
	 */
	public void drawNumber(Graphics g,Image numberImage,int number,int dx,int dy)
	{
		numberText=Integer.toString(number);
		for(int i=0;i<numberText.length();i++)
		{
			g.setClip(dx, dy, numberImage.getWidth()/10, numberImage.getHeight());
			digit=numberText.charAt(i)-'0';
			g.drawImage(numberImage,dx-digit*numberImage.getWidth()/10,dy,0);
			dx+=numberImage.getWidth()/10;
		}
		// Restores a fixed 480x800 clip, not the canvas size that paint uses.
		g.setClip(0, 0, 480, 800);
	}
	
	/**
	 * Nothing happens on press; every action waits for release.
	 */
	@Override
	public void onControlPressed(Control control) {

	}
	

	@Override
	public void onControlReleased(Control control) {
		if (control.getName().equals("pos_down")) {
			// This advances while heroes remain past the current page. With 7 heroes on page 0,
			// 6<7 moves to page 1, which shows hero 6.
			if(pageIndex*6+6<Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size())
			pageIndex++;

		} else if (control.getName().equals("pos_up")) {
			if(pageIndex>0)
			pageIndex--;
		} else {
			// Row buttons do nothing unless the game is paused.
			if (GameUtil.isPaused) {
				// row buttons are named "wLv0".."wLv5"; the fourth character is the row on the current page
				int unitIndex=Integer.parseInt(""+control.getName().charAt(3))+pageIndex*6;
				// Row buttons exist even past the end of the list on the last page; those taps
				// fall through and leave the menu open.
				if(unitIndex<Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size())
				{	
					// Branch for a city of the player's own force: the hero is always posted here,
					// with no duel.
					if(Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces()==Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId())
					{
						// Pays out the hero's earnings from its old post before it moves.
						detachUnit(unitIndex);
						Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
						// If the slot already holds a card, the player gets that card's full
						// calcGain.
						if(((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card!=null)
						{
						
							if(GameUtil.randomRange(0, 1)==0)
							{
								Midlet.mainCanvas.playEffect(GameScreen.STATE_PAUSE);
						}
							else
							{
								Midlet.mainCanvas.playEffect(GameScreen.STATE_OPTIONS);
							}
							  
							// The occupant's card is read before equipAt is called.
							Midlet.instance.gameScene.players[GameUtil.cardIndex].addMoney(
									((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card.calcGain());
						}
						// Runs whether or not the slot was occupied.
						Midlet.instance.gameScene.cities[GameUtil.heroIndex].equipAt(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(unitIndex)),
								Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot);
					
					}

					else {
						
						// For another force's city with an occupied post, rollDuelWin decides the
						// outcome. On success the hero takes the post and only a tenth of the
						// occupant's gain is paid. On failure the occupant just plays its hit
						// animation and the hero stays where it was.
						Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
						
						
					
						// Another force's city: a duel only happens when the selected slot holds a
						// card.
						if(((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card!=null)
						{
						if(GameUtil.randomRange(0, 1)==0)
						{
							Midlet.mainCanvas.playEffect(GameScreen.STATE_PAUSE);
					}
						else
						{
							Midlet.mainCanvas.playEffect(GameScreen.STATE_OPTIONS);
						}
						// The hero is detached from its old post only when the duel is won, so a
						// loss leaves its old post and income as they were.
						if(GameUtil.rollDuelWin(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(unitIndex)),
								((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card))
							{
							detachUnit(unitIndex);
							Midlet.instance.gameScene.players[GameUtil.cardIndex].addMoney(
								((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card.calcGain()/10);
							
							Midlet.instance.gameScene.cities[GameUtil.heroIndex].equipAt(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(unitIndex)),
									Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot);
							
						}
						else
						{
						
							((Slot)Midlet.instance.gameScene.cities[GameUtil.heroIndex].slots.elementAt(Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot)).card.hitAnimating=true;
						}
						}
						else
						{
							// Empty slot in another force's city: the hero takes it with no duel
							// and no payment.
							Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
						
							detachUnit(unitIndex);
							
							Midlet.instance.gameScene.cities[GameUtil.heroIndex].equipAt(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(unitIndex)),
									Midlet.instance.gameScene.cities[GameUtil.heroIndex].selectedSlot);
						}
							
						
					}
					
					
						// Runs for any in-range row, even after a lost duel, so the menu always
						// closes and the game resumes.
						GameUtil.isPaused = false;
					GameUtil.isBoss = false;
					Midlet.instance.menuScene.setMode(0);
					Midlet.resumeGame();
				}
			
			
			}

		}
	}

	// Takes the hero away from a post in a city of another force: lowers that city's income,
	// that force's relation, and pays out the experience and gain earned there.
	public void detachUnit(int innerIndex)
	{
		// Acts only when the hero is posted, has an owner city (ownerIndex is not -1), and that
		// city's force differs from the player's. Otherwise nothing happens and nothing is paid.
		// The hero's slot field is not changed here; the callers call equipAt next.
		if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).slot!=null&&((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ownerIndex!=-1&&Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ownerIndex].getForces()!=Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()) {
			// Reduces the city's hp by the same calcGain value that is paid to the player at the
			// end.
			Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ownerIndex].hp -= ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex))
					.calcGain();
					// Only the first other player of the city's force whose love is positive loses
					// 20. Players with love at zero or below are skipped, and the search goes on.
					// Love can drop below zero; for example 10 becomes -10.
					for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
						if (i != GameUtil.cardIndex && Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ownerIndex].getForces() == Midlet.instance.gameScene.players[i].getForceId()) {
							if (Midlet.instance.gameScene.players[i].getLove(GameUtil.cardIndex) > 0) {
								Midlet.instance.gameScene.players[i].setLove(GameUtil.cardIndex, Midlet.instance.gameScene.players[i].getLove(GameUtil.cardIndex) - 20);
								break;
							}
						}
					}
				// Experience comes in tiers on ticks. Below minBattleTicks there is none. Between
				// the thresholds it is inAmount*(ticks-minBattleTicks). At or above minMoveTicks,
				// each tick past minMoveTicks counts three times. If minBattleTicks were 10 and
				// minMoveTicks 20, then ticks 25 with inAmount 3 gives 3*(15+10)=75.
				if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ticks >= GameUtil.minMoveTicks) {
					Midlet.instance.gameScene.players[GameUtil.cardIndex].gainExp(
							((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).getInAmount()
									* (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ticks - GameUtil.minBattleTicks
											+ (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ticks - GameUtil.minMoveTicks) * 2));
				} else if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).ticks >= GameUtil.minBattleTicks) {
					Midlet.instance.gameScene.players[GameUtil.cardIndex].gainExp(
							((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).getInAmount() * (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes
									.elementAt(innerIndex)).ticks - GameUtil.minBattleTicks));
				}
				// Money is paid after the experience, and in both experience tiers.
				Midlet.instance.gameScene.players[GameUtil.cardIndex]
						.addMoney(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(innerIndex)).calcGain());
			}

		
	}

	/**
	 * Nothing is reset on activation, so pageIndex stays where it was.
	 */
	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}

	String numberText;
	int digit;

	Image msgBackground;

	/**
	 * The panels are cleared first so a second call does not add duplicate buttons.
	 */
	public void initUi() {
		msgBackground = GameUtil.loadImage("wujiang/Msgbg");
		PanelManager.getInstance().getPanel("W_Lv_0").clear();
		PanelManager.getInstance().getPanel("WJPos0").clear();
		PanelManager.getInstance().getPanel("WJPos1").clear();
		// Six stacked row buttons, each one background image tall, start at x
		// GameUtil.selectedIndex. Their width is cut by the arrow image width so they do not cover
		// the arrow column.
		for (int i = 0; i < 6; i++) {
			PanelManager.getInstance().getPanel("W_Lv_0").addControl(new ImageButton("wLv" + i, GameUtil.selectedIndex, i * msgBackground.getHeight(),
					msgBackground.getWidth() - posImages[0].getWidth(), msgBackground.getHeight(), msgBackground, msgBackground));
		}
		PanelManager.getInstance().getPanel("W_Lv_0").setListener(this);
		// Arrows are built only when the player has more than six heroes; otherwise both arrow
		// panels stay empty.
		if(Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size()>6)
		{
		PanelManager.getInstance().getPanel("WJPos0").addControl(new ImageButton("pos_up", Midlet.menuCanvas.getWidth()-posImages[0].getWidth(), 0, posImages[0].getWidth(), posImages[0].getHeight(), posImages[0], posImages[0]));
		PanelManager.getInstance().getPanel("WJPos1").addControl(new ImageButton("pos_down", Midlet.menuCanvas.getWidth()-posImages[0].getWidth(), Midlet.menuCanvas.getHeight()
				- posImages[1].getHeight(), posImages[1].getWidth(), posImages[1].getHeight(), posImages[1], posImages[1]));

		PanelManager.getInstance().getPanel("WJPos0").setListener(this);
		PanelManager.getInstance().getPanel("WJPos1").setListener(this);
		}

	}

	Image riImage;
	String costText;
	
	@Override
	public void paint(Graphics g) {
		
		// Row backgrounds are painted first so the text and icons land on top.
		PanelManager.getInstance().getPanel("W_Lv_0").paint(g);
		
		g.setClip(0, 0, Midlet.menuCanvas.getWidth(), Midlet.menuCanvas.getHeight());
		// Covers only the current page; with pageIndex 1 and 8 heroes, i runs 6 and 7.
		for (int i = pageIndex*6; i <Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size() && i < pageIndex*6+6; i++) {
			// Each portrait is loaded once, by the hero's image id, and kept on the hero.
			if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).icon == null) {
				((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).icon = GameUtil
						.loadImage("wujiang/head_" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getImageId());
			}
			((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).drawIcon(g, GameUtil.selectedIndex + 3, (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getIcon().getHeight() + 5)
					* (i-pageIndex*6) + 1);
			// Each label is drawn twice, white then black one pixel up and left, to give a shadow;
			// rows are 53 pixels apart.
			g.setColor(0xffffffff);
			g.drawString(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getName(), 371, 2+(i-pageIndex*6) * 53, 0);
			g.setColor(0x00000000);
			g.drawString(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getName(), 370, 1+(i-pageIndex*6) * 53, 0);
			g.setColor(0xffffffff);
			g.drawString("" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getOutAmount(), 331, 2+(i-pageIndex*6) * 53, 0);
			g.setColor(0x00000000);
			g.drawString("" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getOutAmount(), 330, 1+(i-pageIndex*6) * 53, 0);
			
			g.setColor(0xffffffff);
			g.drawString("" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getInAmount(), 260, 2+(i-pageIndex*6) * 53, 0);
			g.setColor(0x00000000);
			g.drawString("" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getInAmount(), 260, 1+(i-pageIndex*6) * 53, 0);
			
			
			// A hero without a post shows the ri image and the cost text instead of a status icon
			// and its gain.
			if(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).slot==null)
			{
				g.drawImage(riImage, 240, 25+(i-pageIndex*6)*53, 0);
				g.drawString(costText, 270, 25+(i-pageIndex*6)*53, 0);
			}
			else
			{	
			
			// Same tick tiers that detachUnit uses for experience.
			if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).ticks >= GameUtil.minMoveTicks) {
				g.drawImage(stateImages[2], 240, 25+(i-pageIndex*6)*53, 0);
			} else if (((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).ticks >= GameUtil.minBattleTicks) {
				g.drawImage(stateImages[1], 240, 25+(i-pageIndex*6)*53, 0);
			} else {
				g.drawImage(stateImages[0], 240, 25+(i-pageIndex*6)*53, 0);
			}
			g.drawString("" + ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).calcGain(), 270, 25+(i-pageIndex*6)*53, 0);	
			}
		}
		// Page 0 shows only the down arrow. Later pages show the up arrow, plus the down arrow
		// when more than six heroes remain from this page on. With 13 heroes on page 1, 13-6=7
		// shows it.
		if(pageIndex>0)
		{
			PanelManager.getInstance().getPanel("WJPos0").paint(g);

			if(Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size()-pageIndex*6>6)
			{
			PanelManager.getInstance().getPanel("WJPos1").paint(g);
			}
		}
		else
			PanelManager.getInstance().getPanel("WJPos1").paint(g);
		
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Every panel gets every event; each one decides whether a button was hit.
		PanelManager.getInstance().getPanel("W_Lv_0").pointerPressed(x, y);
		PanelManager.getInstance().getPanel("WJPos0").pointerPressed(x, y);
		PanelManager.getInstance().getPanel("WJPos1").pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// If one panel throws, the panels after it get no release for this event.
		try {
		PanelManager.getInstance().getPanel("W_Lv_0").pointerReleased(x, y);
		PanelManager.getInstance().getPanel("WJPos0").pointerReleased(x, y);
		PanelManager.getInstance().getPanel("WJPos1").pointerReleased(x, y);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
