/*
 * Builds a nine-button grid on the shared "shop" panel from PanelManager and registers itself as
 * that panel's listener. While state is -1, paint and pointer input go to the panel. A button
 * release creates one of three sub-screens and sets state to 0, 1 or 2, so later paint and pointer
 * calls go to that screen instead. GameUtil.musicOn picks both the button images and which names
 * react. When it is false, only shop_0 and shop_1 open screens. When it is true, shop_0, shop_1
 * and shop_2 do. Within this class, state only changes on a release and is never set back to -1.
 */
package com.ui.menu;

import java.io.IOException;

import com.a.a.cd.GameUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cb.Control;
import com.a.a.cb.ControlListener;
import com.a.a.cb.ImageButton;
import com.a.a.cb.PanelManager;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

/**
 * 商店菜单
 */
public class ShopMenu implements ControlListener {
    /**
     * Shop menu with four views: state -1 shows the button grid on the shared "shop" panel, and 0,
     * 1 and 2 send painting and pointer input to itemPanel, gemPanel and wujiangBuyPanel.
     */
    public CardShopScreen itemPanel;
    public CardRmbShopScreen gemPanel;
    WujiangBuyPanel wujiangBuyPanel;
    int state = -1;

    public ShopMenu() {
        // The panel is shared and looked up by name, so it is cleared first; otherwise each new
        // ShopMenu would add a second set of nine buttons on top of the old ones.
        removeAll();
        // With musicOn false, only indices 0 and 1 get menu artwork and the other seven get the
        // same filler image; the constructor and onControlReleased must test this flag the same
        // way.
        if (!GameUtil.musicOn) {
            // Nine buttons in a 3x3 grid: x = GameUtil.selectedIndex + (i % 3) * width, y = (i / 3) *
            // height. For example, i = 4 with 100 px images gives x = GameUtil.selectedIndex + 100 and y
            // = one image height.
            for (int i = 0; i < 9; i++) {
                if (i > 1) {
                    Image image = GameUtil.loadImage("gamemenu/null");
                    PanelManager.getInstance().getPanel("shop").addControl(
                            new ImageButton("shop_" + i, GameUtil.selectedIndex + i % 3
                                    * image.getWidth(), i / 3 * image.getHeight(), image.getWidth(),
                                    image.getHeight(), image, image));
                } else {
                    Image image = null;
                    // Slot 1 loads b2_2 rather than b2_1, so the button at shop_1 here shows the
                    // image used for shop_2 in the other layout; both open the wujiang purchase
                    // screen.
                    if (i == 1) {
                        image = GameUtil.loadImage("gamemenu/b2_2");
                    } else {
                        image = GameUtil.loadImage("gamemenu/b2_" + i);
                    }
                    PanelManager.getInstance().getPanel("shop").addControl(
                            new ImageButton("shop_" + i, GameUtil.selectedIndex + i % 3
                                    * image.getWidth(), i / 3 * image.getHeight(), image.getWidth(),
                                    image.getHeight(), image, image));
                }
            }
        } else {
            // With musicOn true, the whole top row (indices 0 to 2) loads b2_0, b2_1 and b2_2, and
            // rows two and three are filler.
            for (int i = 0; i < 9; i++) {
                if (i > 2) {
                    Image image = GameUtil.loadImage("gamemenu/null");
                    PanelManager.getInstance().getPanel("shop").addControl(
                            new ImageButton("shop_" + i, GameUtil.selectedIndex + i % 3
                                    * image.getWidth(), i / 3 * image.getHeight(), image.getWidth(),
                                    image.getHeight(), image, image));
                } else {
                    Image image = GameUtil.loadImage("gamemenu/b2_" + i);
                    PanelManager.getInstance().getPanel("shop").addControl(
                            new ImageButton("shop_" + i, GameUtil.selectedIndex + i % 3
                                    * image.getWidth(), i / 3 * image.getHeight(), image.getWidth(),
                                    image.getHeight(), image, image));
                }
            }
        }
        // Set after every button exists, so releases on any shop_i button reach onControlReleased
        // on this object.
        PanelManager.getInstance().getPanel("shop").setListener(this);
    }

    @Override
    public void onControlPressed(Control control) {
    }

    /**
     * Controls are matched by name. Filler buttons (shop_3 to shop_8, and shop_2 when musicOn is
     * false) match no branch, so releasing them does nothing. Each match builds a fresh screen,
     * replacing any earlier instance in that field.
     */
    @Override
    public void onControlReleased(Control control) {
        if (!GameUtil.musicOn) {
            if (control.getName().equals("shop_1")) {
                state = 2;
                wujiangBuyPanel = new WujiangBuyPanel();
                Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
            } else if (control.getName().equals("shop_0")) {
                state = 0;
                itemPanel = new CardShopScreen();
                Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
            }
        } else {
            if (control.getName().equals("shop_2")) {
                state = 2;
                wujiangBuyPanel = new WujiangBuyPanel();
                Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
            } else if (control.getName().equals("shop_1")) {
                state = 1;
                gemPanel = new CardRmbShopScreen();
                Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
            } else if (control.getName().equals("shop_0")) {
                state = 0;
                itemPanel = new CardShopScreen();
                Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
            }
        }
    }

    /**
     * State -1 paints the button panel and 0, 1 or 2 paint the matching screen; each of those
     * screens is created in the same release step that sets its state. Any other value paints
     * nothing.
     */
    public void paint(Graphics g) {
        switch (state) {
            case -1:
                PanelManager.getInstance().getPanel("shop").paint(g);
                break;

            case 2:
                wujiangBuyPanel.paint(g);
                break;
            case 1:
                gemPanel.paint(g);
                break;
            case 0:
                itemPanel.paint(g);
                break;

            default:
                break;
        }
    }

    /**
     * Routes by the same state values as paint; anything other than 0, 1 or 2, including -1, goes
     * to the shared panel.
     */
    public void pointerPressed(int x, int y) {
        if (state == 2) {
            wujiangBuyPanel.pointerPressed(x, y);
        } else if (state == 1) {
            gemPanel.pointerPressed(x, y);
        } else if (state == 0) {
            itemPanel.pointerPressed(x, y);
        } else {
            PanelManager.getInstance().getPanel("shop").pointerPressed(x, y);
        }
    }

    /**
     * In state -1 the release goes to the shared panel, whose listener the constructor set to this
     * object.
     */
    public void pointerReleased(int x, int y) throws IOException {
        if (state == 2) {
            wujiangBuyPanel.pointerReleased(x, y);
        } else if (state == 1) {
            gemPanel.pointerReleased(x, y);
        } else if (state == 0) {
            itemPanel.pointerReleased(x, y);
        } else {
            PanelManager.getInstance().getPanel("shop").pointerReleased(x, y);
        }
    }

    /**
     * Clears every control on the named panel, so any other user of the "shop" panel loses its
     * controls too.
     */
    public void removeAll() {
        PanelManager.getInstance().getPanel("shop").clear();
    }
}
