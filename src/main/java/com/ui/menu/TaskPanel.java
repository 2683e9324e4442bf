/*
 * Loads a paged task text chosen by GameUtil.mode and GameUtil.wujiangId and shows one page at a
 * time as wrapped text with a portrait over a message background. The constructor reads the
 * resource twice: first as raw bytes to take the page count from a leading NUM= line, then through
 * GameUtil.readTextFile into taskData. Each page is pulled from taskData as tag INDEXn, with
 * CONTEXT and IMG values inside it. paint draws whatever context and portrait the constructor or
 * the last page turn set. pointerPressed moves pageIndex up or down and reloads both.
 */
package com.ui.menu;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;


import com.a.a.cd.TextUtil;
import com.a.a.cd.GameUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

public class TaskPanel {
    /**
     * pageCount stays 0 when the file cannot be read or has no NUM=; pageIndex is zero-based and
     * pointerPressed keeps it between 0 and pageCount - 1.
     */
    int pageCount, pageIndex;
    String context;
    Image portrait;
    /**
     * Starts as an empty string and stays empty when mode is not 0, 1 or 2, because the second
     * switch has no default.
     */
    String taskData;
    Image msgBackground;
    Image posUp;
    Image posDown;
    /**
     * Static, so it is resolved once and reused by every TaskPanel.
     */
    static Class resourceClass;

