/*
 * Draws the world map with eight selectable city slots and runs the auction of a fallen city. Taps
 * on the map select a slot (GameUtil.heroIndex), enter its city by setting gameScene.state to 1,
 * upgrade an owned city, or call startAuction for one with hp 0 or below. startAuction seeds
 * shared GameUtil state (inAuction, coinCount as the force whose turn it is, currentBid, bidStep,
 * lastBidder). After that, paint overlays drawAuctionPanel, which advances turns and the countdown
 * each frame, while pointerReleased lets the player raise only on its own turn (coinCount equal to
 * cardIndex).
 */
package com.a.a.stage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.FriendScene;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;

import me.gall.main.Midlet;
import me.gall.main.Pane;

public class WorldMapPanel implements Pane {
    public Image gameMenuImage;
    String[] labels;
    /**
     * Top-left corners of the eight map slots, used both to place the select frame and, with
     * slotWidth and slotHeight, as hit boxes.
     */
    public int[][] slotPositions;
    /**
     * The player's bidding-turn counter: it starts at 10, drops once every 16 frames, and is reset
     * to 10 by a raise or a timeout.
     */
    int countdown;
    /**
     * Set when the player's countdown runs out; from then on the player's turns are passed over
     * and its row shows labels[3]. startAuction clears it.
     */
    public boolean cycleDone;
    /**
     * Slot hit box size; slots start 162 apart in x, so taps in the 5-pixel gaps between slots
     * select nothing.
     */
    int slotWidth;
    int slotHeight;
    Image mapBackground;
    Image enterButton;
    Image auctionButton;
    Image selectFrame;
    Image expandButton;
    Image[] mapImages;
    Image auctionBackground;
    Image addButton;
    Image add3Button;
    Image cardBackground;

    public WorldMapPanel() {
        int i;
        this.labels = new String[8];
        this.slotPositions = new int[][]{new int[]{0, 0}, new int[]{162, 0}, new int[]{324, 0}, new int[]{0, 111}, new int[]{324, 111}, new int[]{0, 223}, new int[]{162, 223}, new int[]{324, 223}};
        this.countdown = 10;
        this.cycleDone = false;
        this.slotWidth = 157;
        this.slotHeight = 107;
        this.mapBackground = GameUtil.loadImage("bigmap/mapbg");
        this.enterButton = GameUtil.loadImage("bigmap/enter");
        this.auctionButton = GameUtil.loadImage("bigmap/paimai");
        this.selectFrame = GameUtil.loadImage("bigmap/select");
        this.expandButton = GameUtil.loadImage("bigmap/kuojian");
        this.mapImages = new Image[8];
        // Loads bigmap/map0 to bigmap/map7, one image per slot.
        i = 0;
        while (i < this.mapImages.length) {
            this.mapImages[i] = GameUtil.loadImage(new StringBuffer().append("bigmap/map").append(i).toString());
            i++;
        }
        this.auctionBackground = GameUtil.loadImage("game/paimai_bg");
        this.addButton = GameUtil.loadImage("game/add");
        this.add3Button = GameUtil.loadImage("game/add3");
        this.cardBackground = GameUtil.loadImage("game/bg");
        this.labels[0] = TextUtil.readLines("/cof.txt")[6];
        this.labels[1] = TextUtil.readLines("/cof.txt")[9];
        this.labels[2] = TextUtil.readLines("/cof.txt")[10];
        this.labels[3] = TextUtil.readLines("/cof.txt")[11];
        this.labels[4] = TextUtil.readLines("/cof.txt")[12];
        this.labels[5] = TextUtil.readLines("/cof.txt")[13];
        this.labels[6] = TextUtil.readLines("/cof.txt")[14];
        this.labels[7] = TextUtil.readLines("/cof.txt")[15];
    }

