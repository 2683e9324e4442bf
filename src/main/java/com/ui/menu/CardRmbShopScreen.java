/*
 * Lists the visible entries of gameScene.cardRmbShops six per page as row buttons in the "RMBCARD"
 * panel. When there are more than six, up and down page buttons live in the "WJPos0" and "WJPos1"
 * panels. Tapping a row opens a detail view. While the view is open, presses are dropped and
 * releases only test the buy and cancel images; buy starts a ResourceThreadTwo given this screen.
 * The handlers share pos, index and detailOpen.
 */
package com.ui.menu;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.ShopItem;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class CardRmbShopScreen implements ControlListener {
	Image[] posImages = new Image[2];
	public Vector cards = new Vector();
	/**
	 * Current page number; the first entry on screen is cards[pos * 6].
	 */
	int pos = 0;
    public boolean detailOpen = false;
    /**
     * Absolute position in cards of the entry shown in the detail view.
     */
    public int index = 0;
    Image cardBg ;
    Image cancelImage;
    Image buyImage;
	public CardRmbShopScreen() {
		posImages[0] = GameUtil.loadImage("wujiang/pos0");
		posImages[1] = GameUtil.loadImage("wujiang/pos1");
		Image image1 = GameUtil.loadImage("card/card_shop_bg");
		// Clearing before adding the six rows keeps a rebuilt screen from stacking duplicate
		// buttons.
		PanelManager.getInstance().getPanel("RMBCARD").clear();
		cardBg = GameUtil.loadImage("card/card_bg");
		cancelImage = GameUtil.loadImage("gamemenu/buyWj_1");
		// Rows are named bg0 to bg5 and stacked by the background height. Each is narrowed by the
		// page-button width so it leaves room for the buttons at the right edge.
		for (int i = 0; i < 6; i++) {
			PanelManager
					.getInstance()
					.getPanel("RMBCARD")
					.addControl(new ImageButton("bg" + i, GameUtil.selectedIndex,
							i * image1.getHeight(),
							image1.getWidth() - posImages[0].getWidth(),
                            image1.getHeight(), image1, image1));
		}
		PanelManager.getInstance().getPanel("RMBCARD").setListener(this);
		// Both page panels are cleared even when no page buttons get added, so buttons from an
		// earlier build disappear.
		PanelManager.getInstance().getPanel("WJPos0").clear();
		PanelManager.getInstance().getPanel("WJPos1").clear();
		// Only visible shop items are listed, and they keep their order from cardRmbShops.
		for(int i = 0 ; i<Midlet.instance.gameScene.cardRmbShops.length;i++){
			if(Midlet.instance.gameScene.cardRmbShops[i].isVisible()){
				cards.addElement(Midlet.instance.gameScene.cardRmbShops[i]);
			}
		}
		// Paint and both pointer handlers repeat this same more-than-six test before they touch
		// the page panels.
		if (cards.size() > 6) {
			PanelManager
					.getInstance()
					.getPanel("WJPos0")
					.addControl(new ImageButton("pos_up", Midlet.menuCanvas
							.getWidth()
							- posImages[0].getWidth(), 0, posImages[0]
							.getWidth(), posImages[0].getHeight(),
							posImages[0], posImages[0]));
			PanelManager
					.getInstance()
					.getPanel("WJPos1")
					.addControl(new ImageButton("pos_down",
							Midlet.menuCanvas.getWidth()
									- posImages[0].getWidth(),
							Midlet.menuCanvas.getHeight()
									- posImages[1].getHeight(), posImages[1]
									.getWidth(), posImages[1]
									.getHeight(), posImages[1],
							posImages[1]));

			PanelManager.getInstance().getPanel("WJPos0").setListener(this);
			PanelManager.getInstance().getPanel("WJPos1").setListener(this);

		}
		buyImage = GameUtil.loadImage("card/buy");
	}

	@Override
	public void onControlPressed(Control control) {

	}

	@Override
	public void onControlReleased(Control control) {
		if (control.getName().equals("pos_down")) {
			// Moves down only if the next page has at least one entry. With 13 cards, pos goes 0
			// to 1 (6 < 13) and 1 to 2 (12 < 13), then stays at 2 (18 is not < 13).
			if ((pos + 1) * 6 < cards.size()) {
				pos++;
				Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
			}
		} else if (control.getName().equals("pos_up")) {
			if (pos > 0) {
				pos--;
				Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
			}
		}else if(control.getName().indexOf("bg")!=-1){
			// The digit at position 2 of "bgN" is the row, 0 to 5. Adding pos * 6 gives the
			// absolute index, so row 2 on page 1 is 8.
			index = Integer.parseInt(""+control.getName().charAt(2))+pos*6;
			// A tap on an empty row of a partial page still updates index but leaves the detail
			// view closed.
			if(index<cards.size())
			detailOpen = true;
		}

	}

	public void paint(Graphics g) {
		PanelManager.getInstance().getPanel("RMBCARD").paint(g);
		for (int i = pos * 6 + 0; i < cards.size() && i < pos * 6 + 6; i++) {
			((ShopItem)cards.elementAt(i)).draw(g, GameUtil.selectedIndex + 3,(i - pos * 6) * 53+3);
			g.setColor(-1);
			g.drawString(((ShopItem)cards.elementAt(i)).getName(), GameUtil.selectedIndex+3+77+1, (i - pos * 6) * 53+12+1, 0);
			g.setColor(0x000);
			g.drawString(((ShopItem)cards.elementAt(i)).getName(), GameUtil.selectedIndex+3+77, (i - pos * 6) * 53+12, 0);
		}
		if (cards.size() > 6) {
			PanelManager.getInstance().getPanel("WJPos0").paint(g);
			PanelManager.getInstance().getPanel("WJPos1").paint(g);
		}
		if(detailOpen){
			// Anchor 3 is HCENTER|VCENTER, so the card background is centred on the menu canvas.
			g.drawImage(cardBg, Midlet.menuCanvas.getWidth()>>1
					,Midlet.menuCanvas.getHeight()>>1, 3);
			((ShopItem)cards.elementAt(index)).draw(g, 150,70);
			g.drawString(((ShopItem)cards.elementAt(index)).getName(), 230, 70, 0);
			// The info text is wrapped to 340 px and shows at most 80 px of rows from y 131. It
			// starts at the shared TextUtil.scrollLine.
			TextUtil.drawWrappedText(g, ((ShopItem)cards.elementAt(index)).getInfo(), 150, 70+30+31, 340, 80);
			g.setClip(0, 0, 480, 480);
			// These fixed positions, 120,220 and 280,220, must match the hit boxes in
			// pointerReleased.
			g.drawImage(buyImage, 120, 220, 0);
			g.drawImage(cancelImage, 280, 220,  0);
	}

	}

	public void pointerPressed(int x, int y) {
		// While the detail view is open, presses are dropped, so the rows and page buttons under
		// it cannot be pressed.
		if(!detailOpen){
		PanelManager.getInstance().getPanel("RMBCARD").pointerPressed(x, y);
		if (cards.size() > 6) {

			PanelManager.getInstance().getPanel("WJPos0").pointerPressed(x, y);
			PanelManager.getInstance().getPanel("WJPos1").pointerPressed(x, y);
		}
		}
	}

	public void pointerReleased(int x, int y) throws IOException {
        if(detailOpen){
        		// The bounds are strict, so a tap on the image's first column or row misses.
        		// Cancel is tested first and only closes the view.
        		if(x>280&&x<280+cancelImage.getWidth()&&y>(220)&&y<(220+cancelImage.getHeight())){
					detailOpen = false;
				}else if(x>120&&x<120+buyImage.getWidth()&&y>220&&y<(220+buyImage.getHeight())){
					// The view is closed before the thread starts; the thread receives this
					// screen, whose index still names the chosen card.
					detailOpen = false;
					 new ResourceThreadTwo(this).start();

				}
		} else {
		// Rows and page buttons react only while no detail view is open.
		PanelManager.getInstance().getPanel("RMBCARD").pointerReleased(x, y);
		if (cards.size() > 6) {
			PanelManager.getInstance().getPanel("WJPos0").pointerReleased(x, y);
			PanelManager.getInstance().getPanel("WJPos1").pointerReleased(x, y);
		}
		}
	}

}
