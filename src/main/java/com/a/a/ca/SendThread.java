/*
 * Sends one queued text message on a background thread and applies its result to the shared game
 * state. SmsSender holds the address and text, and this thread reads them through SmsSender's
 * static accessors. On success it sets SmsSender's shared sent flag, queues a notice, saves, pops
 * the head of PopupDialog's two parallel pending queues, grants the item chosen by
 * GameUtil.purchaseIndex and saves the game scene. Any exception instead queues a different
 * notice, clears the flags and pops the same two queue heads. In both cases the connection is
 * closed in finally.
 */
package com.a.a.ca;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.bx.ShopItem;
import com.a.a.cd.GameUtil;

import java.io.IOException;

import me.gall.main.Midlet;

/**
 * Has a single run; one instance is created and started by each SmsSender.send call.
 */
class SendThread extends Thread {
    private final SmsSender sms;

    SendThread(SmsSender sms) {
        this.sms = sms;
    }

    @Override
    public void run() {
        super.run();
        MessageConnection conn = null;
        try {
            System.out.println(new StringBuffer().append("SmsNumber:  ").append(SmsSender.getAddress(this.sms)).append("    content: ").append(SmsSender.getContent(this.sms)).toString());
            conn = (MessageConnection)Connector.open(SmsSender.getAddress(this.sms));
            TextMessage tempmessage = (TextMessage)conn.newMessage("text");
            tempmessage.setAddress(SmsSender.getAddress(this.sms));
            tempmessage.setPayloadText(SmsSender.getContent(this.sms));
            conn.send(tempmessage);
            // Set only after send returns without throwing, so SmsSender.isSent reports true only
            // for a delivered hand-off.
            SmsSender.setSent(true);
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[22], 2);
            PopupDialog.smsSent = false;
            Midlet.instance.gameData.save();
            // Pops the head of both queues together, which keeps the text and type vectors
            // aligned; this assumes the head entry is the message this thread just sent.
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
            // grant whatever the message paid for
            switch(GameUtil.purchaseIndex) {
            // Case 1 sets purchase flag 1 and saves progress, then sets every wujiang whose state
            // is 1 back to 0; the null checks let this run even when no game scene is loaded.
            case 1:
                GameUtil.purchasedFlags[1] = true;
                Midlet.instance.saveProgress();
                if (Midlet.instance.gameScene != null && Midlet.instance.gameScene.wujiangs != null) {
                    for(int i = 0; i < Midlet.instance.gameScene.wujiangs.length; ++i) {
                        if (Midlet.instance.gameScene.wujiangs[i].state == 1) {
                            Midlet.instance.gameScene.wujiangs[i].state = 0;
                        }
                    }
                }
                break;
            // Case 2 buys the shop card at the gem panel's current index, so that index must still
            // point at the card the player picked when this thread finishes.
            case 2:
                ((ShopItem)Midlet.instance.menuScene.shopPanel.gemPanel.cards.elementAt(Midlet.instance.menuScene.shopPanel.gemPanel.index)).buy();
                break;
            // Case 3 multiplies the money of player cardIndex by ten (for example, 150 becomes
            // 1500), adds wujiang 54 under that player's force and clears the player's defeated
            // flag.
            case 3:
                Midlet.instance.gameScene.players[GameUtil.cardIndex].setMoney(Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() * 10);
                Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(GameUtil.createWujiang(54, Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()));
                Midlet.instance.gameScene.players[GameUtil.cardIndex].defeated = false;
                break;
            // Case 4 gives city heroIndex to the force of player cardIndex.
            case 4:
                Midlet.instance.gameScene.cities[GameUtil.heroIndex].setForces(Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId());
                break;
            // Case 5 changes the player's most recently added hero: its name gets messages[24] as
            // a prefix, its level becomes 10, its in amount doubles and its out amount is halved
            // with integer division (7 becomes 3). It can no longer kill. Any other purchaseIndex
            // grants nothing but still saves below.
            case 5:
                String oldName = ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getName();
                ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setName(new StringBuffer().append(Midlet.instance.messages[24]).append(oldName).toString());
                ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setLevel(10);
                ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setInAmount(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getInAmount() * 2);
                ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).setOutAmount(((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).getOutAmount() / 2);
                ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.lastElement()).canKill = false;
            }

            // Saved only when a game scene exists; a purchase made from the menu alone relies on
            // the earlier gameData.save.
            if (Midlet.instance.gameScene != null) {
                Midlet.instance.gameScene.saveGame();
            }
        } catch (IOException e) {
            // Every failure path does the same thing: it queues the failure notice, leaves sent
            // false, releases PopupDialog and drops the pending entry, so a failed message is not
            // retried.
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[23], 2);
            SmsSender.setSent(false);
            PopupDialog.smsSent = false;
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
        } catch (IllegalMonitorStateException e) {
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[23], 2);
            SmsSender.setSent(false);
            PopupDialog.smsSent = false;
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
        } catch (SecurityException e) {
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[23], 2);
            SmsSender.setSent(false);
            PopupDialog.smsSent = false;
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
        } catch (Exception e) {
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[23], 2);
            SmsSender.setSent(false);
            PopupDialog.smsSent = false;
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
        } finally {
            // conn stays null if Connector.open threw, so close is only tried on a connection that
            // was actually opened.
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
