/*
 * Shows two kinds of on-screen messages. One is a banner that slides down from the top, pauses,
 * and slides back up. The other is a queue of modal popups, each with a type that decides how a
 * click closes it. The queues are static Vectors, so they are shared by every instance, and reset,
 * also called by the constructor, empties them. Each drawMessage call moves the banner one step
 * and then calls drawButtons. drawButtons draws the head popup and sets active, and handleClick
 * acts only once active is set. enqueue appends a popup and sets Common.isOver, which is cleared
 * whenever handling a popup leaves the queue empty.
 */
package com.a.a.bx;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import com.game.core.util.Common;
import com.a.a.cd.TextUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class PopupDialog {
    /**
     * Popup type codes. They are stored in pendingTypes as decimal strings, and handleClick
     * compares them against the literals 2, 3 and 4.
     */
    public static final int HELP = 0;
    public static final int MUST = 1;
    public static final int SMS = 2;
    public static final int CONFIRM = 3;
    public static final int DEAD = 4;
    /**
     * Banner texts; only the first element is shown, and it is removed once it has scrolled fully
     * out.
     */
    public static Vector messages = new Vector();
    /**
     * Popup texts, kept in parallel with pendingTypes. Index 0 is the popup on screen, and both
     * vectors are added to and removed from together.
     */
    public static Vector pendingTexts = new Vector();
    public static Vector pendingTypes = new Vector();
    /**
     * Once set, OK and back on an SMS popup no longer remove it from the queue.
     */
    public static boolean smsSent = false;
    /**
     * The y position of the box's bottom edge.
     */
    int scrollY = 0;
    /**
     * We default scrolling down on initially
     */
    boolean scrollingIn = true;
    /**
     * Set by drawButtons when a popup has actually been drawn, and cleared whenever one is
     * dismissed. handleClick ignores clicks while it is false.
     */
    boolean active = false;
    /**
     * Counts frames while the banner rests fully shown. At zero the banner starts scrolling out,
     * and the count is reloaded to 48 before that same frame's decrement, so later pauses start
     * from 47.
     */
    int pauseFrames = 48;

    Image background;
    

    Image okButton;
    Image backButton;
    public Image frame;

    public PopupDialog() {
        // Because the queues are static, building a new dialog discards any banners and popups
        // queued through an earlier one.
        reset();
        if (background == null) {
            background = Common.loadImage("city/instantMsgBg");
        }
        if (okButton == null) {
            okButton = Common.loadImage("game/msgok");
        }
        if (backButton == null) {
            backButton = Common.loadImage("game/msgback");
        }
        frame = Common.loadImage("game/helpMsgbg");
    }

    /**
     * Clicks are checked against the head popup only. Buttons sit just below the frame, which is
     * centered on (panelWidth/2, panelMaxWidth/2). OK spans from the frame's left edge for the
     * width of okButton, and back ends at the frame's right edge. With panelWidth 480, a frame 300
     * wide and okButton 80 wide, OK accepts x strictly between 90 and 170. The bounds are strict,
     * so clicks exactly on an edge miss.
     */
    public boolean handleClick(int wX, int Y) {
        boolean ok = false;
        if (active) {
            // For a DEAD popup any click dismisses it, unpauses the game and calls startGame,
            // without testing for a button.
            if (Integer.parseInt((String) pendingTypes.elementAt(0)) == 4) {
                Midlet.mainCanvas.playEffect(GameScreen.STATE_GAME);
                active = false;
                pendingTexts.removeElementAt(0);
                pendingTypes.removeElementAt(0);
                if (pendingTexts.size() == 0) {
                    Common.isOver = false;
                }
                Common.paused = false;
                Midlet.instance.startGame();
                return true;
            } else {
                if (Integer.parseInt((String) pendingTypes.elementAt(0)) == 2) {
                    if (wX > (Common.panelWidth >> 1) - (frame
                            .getWidth() >> 1)
                            && wX < (Common.panelWidth >> 1)
                            - (frame.getWidth() >> 1)
                            + okButton.getWidth() && Y > (Common.panelMaxWidth >> 1)
                            + (frame.getHeight() >> 1) && Y < (Common.panelMaxWidth >> 1)
                            + (frame.getHeight() >> 1)
                            + okButton.getHeight()) {
                        if (!smsSent) {
                            // When soundOn is false, OK only removes the popup. In the
                            // asynchronous path, a send already pending or in progress is reset
                            // instead of sending again. Otherwise message 25 is queued as a new
                            // SMS popup before the send starts.
                            if (Common.soundOn) {

                                if (Midlet.instance.debugTool.asynchronous) {
                                    if (Midlet.instance.debugTool.pending || Midlet.instance.debugTool.sending) {
                                        Midlet.instance.debugTool.init();
                                        Common.waitingAction = false;
                                    } else {
                                        enqueue(Midlet.instance.messages[25],
                                                PopupDialog.SMS);
                                        smsSent = true;
                                        Midlet.instance.debugTool.send(Common.purchaseIndex);
                                    }
                                } else {
                                    Midlet.instance.debugTool.send(Common.purchaseIndex);
                                    // wait until a result is available
                                    while (Midlet.instance.debugTool.getResult().equals("")) {
                                    }
                                    // The result is appended behind the current head, which is
                                    // removed just below, so the result popup is shown next.
                                    enqueue(Midlet.instance.debugTool.getResult(), PopupDialog.SMS);
                                }
                            }
                            active = false;
                            pendingTexts.removeElementAt(0);
                            pendingTypes.removeElementAt(0);
                            if (pendingTexts.size() == 0) {
                                Common.isOver = false;
                            }
                        }
                        return true;
                    }

                    if (wX > (Common.panelWidth >> 1)
                            + (frame.getWidth() >> 1) - backButton.getWidth()
                            && wX < (Common.panelWidth >> 1)
                            + (frame.getWidth() >> 1) && Y > (Common.panelMaxWidth >> 1)
                            + (frame.getHeight() >> 1) && Y < (Common.panelMaxWidth >> 1)
                            + (frame.getHeight() >> 1)
                            + okButton.getHeight()) {
                        if (!smsSent) {
                            Common.waitingAction = false;
                            active = false;
                            Midlet.instance.debugTool.init();
                            pendingTexts.removeElementAt(0);
                            pendingTypes.removeElementAt(0);
                            if (pendingTexts.size() == 0) {
                                Common.isOver = false;
                            }
                        }
                        // Back on an SMS popup also restarts the game and clears the flags if the
                        // current player is marked defeated. This check runs even when smsSent
                        // kept the popup in the queue.
                        if (Midlet.instance.gameScene != null && Midlet.instance.gameScene.players[Common.cardIndex].defeated) {
                            Midlet.instance.startGame();
                            Midlet.instance.gameScene.players[Common.cardIndex].defeated = false;
                            Common.waitingAction = false;
                            Midlet.instance.overlay.reset();
                        }
                        return true;
                    }
                } else {
                    if (Integer.parseInt((String) pendingTypes.elementAt(0)) == 3) {
                        if (wX > (Common.panelWidth >> 1) - (frame
                                .getWidth() >> 1)
                                && wX < (Common.panelWidth >> 1)
                                - (frame.getWidth() >> 1) + okButton.getWidth()
                                && Y > (Common.panelMaxWidth >> 1)
                                + (frame.getHeight() >> 1) && Y < (Common.panelMaxWidth >> 1)
                                + (frame.getHeight() >> 1)
                                + okButton.getHeight()) {
                            Midlet.mainCanvas.playEffect(GameScreen.STATE_GAME);
                            // With exactly two popups pending, OK pauses the game and removes only
                            // the head, so the second one is shown. Otherwise the game is saved,
                            // unpaused and restarted.
                            if (pendingTexts.size() == 2) {
                                Common.paused = true;
                                active = false;
                                pendingTexts.removeElementAt(0);
                                pendingTypes.removeElementAt(0);
                                if (pendingTexts.size() == 0) {
                                    Common.isOver = false;
                                }
                            } else {
                                Midlet.instance.gameScene.saveGame();
                                Common.paused = false;
                                active = false;
                                pendingTexts.removeElementAt(0);
                                pendingTypes.removeElementAt(0);
                                if (pendingTexts.size() == 0) {
                                    Common.isOver = false;
                                }
                                Midlet.instance.startGame();
                            }
                            return true;
                        }

                        if (wX > (Common.panelWidth >> 1)
                                + (frame.getWidth() >> 1) - backButton.getWidth()
                                && wX < (Common.panelWidth >> 1)
                                + (frame.getWidth() >> 1)
                                && Y > (Common.panelMaxWidth >> 1)
                                + (frame.getHeight() >> 1) && Y < (Common.panelMaxWidth >> 1)
                                + (frame.getHeight() >> 1)
                                + okButton.getHeight()) {
                            Midlet.mainCanvas.playEffect(GameScreen.STATE_GAME);
                            // With exactly two popups pending, back clears both queues at once.
                            // Otherwise it removes the head and restarts the game.
                            if (pendingTexts.size() == 2) {
                                Common.paused = false;
                                active = false;
                                pendingTexts.removeAllElements();
                                pendingTypes.removeAllElements();
                                Common.isOver = false;
                            } else {
                                Common.paused = false;
                                active = false;
                                pendingTexts.removeElementAt(0);
                                pendingTypes.removeElementAt(0);
                                if (pendingTexts.size() == 0) {
                                    Common.isOver = false;
                                }
                                Midlet.instance.startGame();
                            }


                            // Returns false after handling the back button, unlike the OK branch.
                            return false;
                        }
                    } else {
                        // HELP and MUST popups, and any other type, close on any click anywhere.
                        Midlet.mainCanvas.playEffect(GameScreen.STATE_GAME);
                        active = false;
                        pendingTexts.removeElementAt(0);
                        pendingTypes.removeElementAt(0);
                        if (pendingTexts.size() == 0) {
                            Common.isOver = false;
                        }
                        return true;
                    }
                }
            }
        }
        // Reached when no popup is active, or when a click on an SMS or CONFIRM popup missed both
        // buttons; ok is still false here.
        return ok;
    }

    public void addMessage(String message) {
        messages.addElement(message);
    }

    /**
     * Draws the head popup each frame and marks it active. When helpOn is off, a HELP head
     * is dropped unseen, one per frame. Only SMS and CONFIRM get buttons.
     */
    public void drawButtons(Graphics g) {
        if (pendingTexts.size() == 0) {
            return;
        }
        if (Integer.parseInt((String) pendingTypes.elementAt(0)) == 0 && !Common.helpOn) {
            pendingTexts.removeElementAt(0);
            pendingTypes.removeElementAt(0);
        } else {
            active = true;
            


            // Anchor 3 is HCENTER | VCENTER, so the frame is centered on that point. The text box
            // below is inset 40 px from the frame's left and top edges and is 80 px narrower than
            // the frame.
            g.drawImage(frame, Common.panelWidth >> 1,
                    Common.panelMaxWidth >> 1,
                    3);
            g.setColor(0x000000);
            TextUtil.drawWrappedText(g, (String) pendingTexts.firstElement(),
                    (Common.panelWidth >> 1) - (frame.getWidth() >> 1) + 40,
                    (Common.panelMaxWidth >> 1) - (frame.getHeight() >> 1) + 40,
                    frame.getWidth() - 80,
                    frame.getHeight());
            if (Integer.parseInt((String) pendingTypes.elementAt(0)) == SMS || Integer.parseInt((String) pendingTypes.elementAt(0)) == CONFIRM) {
                g.drawImage(okButton,
                        (Common.panelWidth >> 1) - (frame.getWidth() >> 1),
                        (Common.panelMaxWidth >> 1)
                        + (frame.getHeight() >> 1),
                        0);
                g.drawImage(backButton,
                        (Common.panelWidth >> 1)
                        + (frame.getWidth() >> 1) - backButton.getWidth(),
                        (Common.panelMaxWidth >> 1)
                        + (frame.getHeight() >> 1),
                        0);
            }


        }
    }

    public void drawMessage(Graphics g) {
        // Each frame scrollY grows by a fifth of the background height until it reaches that
        // height. A 50 px background rests after 5 frames. A 52 px background steps by 10 (integer
        // division) and overshoots to 60 before it stops.
        if (scrollingIn) { // Sliding in from the top
            if (messages.size() != 0) {
                g.drawImage(background, 0, scrollY - background.getHeight(), 0);
                g.setColor(0xffffffff);
                TextUtil.drawWrappedText(g, (String) messages.firstElement(),
                        0,
                        scrollY - background.getHeight(),
                        Common.panelWidth,
                        background.getHeight());
                if (scrollY >= background.getHeight()) {
                    if (pauseFrames == 0) {
                        scrollingIn = false;
                        pauseFrames = 48;
                    }
                    pauseFrames--;
                } else {
                    scrollY += background.getHeight() / 5;
                }
            }
        } else { // Scrolling out
            // Scrolling out begins only after a banner has rested, so messages still holds that
            // banner here. Once scrollY goes below zero the banner is removed and the next one can
            // slide in.
            scrollY -= background.getHeight() / 5;
            g.drawImage(background, 0, scrollY - background.getHeight(), 0);
            g.setColor(0xffffffff);
            TextUtil.drawWrappedText(g, (String) messages.firstElement(),
                    0,
                    scrollY - background.getHeight(),
                    Common.panelWidth,
                    background.getHeight());
            if (scrollY < 0) {
                messages.removeElementAt(0);
                scrollingIn = true;
            }
        }
        // Called on every frame, whether or not a banner is showing, so popups are drawn on top of
        // the banner.
        drawButtons(g);
    }

    public void enqueue(String message, int type) {
        // An SMS popup is queued only when Common.musicOn is set, and it also sets
        // Common.waitingAction. Vibration, resumeGame and the popup effect still run when it is
        // not queued.
        if (type == 2) {
            if (Common.musicOn) {
                Common.waitingAction = true;
                pendingTexts.addElement(message);
                pendingTypes.addElement("" + type);
                Common.isOver = true;
            }
        } else {
            pendingTexts.addElement(message);
            pendingTypes.addElement("" + type);
            Common.isOver = true;
        }
        if (type != HELP) {
            Midlet.instance.vibrate();
        }
        Midlet.resumeGame();
        Midlet.mainCanvas
                .playEffect(GameScreen.POPUP);

    }

    /**
     * The banner queue is replaced only when it holds something. The popup queues are always
     * emptied and replaced with new Vectors, and any code still holding the old Vectors sees them
     * empty.
     */
    public void reset() {
        if (messages.size() != 0) {
            messages.removeAllElements();
            messages = null;
            messages = new Vector();
        }
        pendingTexts.removeAllElements();
        pendingTexts = null;
        pendingTexts = new Vector();

        scrollY = 0;
        pendingTypes.removeAllElements();
        pendingTypes = null;
        pendingTypes = new Vector();
        active = false;
        // Clearing isOver here, and resetting scrollingIn and scrollY, puts the banner back at its
        // start so the next message slides in from the top.
        Common.isOver = false;
        scrollingIn = true;
    }
}
