package com.a.a.ca;

import com.a.a.bg.Connector;
import com.a.a.mail.MailNote;
import com.a.a.mail.MessageService;
import com.a.a.bx.General;
import com.a.a.bx.PopupDialog;
import com.a.a.bx.ShopItem;
import com.a.a.cd.GameUtil;

import java.io.IOException;

import me.gall.main.Midlet;

class SendThread extends Thread {
    private final SmsSender sms;

    SendThread(SmsSender sms) {
        this.sms = sms;
    }

    @Override
    public void run() {
        super.run();
        MessageService conn = null;
        try {
            System.out.println(new StringBuffer().append("SmsNumber:  ").append(SmsSender.getAddress(this.sms)).append("    content: ").append(SmsSender.getContent(this.sms)).toString());
            conn = (MessageService)Connector.open(SmsSender.getAddress(this.sms));
            MailNote tempmessage = (MailNote)conn.getPart("text");
            tempmessage.setAddress(SmsSender.getAddress(this.sms));
            tempmessage.setTag(SmsSender.getContent(this.sms));
            conn.attach(tempmessage);
            SmsSender.setSent(true);
            Midlet.instance.overlay.enqueue(Midlet.instance.messages[22], 2);
            PopupDialog.smsSent = false;
            Midlet.instance.gameData.save();
            PopupDialog.pendingTexts.removeElementAt(0);
            PopupDialog.pendingTypes.removeElementAt(0);
            // grant whatever the message paid for
            switch(GameUtil.purchaseIndex) {
            case 1:
                GameUtil.purchasedFlags[1] = true;
                Midlet.instance.saveProgress();
                if (Midlet.instance.gameScene != null && Midlet.instance.gameScene.units != null) {
                    for(int i = 0; i < Midlet.instance.gameScene.units.length; ++i) {
                        if (Midlet.instance.gameScene.units[i].state == 1) {
                            Midlet.instance.gameScene.units[i].state = 0;
                        }
                    }
                }
                break;
            case 2:
                ((ShopItem)Midlet.instance.menuScene.shopView.itemList.items.elementAt(Midlet.instance.menuScene.shopView.itemList.index)).buy();
                break;
            case 3:
                Midlet.instance.gameScene.groups[GameUtil.cardIndex].setAmount(Midlet.instance.gameScene.groups[GameUtil.cardIndex].amount * 10);
                Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.addElement(GameUtil.createWujiang(54, Midlet.instance.gameScene.groups[GameUtil.cardIndex].getGroupId()));
                Midlet.instance.gameScene.groups[GameUtil.cardIndex].locked = false;
                break;
            case 4:
                Midlet.instance.gameScene.heroes[GameUtil.heroIndex].setGroupId(Midlet.instance.gameScene.groups[GameUtil.cardIndex].getGroupId());
                break;
            case 5:
                String oldName = ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).getName();
                ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).setName(new StringBuffer().append(Midlet.instance.messages[24]).append(oldName).toString());
                ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).setLevel(10);
                ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).setInAmount(((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).getInAmount() * 2);
                ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).setOutAmount(((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).getOutAmount() / 2);
                ((General)Midlet.instance.gameScene.groups[GameUtil.cardIndex].generals.lastElement()).canKill = false;
            }

            if (Midlet.instance.gameScene != null) {
                Midlet.instance.gameScene.refresh();
            }
        } catch (IOException e) {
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
