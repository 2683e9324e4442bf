package com.ui.menu;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.enhance.MIDPHelper;

import com.a.a.cd.TextUtil;
import com.a.a.cd.b;
import com.a.a.graphics.Graphics;
import com.a.a.graphics.Image;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

/**
 * Paged task text. Page n is the tag INDEXn, holding a CONTEXT value and an IMG portrait name.
 * Pages run from 0 to pageCount - 1.
 */
public class TaskPanel {
    int pageCount, pageIndex;
    String context;
    Image portrait;
    String taskData;
    Image msgBackground;
    Image posUp;
    Image posDown;
    static Class resourceClass;

    public TaskPanel() {
        taskData = "";
        DataInputStream in = null;
        msgBackground = b.loadImage("gamemenu/msg_1_bg");
        posUp = b.loadImage("gamemenu/msg_pos0");
        posDown = b.loadImage("gamemenu/msg_pos1");
        String filePath = "";
        // b.mode 0, 1 or 2 selects the file prefix. Any other mode leaves filePath empty.
        switch (b.mode) {
            case 0:
                filePath = "/task_jq_" + b.wujiangId + ".txt";
                break;
            case 1:
                filePath = "/task_tz_" + b.wujiangId + ".txt";
                break;
            case 2:
                filePath = "/task_zy_" + b.wujiangId + ".txt";
                break;
            default:
                break;
        }



        byte[] data = null;



        try {
            InputStream instream;
            // The class is looked up by name once and cached for later instances.
            if (resourceClass == null) {
                resourceClass = loadClass("com.a.a.cd.b");
            }
            instream = MIDPHelper.c(resourceClass, filePath);
            in = new DataInputStream(instream);
            // The buffer is sized from available() and filled by a single read call. If any of
            // this fails, the exception is ignored, data stays null and pageCount stays 0.
            data = new byte[in.available()];
            in.read(data, 0, data.length);



        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            // Runs whether or not the read succeeded.
            System.gc();
        }


        String file = null;
        if (data != null) {
            try {
                file = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                file = null;
            }
            // The count is read from offset 4, right after a leading "NUM=", up to the next
            // newline, then trimmed. For example, "NUM=3\n" gives 3.
            if (file.indexOf("NUM=") != -1) {
                try {
                    int tIndex = "NUM=".length();
                    pageCount = Integer.parseInt(file.substring(tIndex,
                                                                file.indexOf('\n',
                                                                             tIndex)).trim());
                } catch (NumberFormatException e) {
                    // Rethrown with a message saying NUM= must be followed by a number.
                    throw new NumberFormatException("NUM=后面必须为数字");
                }
            }
        }



        // The same file is read again as text for tag extraction. With an unmatched mode, taskData
        // stays "".
        switch (b.mode) {
            case 0:
                taskData =
                        b.readTextFile("/task_jq_" + b.wujiangId +
                                              ".txt");
                break;
            case 1:
                taskData =
                        b.readTextFile("/task_tz_" + b.wujiangId +
                                              ".txt");
                break;
            case 2:
                taskData =
                        b.readTextFile("/task_zy_" + b.wujiangId +
                                              ".txt");
                break;
        }




        // Always opens on the first page.
        String tempdata = b.extractTag(taskData, "INDEX0");
        context = b.extractValue(tempdata, "CONTEXT");
        String imgName = b.extractValue(tempdata, "IMG");
        portrait = b.loadImage("wujiang/" + imgName);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an error so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void paint(Graphics g) {
        //第一层背景其中有对话框
        g.drawImage(msgBackground, b.selectedIndex, 0, 0);
        //内容框中的头像
        g.drawImage(portrait, b.panelWidth - portrait.getWidth() + 30,
                           posUp.getHeight() - 2, 0);




        //在对话框上面写文字
        g.setColor(0);
        TextUtil.drawWrappedText(g, context, b.selectedIndex + 20, 15,
                  b.panelWidth - 140, Midlet.menuCanvas.getHeight() - 20);
        // Page arrows appear only when there is more than one page.
        if (pageCount > 1) {
            //画翻页按钮
            g.drawImage(posUp,
                               b.panelWidth - posUp.getWidth() - 40, 10, 0);
            g.drawImage(posDown,
                               b.panelWidth - posUp.getWidth() - 40,
                               (Midlet.menuCanvas.getHeight() - 10) -
                               posDown.getHeight(), 0);
        }
    }

    public void pointerPressed(int x, int y) {
        // Hit box of the up arrow as drawn, with edges excluded. For example, panelWidth 240 and a
        // 20 px arrow accept 180 < x < 200 and 10 < y < 10 + height.
        if (x > b.panelWidth - posUp.getWidth() - 40 &&
            x < (b.panelWidth - posUp.getWidth() - 40) +
            posUp.getWidth() && y > 10 &&
            y < posUp.getHeight() + 10) {
            // Stops at page 0.
            if (pageIndex > 0) {
                pageIndex --;
                String tempdata = b.extractTag(taskData, "INDEX" + pageIndex);
                context = b.extractValue(tempdata, "CONTEXT");
                String imgName = b.extractValue(tempdata, "IMG");
                portrait = b.loadImage("wujiang/" + imgName);
                Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
            }
        }
        if (x > b.panelWidth - posDown.getWidth() - 40 &&
            x < (b.panelWidth - posDown.getWidth() - 40) +
            posDown.getWidth() &&
            y > (Midlet.menuCanvas.getHeight() - 10) - posDown.getHeight() &&
            y < ((Midlet.menuCanvas.getHeight() - 10) - posDown.getHeight()) +
            posDown.getHeight()) {
            // With pageCount 0 or 1 this never advances.
            if (pageIndex < pageCount-1) {
                pageIndex ++;
                String tempdata = b.extractTag(taskData, "INDEX" + pageIndex);
                context = b.extractValue(tempdata, "CONTEXT");
                String imgName = b.extractValue(tempdata, "IMG");
                portrait = b.loadImage("wujiang/" + imgName);
                Midlet.mainCanvas.playEffect(GameScreen.STATE_SHOP);
            }
        }
    }


    public void pointerReleased(int x, int y) {
    }

}
