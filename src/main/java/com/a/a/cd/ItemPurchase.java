/*
 * Sends a text message carrying the billing code for a numbered purchase and, if the send raises
 * no IOException, applies that purchase's effect to the running game and saves it. purchase stores
 * the index in GameUtil.purchaseIndex, sends deCodes[index - 1], then switches on the same index.
 * Cases 3 to 5 also read GameUtil.cardIndex and GameUtil.heroIndex, so callers must set those
 * first.
 */
package com.a.a.cd;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import com.a.a.bx.General;
import com.a.a.bx.ShopItem;

import java.io.IOException;

import me.gall.main.Midlet;

public class ItemPurchase {

    //计费代码
    public static String[] deCodes = {"true:::false:::001",
        "true:::true:::002",
        "true:::true:::003",
        "true:::true:::004",
        "true:::true:::005"
    };

    /**
     * The index is 1-based, so 1 selects deCodes[0]. An index outside 1 to 5 throws
     * ArrayIndexOutOfBoundsException before anything is sent, and only IOException is caught.
     * Returns true only when both the send and the game effect finish.
     */
    public static boolean purchase(byte index) {
        //计费
        boolean success = false;
        try {
            //何种品购买
            GameUtil.purchaseIndex = index;
            MessageConnection mc = null;
            mc = (MessageConnection) Connector.open("sms://110");

            TextMessage tmpMailMessages = (TextMessage) mc.newMessage("text");
            //设置计费代码
            tmpMailMessages.setPayloadText(deCodes[GameUtil.purchaseIndex - 1]);
            mc.send(tmpMailMessages);
            // The connection is closed before any game change is made, so the effect is applied
            // only after a send that threw nothing.
            mc.close();

            //成功后操作
            switch (GameUtil.purchaseIndex) {

                // Index 1 sets the first purchased flag, saves progress, and returns every general
                // in state 1 to state 0. The null checks let this run from the menu when no game
                // scene exists.
                case 1:
                    GameUtil.purchasedFlags[0] = true;
                    Midlet.instance.saveProgress();
                    if (Midlet.instance.gameScene != null && Midlet.instance.gameScene.wujiangs != null) {
                        for (int j = 0; j < Midlet.instance.gameScene.wujiangs.length; j++) {
                            if (Midlet.instance.gameScene.wujiangs[j].state == 1) {
                                Midlet.instance.gameScene.wujiangs[j].state = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    ((ShopItem) (Midlet.instance.menuScene.shopPanel.gemPanel.cards.elementAt(Midlet.instance.menuScene.shopPanel.gemPanel.index))).buy();
                    break;
                case 3:
                    // Index 3 revives the player at cardIndex: money is multiplied by ten (250
                    // becomes 2500), createWujiang(54, forceId) adds a general, defeated is
                    // cleared and waitingAction is released.
                    Midlet.instance.gameScene.players[GameUtil.cardIndex].setMoney(Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() * 10);
                    Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(GameUtil.createWujiang(54, Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()));
                    Midlet.instance.gameScene.players[GameUtil.cardIndex].defeated = false;
                    GameUtil.waitingAction = false;
                    break;
                case 4:
                    // Index 4 gives the city at heroIndex to that player's force.
                    Midlet.instance.gameScene.cities[GameUtil.heroIndex].setForces(Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId());
                    break;
                case 5:
                    // Index 5 upgrades the player's last-added general, so heroes must not be
                    // empty. Its name gets the messages[24] prefix, level becomes 10, in-amount
                    // doubles and out-amount halves by integer division (30 and 7 become 60 and
                    // 3), and canKill is cleared.
                    String s = ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getName();
                    ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setName(Midlet.instance.messages[24] + s);
                    ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setLevel(10);
                    ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setInAmount(((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getInAmount() * 2);
                    ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setOutAmount(((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getOutAmount() / 2);
                    ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).canKill = false;
                    break;
                default:
            }
            // Runs for every index whenever a game scene exists, in addition to the progress save
            // in case 1.
            if (Midlet.instance.gameScene != null) {
                Midlet.instance.gameScene.saveGame();
            }
            success = true;
        } catch (IOException ex) {
            success = false;
        }
        return success;
    }
}
