package com.a.a.cd;

import com.a.a.io.Connector;
import com.a.a.mail.MailNote;
import com.a.a.mail.MessageService;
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

    public static boolean purcharseItem(byte index) {
        //计费
        boolean success = false;
        try {
            //何种品购买
            b.purchaseIndex = index;
            MessageService mc = null;
            mc = (MessageService) Connector.open("sms://110");

            MailNote tmpMailMessages = (MailNote) mc.getPart("text");
            //设置计费代码
            tmpMailMessages.setTag(deCodes[b.purchaseIndex - 1]);
            mc.attach(tmpMailMessages);
            mc.close();

            //成功后操作
            switch (b.purchaseIndex) {

                case 1:
                    b.purchased[0] = true;
                    Midlet.instance.saveProgress();
                    if (Midlet.instance.gameScene != null && Midlet.instance.gameScene.units != null) {
                        for (int j = 0; j < Midlet.instance.gameScene.units.length; j++) {
                            if (Midlet.instance.gameScene.units[j].state == 1) {
                                Midlet.instance.gameScene.units[j].state = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    ((ShopItem) (Midlet.instance.menuScene.shopPanel.itemList.items.elementAt(Midlet.instance.menuScene.shopPanel.itemList.index))).buy();
                    break;
                case 3:
                    Midlet.instance.gameScene.cards[b.cardIndex].updateSoldiers(Midlet.instance.gameScene.cards[b.cardIndex].soldierCount * 10);
                    Midlet.instance.gameScene.cards[b.cardIndex].generals.addElement(b.createWujiang(54, Midlet.instance.gameScene.cards[b.cardIndex].getGroupId()));
                    Midlet.instance.gameScene.cards[b.cardIndex].busy = false;
                    b.waitingAction = false;
                    break;
                case 4:
                    Midlet.instance.gameScene.heroes[b.heroIndex].setGroupId(Midlet.instance.gameScene.cards[b.cardIndex].getGroupId());
                    break;
                case 5:
                    String s = ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).getName();
                    ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).setName(Midlet.instance.messages[24] + s);
                    ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).setLevel(10);
                    ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).setInAmount(((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).getInAmount() * 2);
                    ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).setOutAmount(((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).getOutAmount() / 2);
                    ((General) Midlet.instance.gameScene.cards[b.cardIndex].generals.lastElement()).canKill = false;
                    break;
                default:
            }
            if (Midlet.instance.gameScene != null) {
                Midlet.instance.gameScene.refresh();
            }
            success = true;
        } catch (IOException ex) {
            success = false;
        }
        return success;
    }
}