    public TaskPanel() {
        taskData = "";
        DataInputStream in = null;
        msgBackground = GameUtil.loadImage("gamemenu/msg_1_bg");
        posUp = GameUtil.loadImage("gamemenu/msg_pos0");
        posDown = GameUtil.loadImage("gamemenu/msg_pos1");
        String filePath = "";
        // GameUtil.mode 0, 1 or 2 selects the file prefix. Any other mode leaves filePath empty.
        switch (GameUtil.mode) {
            case 0:
                filePath = "/task_jq_" + GameUtil.wujiangId + ".txt";
                break;
            case 1:
                filePath = "/task_tz_" + GameUtil.wujiangId + ".txt";
                break;
            case 2:
                filePath = "/task_zy_" + GameUtil.wujiangId + ".txt";
                break;
            default:
                break;
        }



        byte[] data = null;



        try {
            InputStream instream;
            // Paths begin with "/", so Class.getResourceAsStream resolves them from the classpath
            // root, not from the class's package.
            if (resourceClass == null) {
                resourceClass = loadClass("com.a.a.cd.GameUtil");
            }
            instream = resourceClass.getResourceAsStream(filePath);
            in = new DataInputStream(instream);
            // The buffer is sized from available() and filled whole by readFully. If any of
            // this fails, the exception is ignored, data stays null and pageCount stays 0.
            data = new byte[in.available()];
            in.readFully(data, 0, data.length);



        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            System.gc();
        }


        String file = null;
        // If the raw read failed, data is null and the page count is left at 0.
        if (data != null) {
            try {
                file = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                file = null;
            }
            // The number is always cut from index 4 up to the first newline, so NUM= must open the
            // file. For "NUM=3\n...", substring(4, 5) gives "3" and pageCount becomes 3; trim
            // removes a trailing '\r' or spaces.
            if (file.indexOf("NUM=") != -1) {
                try {
                    int tIndex = "NUM=".length();
                    pageCount = Integer.parseInt(file.substring(tIndex,
                                                                file.indexOf('\n',
                                                                             tIndex)).trim());
                } catch (NumberFormatException e) {
                    // A non-numeric count is rethrown with a message saying a number must follow
                    // NUM=, which makes the constructor fail.
                    throw new NumberFormatException("NUM=后面必须为数字");
                }
            }
        }



        switch (GameUtil.mode) {
            case 0:
                taskData =
                        GameUtil.readTextFile("/task_jq_" + GameUtil.wujiangId +
                                              ".txt");
                break;
            case 1:
                taskData =
                        GameUtil.readTextFile("/task_tz_" + GameUtil.wujiangId +
                                              ".txt");
                break;
            case 2:
                taskData =
                        GameUtil.readTextFile("/task_zy_" + GameUtil.wujiangId +
                                              ".txt");
                break;
        }




        // The first page is always loaded from INDEX0, even when pageCount is 0.
        String tempdata = GameUtil.extractTag(taskData, "INDEX0");
        context = GameUtil.extractValue(tempdata, "CONTEXT");
        String imgName = GameUtil.extractValue(tempdata, "IMG");
        portrait = GameUtil.loadImage("wujiang/" + imgName);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Draw order matters: background, then portrait, then text, then the arrows last so they sit
     * on top.
     */
    public void paint(Graphics g) {
        //第一层背景其中有对话框
        g.drawImage(msgBackground, GameUtil.selectedIndex, 0, 0);
        //内容框中的头像
        g.drawImage(portrait, GameUtil.panelWidth - portrait.getWidth() + 30,
                           posUp.getHeight() - 2, 0);




        //在对话框上面写文字
        g.setColor(0);
        TextUtil.drawWrappedText(g, context, GameUtil.selectedIndex + 20, 15,
                  GameUtil.panelWidth - 140, Midlet.menuCanvas.getHeight() - 20);
        // The arrows are drawn only when there is more than one page.
        if (pageCount > 1) {
            //画翻页按钮
            g.drawImage(posUp,
                               GameUtil.panelWidth - posUp.getWidth() - 40, 10, 0);
            // The down arrow's bottom edge sits 10 px above the canvas bottom. With canvas height
            // 320 and a 30 px arrow, y = 320 - 10 - 30 = 280.
            g.drawImage(posDown,
                               GameUtil.panelWidth - posUp.getWidth() - 40,
                               (Midlet.menuCanvas.getHeight() - 10) -
                               posDown.getHeight(), 0);
        }
    }

    public void pointerPressed(int x, int y) {
        // This hit box is the up arrow's painted area with its edges excluded. With panelWidth 480
        // and a 40 px arrow, x must lie strictly between 400 and 440, and y strictly between 10
        // and 10 + height.
        if (x > GameUtil.panelWidth - posUp.getWidth() - 40 &&
            x < (GameUtil.panelWidth - posUp.getWidth() - 40) +
            posUp.getWidth() && y > 10 &&
            y < posUp.getHeight() + 10) {
            // On the first page a press on the up arrow does nothing.
            if (pageIndex > 0) {
                pageIndex --;
                // The page is reloaded the same way as in the constructor: the INDEXn tag, then
                // CONTEXT for the text and IMG for the portrait under "wujiang/".
                String tempdata = GameUtil.extractTag(taskData, "INDEX" + pageIndex);
                context = GameUtil.extractValue(tempdata, "CONTEXT");
                String imgName = GameUtil.extractValue(tempdata, "IMG");
                portrait = GameUtil.loadImage("wujiang/" + imgName);
                Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
            }
        }
        if (x > GameUtil.panelWidth - posDown.getWidth() - 40 &&
            x < (GameUtil.panelWidth - posDown.getWidth() - 40) +
            posDown.getWidth() &&
            y > (Midlet.menuCanvas.getHeight() - 10) - posDown.getHeight() &&
            y < ((Midlet.menuCanvas.getHeight() - 10) - posDown.getHeight()) +
            posDown.getHeight()) {
            // When pageCount is 0 or 1, this check is never true, so the page never advances.
            if (pageIndex < pageCount-1) {
                pageIndex ++;
                String tempdata = GameUtil.extractTag(taskData, "INDEX" + pageIndex);
                context = GameUtil.extractValue(tempdata, "CONTEXT");
                String imgName = GameUtil.extractValue(tempdata, "IMG");
                portrait = GameUtil.loadImage("wujiang/" + imgName);
                Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
            }
        }
    }


    /**
     * Page turns happen on press, so release has nothing to do.
     */
    public void pointerReleased(int x, int y) {
    }

}
