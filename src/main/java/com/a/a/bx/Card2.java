/*
 * Builds one card from a tagged text code and fills each field the code leaves out from the
 * matching template in Midlet.instance.cards. It then tracks the card's cooldown and applies its
 * effect. run counts cooldownLeft down on each call while the card is not ready, and sets ready
 * when the count reaches zero. draw shows the card image, plus a mask while the count is running.
 * activate charges the price to players[Common.cardIndex], runs the effect chosen by cardType, and
 * clears ready so the countdown starts over. State shared with other code includes the template's
 * timer, the scene's players and wujiangs, and the overlay that shows messages.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import com.game.core.util.Common;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class Card2 {

    /*
     Whether the card is visible; set when HIDE is 0.
     */
    boolean visible;
    /*
     This is the characters string to look up the correct icon.
     */
    String icon;
    /*
     Name of the card.
     */
    String name;
    /*
     Money spent when the card is activated.
     */
    int price;
    /*
     Info of the card.
     */
    String info;
    /*
     Time determines how long the card goes for.
     */
    int time;
    /**
     * Determines the number of ticks before the card can be used again.
     * If the parsed value is negative, the template card's cooldown is used.
     */
    public int cooldown;
    /**
     * Ticks still to wait before the card becomes ready. run lowers it by one per call and reloads
     * it from cooldown once it reaches zero.
     */
    int cooldownLeft;
    /**
     * Set only by run when the countdown finishes, or by setReady. activate clears it, and draw
     * shows the mask only while it is false.
     */
    public boolean ready;
    /**
     * Values of the card effect, taken from FUNCTION.
     */
    public int[] params;
    /**
     * Index into Midlet.instance.cards. It selects both the template that supplies missing fields
     * and the effect branch in activate.
     */
    public int cardType;
    /**
     * HIDE value; 0 means visible.
     */
    int hide;
    /**
     * Position given by the caller; it is only stored and returned here.
     */
    int index;

    /**
     * Every field first gets an empty string or the value -10. Each is then read from the code,
     * and -10 or an empty string counts as absent, so the template's value is used instead. For
     * example, a code with NAME but no PRICE keeps its own name and takes the template's price.
     */
    public Card2(String speedTag, String cardCode, int cardIndex) {
        visible = false;
        icon = "";
        name = "";
        price = -10;
        info = "";
        time = -10;
        cooldown = -10;
        cooldownLeft = -10;
        ready = false;

        params = new int[2];

        cardType = 0;
        hide = -10;
        // The code is narrowed by speedTag before any field is read, so every lookup below reads
        // from that result, not from the full text passed in.
        cardCode = Common.extractTag(cardCode, speedTag);

        index = cardIndex;
        // cardType is read before the other fields because every fallback below indexes the
        // template array with it.
        cardType = Common.extractInt(cardCode, "CARD");

        params[0] = -1;
        params[1] = -1;

        icon = Common.extractValue(cardCode, "ICON");
        if (icon.equals("")) {
            icon = Midlet.instance.cards[cardType].icon;
        }

        name = Common.extractValue(cardCode, "NAME");
        if (name.equals("")) {
            name = Midlet.instance.cards[cardType].name;
        }

        price = Common.extractInt(cardCode, "PRICE");
        if (price == -10) {
            price = Midlet.instance.cards[cardType].price;
        }

        info = Common.extractValue(cardCode, "INFO");
        if (info.equals("")) {
            info = Midlet.instance.cards[cardType].info;
        }

        time = Common.extractInt(cardCode, "TIME");
        if (time == -10) {
            time = Midlet.instance.cards[cardType].duration;
        }

        hide = Common.extractInt(cardCode, "HIDE");
        if (hide == -10) {
            hide = Midlet.instance.cards[cardType].hidden;
        }

        if (hide == 0) { // HIDE=0 means visible
            visible = true;
        } else {
            visible = false;
        }

        // The CD value is multiplied by 4 twice, so it is scaled by 16: CD 3 becomes 48 ticks. An
        // absent CD gives -10 * 16 = -160, which is below zero and selects the template's
        // cooldown. That template value is used unscaled.
        cooldown = Common.extractInt(cardCode, "CD");
        cooldown *= 4;
        cooldown *= 4;
        if (cooldown < 0) {
            cooldown = Midlet.instance.cards[cardType].cooldown;
        }

        // FUNCTION holds values separated by ';', of which only the first two are used. "3;7"
        // gives params {3, 7}. Each of those two fields must parse as an integer.
        String param = Common.extractValue(cardCode, "FUNCTION");
        if (param.equals("")) {
            for (int i = 0; i < params.length; i++) {
                params[i] = Midlet.instance.cards[cardType].functionIds[i];
            }
        } else { // FUNCTION given: overrides the template's values
            String[] paramCuts = Common.split(param, ";");
            for (int i = 0; i < params.length; i++) {
                params[i] = Integer.parseInt(paramCuts[i]);
            }
        }


        // The card starts with a full countdown and ready false, so it cannot be used until run
        // has been called cooldown times.
        cooldownLeft = cooldown;

    }

    /**
     * Set whether the Card is visible.
     */
    public void setVisible(boolean flag) {
        visible = flag;
    }

    /**
     * Set whether the Card is ready to be used.
     */
    public void setReady(boolean flag) {
        ready = flag;
    }

    /**
     * Draws the card at (x, y).
     */
    public void draw(Graphics g, int x, int y) {
        // The base image comes from the template for cardType, not from the icon field.
        g.drawImage(Midlet.instance.cards[cardType].getImage(), x, y, 0);
        // The mask is skipped while cooldownLeft equals cooldown, which is the case right after a
        // reload in run.
        if (cooldownLeft != cooldown) {
            if (!ready) { // draw the cooldown mask

                g.drawImage(Midlet.instance.gameScene.cardCd, x, y, 0);
                // The mask is drawn once at full size, then again clipped to a height proportional
                // to the time left. With cooldown 48, cooldownLeft 24 and a mask 60 px tall, the
                // clip is 24 * 60 / 48 = 30 px, so the top half is covered twice.
                g.setClip(x, y, Midlet.instance.gameScene.cardCd.getWidth(), (cooldownLeft * Midlet.instance.gameScene.cardCd
                        .getHeight()) / (cooldown));
                g.drawImage(Midlet.instance.gameScene.cardCd, x, y, 0);
                // The clip is put back to a fixed 480 by 480 area, not to the clip that was set
                // before this call.
                g.setClip(0, 0, 480, 480);             
            }
        }




    }

    public void setCardType(int type) {
        cardType = type;
    }

    /**
     * Only the stored level changes; visible is not recomputed from it.
     */
    public void setHide(int level) {
        hide = level;
    }

    /**
     * cooldownLeft is not changed, so a countdown already running keeps its old remaining count.
     */
    public void setCooldown(int length) {
        cooldown = length;
    }

    public void setCooldownLeft(int length) {
        cooldownLeft = length;
    }

    public void setPrice(int p) {
        price = p;
    }

    public void setTime(int t) {
        time = t;
    }

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPrice() {
        return price;
    }

    public int getTime() {
        return time;
    }

    public int getCooldown() {
        return cooldown;
    }

    /**
     * Like draw, this returns the template's image for cardType.
     */
    public Image getImage() {
        return Midlet.instance.cards[cardType].getImage();
    }

    /**
     * This returns the card type.
     */
    public int getCardType() {
        return cardType;
    }

    public int getHide() {
        return hide;
    }

    /**
     * This activates the cards
     */
    public void activate() {
        Midlet.mainCanvas.playEffect(GameScreen.STATE_EXTRA);

        String code = "";

        // The price is subtracted by adding its negative. This is done for every card type, before
        // any effect runs.
        Midlet.instance.gameScene.players[Common.cardIndex].addMoney(-getPrice());

        // A timed card adds to the template's timer. That total is shared by every card of
        // this type, and it is what the message reports.
        if (getTime() > 0) {
            Midlet.instance.cards[cardType].timer += getTime();

            // In message 3, '~' is replaced by the card name and '@' by the template's updated
            // timer. For example, timer 10 plus TIME 5 reports 15.
            String output = Common.replaceAll(Common.replaceAll(Midlet.instance.messages[3], "~", getName() + ""), "@", Midlet.instance.cards[cardType].timer + "");
            Midlet.instance.overlay.addMessage(output);
        } else {
            switch (cardType) {
                case 4: {
                    // Card type 4 has no timed branch. It sets the current player's limit to 60
                    // and turns on inAttack.
                    Midlet.instance.gameScene.players[Common.cardIndex].limit = 60;
                    Midlet.instance.gameScene.players[Common.cardIndex].inAttack = true;
                    break;
                }
                case 9: {
                    // The gain is a random value between params[0] and params[1]. It is added to
                    // the player's money, and '$' in message 6 shows the amount.
                    int gain = Common.randomRange(params[0], params[1]);
                    Midlet.instance.gameScene.players[Common.cardIndex].addMoney(gain);
                    String output = Common.replaceAll(Midlet.instance.messages[6],
                            "$", gain + "");
                    Midlet.instance.overlay.addMessage(output);
                    break;
                }
                case 10: {
                    // Common.mode picks which friend file to read for Common.wujiangId. A mode
                    // other than 0, 1 or 2 leaves code as the empty string.
                    switch (Common.mode) {
                        case 0:
                            code = Common.readTextFile("/card/card_friend_jq_"
                                    + Common.wujiangId + ".txt");

                            break;
                        case 1:
                            code = Common.readTextFile("/card/card_friend_tz_"
                                    + Common.wujiangId + ".txt");
                            break;
                        case 2:
                            code = Common.readTextFile("/card/card_friend_zy_"
                                    + Common.wujiangId + ".txt");
                            break;
                        default:
                            break;
                    }



                    String test = Common.readTextFile("/card/friend_0.txt");
                    CardDeck deck = new CardDeck(test,
                            0, code);

                    // Message 16 is followed by the card drawn from the new deck and " X" with the
                    // deck's currentNumber.
                    String output = Midlet.instance.messages[16]
                            + deck.drawStoreCard() + " X" + deck.currentNumber;
                    Midlet.instance.overlay.addMessage(output);
                    break;
                }
                case 11: {
                    switch (Common.mode) {
                        case 0:
                            code = Common.readTextFile("/card/card_friend_jq_"
                                    + Common.wujiangId + ".txt");

                            break;
                        case 1:
                            code = Common.readTextFile("/card/card_friend_tz_"
                                    + Common.wujiangId + ".txt");
                            break;
                        case 2:
                            code = Common.readTextFile("/card/card_friend_zy_"
                                    + Common.wujiangId + ".txt");
                            break;
                        default:
                            break;
                    }

                    String test = Common.readTextFile("/card/friend_1.txt");
                    CardDeck deck = new CardDeck(test,
                            1, code);

                    String output = Midlet.instance.messages[16]
                            + deck.drawStoreCard() + " X" + deck.currentNumber;
                    Midlet.instance.overlay.addMessage(output);
                    break;
                }
                case 12: {
                    switch (Common.mode) {
                        case 0:
                            code = Common.readTextFile("/card/card_friend_jq_"
                                    + Common.wujiangId + ".txt");

                            break;
                        case 1:
                            code = Common.readTextFile("/card/card_friend_tz_"
                                    + Common.wujiangId + ".txt");
                            break;
                        case 2:
                            code = Common.readTextFile("/card/card_friend_zy_"
                                    + Common.wujiangId + ".txt");
                            break;
                        default:
                            break;
                    }

                    String test = Common.readTextFile("/card/friend_2.txt");
                    // Passes 2, the deck of friend_2, as case 10 passes 0 and case 11 passes 1.
                    CardDeck deck = new CardDeck(test,
                            2, code);

                    String output = Midlet.instance.messages[16]
                            + deck.drawStoreCard() + " X" + deck.currentNumber;
                    Midlet.instance.overlay.addMessage(output);
                    break;
                }


                case 14:
                case 15:
                case 16:
                case 17:
                case 18: {

                    // params[0] indexes the scene's wujiangs. Message 7 gets the card name at '~'
                    // and that wujiang's name at '^'. The wujiang's state is then set to 2, and a
                    // new copy with the current player's force id joins that player's heroes.
                    String output = Common.replaceAll(Common.replaceAll(Midlet.instance.messages[7], "~", getName() + ""), "^", Midlet.instance.gameScene.wujiangs[params[0]].getName() + "");
                    Midlet.instance.overlay.addMessage(output);
                    Midlet.instance.gameScene.wujiangs[params[0]].state = 2;
                    Midlet.instance.gameScene.players[Common.cardIndex].heroes.addElement(
                            Common.createWujiang(params[0], Midlet.instance.gameScene.players[Common.cardIndex].getForceId()));
                    if (cardType == 16) {
                        // Type 16 also sets money to 0 for each player whose name ends with the
                        // recruited wujiang's name.
                        for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
                            if (Midlet.instance.gameScene.players[i].name.endsWith(Midlet.instance.gameScene.wujiangs[params[0]].getName())) {
                                Midlet.instance.gameScene.players[i].money = 0;
                            }
                        }
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }

        // This runs for every card type. It restarts the countdown that run performs, and draw
        // shows the mask again once cooldownLeft drops below cooldown.
        ready = false;
    }

    public int getCooldownLeft() {
        return cooldownLeft;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ticks down the cooldown timer.
     */
    public void run() {
        // Nothing happens while the card is ready. With cooldown 48, the 48th call after activate
        // brings cooldownLeft to 0, sets ready and reloads the count to 48. A cooldown of 0
        // becomes ready on the first call.
        if (!ready) {
            cooldownLeft--;
            if (cooldownLeft <= 0) {
                ready = true;
                cooldownLeft = cooldown;
            }
        }
    }

    public void setIcon(String n) {
        icon = n;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String n) {
        name = n;
    }
}