    /**
     * Image file numbers skip 4: itemId 3 loads gamemenu/b0_3 but itemId 4 loads b0_5. The opening
     * bid is price × level and the step is 5 per full 100 of it: price 300 at level 2 gives 600
     * and 30, while a bid of 250 gives a step of 10.
     */
    public void startAuction(int itemId) {
        if (itemId < 4) {
            this.gameMenuImage = GameUtil.loadImage(new StringBuffer().append("gamemenu/b0_").append(itemId).toString());
        } else {
            this.gameMenuImage = GameUtil.loadImage(new StringBuffer().append("gamemenu/b0_").append(itemId + 1).toString());
        }
        Midlet.instance.gameScene.state = 0;
        GameUtil.inAuction = true;
        // The player's force, cardIndex, takes the first turn; lastBidder -1 means nobody has
        // raised yet.
        GameUtil.coinCount = GameUtil.cardIndex;
        GameUtil.currentBid = Midlet.instance.gameScene.cities[itemId].price * Midlet.instance.gameScene.cities[itemId].level;
        GameUtil.bidStep = (GameUtil.currentBid / 100) * 5;
        GameUtil.claimingBidder = -1;
        GameUtil.lastBidder = -1;
        this.cycleDone = false;
        // defeated forces sit out the auction, the others get three turns
        for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
            if (Midlet.instance.gameScene.players[i].defeated) {
                Midlet.instance.gameScene.players[i].stopped = true;
            } else {
                Midlet.instance.gameScene.players[i].stopped = false;
                Midlet.instance.gameScene.players[i].cooldown = 3;
            }
        }
    }

    /**
     * The selected map image is centred horizontally, with the enter button to its left and the
     * auction button to its right at the same height.
     */
    @Override
    public void paint(Graphics g) {
        g.drawImage(this.mapBackground, 0, 0, 0);
        g.drawImage(this.mapImages[GameUtil.heroIndex], GameUtil.panelWidth >> 1, (GameUtil.panelMaxWidth >> 1) - (this.mapImages[0].getHeight() >> 1), 3);
        g.drawImage(this.selectFrame, this.slotPositions[GameUtil.heroIndex][0], this.slotPositions[GameUtil.heroIndex][1], 0);
        g.drawImage(this.enterButton, (GameUtil.panelWidth >> 1) - (this.mapImages[GameUtil.heroIndex].getWidth() >> 1) - 15, ((GameUtil.panelMaxWidth >> 1) + (this.enterButton.getHeight() >> 2)) - this.enterButton.getHeight(), 20);
        // The auction button shows for a city with hp 0 or below, and the expand button for one
        // owned by the player's force; both share one position, and pointerReleased gives
        // ownership priority.
        if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].hp <= 0) {
            g.drawImage(this.auctionButton, (((GameUtil.panelWidth >> 1) + (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) + 15) - this.auctionButton.getWidth(), ((GameUtil.panelMaxWidth >> 1) + (this.auctionButton.getHeight() >> 2)) - this.auctionButton.getHeight(), 20);
        }
        if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces() == Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()) {
            g.drawImage(this.expandButton, (((GameUtil.panelWidth >> 1) + (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) + 15) - this.auctionButton.getWidth(), ((GameUtil.panelMaxWidth >> 1) + (this.auctionButton.getHeight() >> 2)) - this.auctionButton.getHeight(), 20);
        }
        // Detail strip: the icon, the level, the name of any force whose id matches the city's
        // owner, and price × level, the same value startAuction uses as the opening bid.
        Midlet.instance.gameScene.cities[GameUtil.heroIndex].drawIcon(g, 112, 352);
        g.setColor(-1);
        g.drawString(new StringBuffer().append(Midlet.instance.gameScene.cities[GameUtil.heroIndex].level).append("").toString(), 345, 352, 0);
        for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
            if (Midlet.instance.gameScene.players[i].getForceId() == Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces()) {
                g.drawString(Midlet.instance.gameScene.players[i].name, 174, 392, 0);
            }
        }
        g.drawString(new StringBuffer().append(Midlet.instance.gameScene.cities[GameUtil.heroIndex].price * Midlet.instance.gameScene.cities[GameUtil.heroIndex].level).append("").toString(), 175, 435, 0);
        // While inAuction is set the auction panel covers the map and pointerReleased routes taps
        // to bidding.
        if (GameUtil.inAuction) {
            drawAuctionPanel(g);
        }
    }

    /**
     * Turn bookkeeping runs here, in paint, so it advances only while frames are drawn. bidStep is
     * recomputed from the current bid each frame: while raises take 600 up to 690 the step stays
     * 30, and from 700 it becomes 35.
     */
    public void drawAuctionPanel(Graphics g) {
        GameUtil.bidStep = (GameUtil.currentBid / 100) * 5;
        g.drawImage(this.auctionBackground, GameUtil.panelWidth >> 1, GameUtil.panelMaxWidth >> 1, 3);
        g.setColor(0);
        // On the player's turn, if the player has already timed out, the turn is passed on at
        // once, wrapping from the last player index to 0.
        if (GameUtil.cardIndex == GameUtil.coinCount) {
            if (this.cycleDone) {
                if (GameUtil.coinCount == Midlet.instance.gameScene.players.length - 1) {
                    GameUtil.coinCount = 0;
                } else {
                    GameUtil.coinCount++;
                }
            }
            g.drawString(new StringBuffer().append(this.labels[4]).append(" ").append(this.countdown).toString(), 44, 45, 0);
            // At one decrement per 16 frames, a full countdown from 10 lasts 160 frames.
            if (Midlet.mainCanvas.frameCount % 16 == 0) {
                this.countdown--;
            }
            // the player's time ran out, the turn passes on
            if (this.countdown == 0) {
                this.cycleDone = true;
                this.countdown = 10;
                if (GameUtil.coinCount == Midlet.instance.gameScene.players.length - 1) {
                    GameUtil.coinCount = 0;
                } else {
                    GameUtil.coinCount++;
                }
            }
        } else {
            // On another force's turn, its cooldown value is shown after labels[4] in place of the
            // countdown.
            g.drawString(new StringBuffer().append(this.labels[4]).append(" ").append(Midlet.instance.gameScene.players[GameUtil.coinCount].cooldown).toString(), 44, 45, 0);
        }
        // The item card sits at (70, 83) with the owning force's picture at its bottom-right
        // corner; an unowned city (forces -1) shows no owner.
        g.drawImage(this.gameMenuImage, 70, 83, 0);
        if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces() != -1) {
            for (int i = 0; i < Midlet.instance.gameScene.players.length; i++) {
                if (Midlet.instance.gameScene.players[i].getForceId() == Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces()) {
                    Midlet.instance.gameScene.players[i].draw(g, this.gameMenuImage.getWidth() + 70, this.gameMenuImage.getHeight() + 83);
                }
            }
        }
        Midlet.instance.gameScene.cities[GameUtil.heroIndex].drawIcon(g, 70, 83);
        g.drawString(new StringBuffer().append(this.labels[0]).append(Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney()).toString(), 70, this.gameMenuImage.getHeight() + 93, 0);
        g.drawString(new StringBuffer().append(this.labels[1]).append(GameUtil.currentBid).toString(), 70, this.gameMenuImage.getHeight() + 123, 0);
        g.drawString(new StringBuffer().append(this.labels[2]).append(GameUtil.bidStep).toString(), 70, this.gameMenuImage.getHeight() + 153, 0);
        // The add and add3 buttons sit below the texts; pointerReleased tests them at fixed y
        // ranges starting at 299 and 367.
        g.drawImage(this.addButton, 70, (this.gameMenuImage.getHeight() + 83) + 110, 0);
        g.drawImage(this.add3Button, 70, ((this.gameMenuImage.getHeight() + 83) + 130) + this.addButton.getHeight(), 0);
        // Row i of the bidder list sits at y 50 + i × (card height + 10); with a 60-pixel card,
        // row 2 is at 190 and its status text at 205.
        for (int i2 = 0; i2 < Midlet.instance.gameScene.players.length - 1; i2++) {
            g.drawImage(this.cardBackground, this.gameMenuImage.getWidth() + 120, ((this.cardBackground.getHeight() + 10) * i2) + 50, 0);
            Midlet.instance.gameScene.players[i2].draw(g, (this.gameMenuImage.getWidth() + 120) + this.cardBackground.getWidth(), (((this.cardBackground.getHeight() + 10) * i2) + 50) + this.cardBackground.getHeight());
            // The current bidder's row shows labels[6] if it is the player and labels[5]
            // otherwise.
            if (GameUtil.coinCount == i2) {
                if (i2 == GameUtil.cardIndex) {
                    g.drawString(this.labels[6], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, (this.cardBackground.getHeight() + 10) * i2 + 65, 17);
                } else {
                    g.drawString(this.labels[5], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, (this.cardBackground.getHeight() + 10) * i2 + 65, 17);
                }
            }
            // labels[3] marks a force out of the bidding: the player once timed out, others once
            // stopped.
            if (i2 == GameUtil.cardIndex) {
                if (this.cycleDone) {
                    g.drawString(this.labels[3], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, (this.cardBackground.getHeight() + 10) * i2 + 65, 17);
                }
            } else if (Midlet.instance.gameScene.players[i2].stopped) {
                g.drawString(this.labels[3], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, (this.cardBackground.getHeight() + 10) * i2 + 65, 17);
            } else if (Midlet.instance.gameScene.players[i2].defeated) {
                g.drawString(this.labels[7], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, (this.cardBackground.getHeight() + 10) * i2 + 65, 17);
            }
        }
        // lastBidder is the last force to raise; its row shows the bid over the status text at
        // the same spot.
        if (GameUtil.lastBidder != -1) {
            if (Midlet.instance.gameScene.players[GameUtil.lastBidder].stopped) {
                g.drawString(this.labels[3], (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, GameUtil.lastBidder * (this.cardBackground.getHeight() + 10) + 65, 17);
            } else {
                g.drawString(new StringBuffer().append("").append(GameUtil.currentBid).toString(), (this.gameMenuImage.getWidth() + 120) + (this.cardBackground.getWidth() >> 1) - 20, GameUtil.lastBidder * (this.cardBackground.getHeight() + 10) + 65, 17);
            }
        }
    }

    @Override
    public void run() {
    }

    @Override
    public void pointerDragged(int ix, int iy) {
    }

    @Override
    public void pointerPressed(int ix, int iy) {
    }

    /**
     * Outside an auction, taps go to the map buttons and slots; during one, only the player's own
     * turn reacts.
     */
    @Override
    public void pointerReleased(int ix, int iy) {
        if (!GameUtil.inAuction) {
            int i;
            // The enter button's hit box matches where paint draws it; entering first resets
            // state, hasResult, selectedIndex and mode on the FriendScene held at cities[6].
            if (ix > ((GameUtil.panelWidth >> 1) - (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) - 15 && ix < (((GameUtil.panelWidth >> 1) - (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) - 15) + this.enterButton.getWidth() && iy > ((GameUtil.panelMaxWidth >> 1) + (this.enterButton.getHeight() >> 2)) - this.enterButton.getHeight() && iy < (GameUtil.panelMaxWidth >> 1) + (this.enterButton.getHeight() >> 2)) {
                ((FriendScene) Midlet.instance.gameScene.cities[6]).state = 0;
                ((FriendScene) Midlet.instance.gameScene.cities[6]).hasResult = false;
                ((FriendScene) Midlet.instance.gameScene.cities[6]).selectedIndex = -1;
                ((FriendScene) Midlet.instance.gameScene.cities[6]).mode = -1;
                // Slot 6 is the friend city and keeps the current bgImage; any other slot loads
                // city/map plus its index.
                if (GameUtil.heroIndex == 6) {
                    GameUtil.inFriendCity = true;
                } else {
                    GameUtil.inFriendCity = false;
                }
                if (GameUtil.heroIndex != 6) {
                    GameUtil.bgImage = GameUtil.loadImage(new StringBuffer().append("city/map").append(GameUtil.heroIndex).toString());
                }
                // State 1 enters the city view; startAuction sets state back to 0.
                Midlet.instance.gameScene.state = 1;
            } else if (ix > (((GameUtil.panelWidth >> 1) + (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) + 15) - this.auctionButton.getWidth() && ix < ((GameUtil.panelWidth >> 1) + (this.mapImages[GameUtil.heroIndex].getWidth() >> 1)) + 15 && iy > ((GameUtil.panelMaxWidth >> 1) + (this.auctionButton.getHeight() >> 2)) - this.auctionButton.getHeight() && iy < (GameUtil.panelMaxWidth >> 1) + (this.auctionButton.getHeight() >> 2)) {
                // Ownership is checked before hp, so a tap on the shared button upgrades an owned
                // city and auctions only a fallen city the player doesn't own; a refused upgrade
                // queues messages[8].
                if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].getForces() == Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()) {
                    // Needs upgradeCooldown <= 0 and gold strictly above price/2 * (level - 3): price 300
                    // at level 5 needs more than 300 gold; at level 3 or lower the threshold is 0
                    // or less.
                    if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].upgradeCooldown <= 0 && Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() > (Midlet.instance.gameScene.cities[GameUtil.heroIndex].price / 2) * ((Midlet.instance.gameScene.cities[GameUtil.heroIndex].level + 1) - 4)) {
                        Midlet.instance.gameScene.cities[GameUtil.heroIndex].upgrade();
                    } else {
                        Midlet.instance.overlay.enqueue(Midlet.instance.messages[8], 0);
                    }
                } else if (Midlet.instance.gameScene.cities[GameUtil.heroIndex].hp <= 0) {
                    startAuction(GameUtil.heroIndex);
                }
            } else {
                // Bounds are strict: a tap at (170, 50) selects slot 1, while x 157 to 162 falls
                // between slots 0 and 1. A tap outside all slots leaves heroIndex unchanged.
                for (i = 0; i < this.slotPositions.length; i++) {
                    if (ix > this.slotPositions[i][0] && ix < this.slotPositions[i][0] + this.slotWidth && iy > this.slotPositions[i][1] && iy < this.slotPositions[i][1] + this.slotHeight) {
                        GameUtil.heroIndex = i;
                    }
                }
            }
        } else if (GameUtil.coinCount == GameUtil.cardIndex) {
            // raise the bid by one step or by three steps
            if (ix > 70 && ix < this.addButton.getWidth() + 70 && iy > 299 && iy < this.addButton.getHeight() + 299) {
                // A raise needs money covering the new bid: with a bid of 600, a step of 30 and
                // 650 money, the one-step raise to 630 is allowed but not the three-step raise to
                // 690. A raise resets the countdown, records the bidder and passes the turn on,
                // wrapping to 0 after GameUtil.playerSlot.
                if (Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() >= GameUtil.currentBid + GameUtil.bidStep) {
                    GameUtil.currentBid += GameUtil.bidStep;
                    this.countdown = 10;
                    GameUtil.lastBidder = GameUtil.coinCount;
                    if (GameUtil.coinCount == GameUtil.playerSlot) {
                        GameUtil.coinCount = 0;
                    } else {
                        GameUtil.coinCount++;
                    }
                }
            } else if (ix > 70 && ix < this.addButton.getWidth() + 70 && iy > 367 && iy < this.addButton.getHeight() + 367 && Midlet.instance.gameScene.players[GameUtil.cardIndex].getMoney() >= GameUtil.currentBid + (GameUtil.bidStep * 3)) {
                GameUtil.currentBid += GameUtil.bidStep * 3;
                this.countdown = 10;
                GameUtil.lastBidder = GameUtil.coinCount;
                if (GameUtil.coinCount == GameUtil.playerSlot) {
                    GameUtil.coinCount = 0;
                } else {
                    GameUtil.coinCount++;
                }
            }
        }
    }
}
