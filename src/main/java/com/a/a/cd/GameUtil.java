/*
 * Shared static game state, constants and helpers used across scenes. Resource helpers read UTF-8
 * text and PNG images from the application's resources, including image arrays from a
 * length-prefixed pack. Text helpers split strings, pull tagged sections and name-value lines out
 * of loaded text, replace substrings, insert thousands separators and draw wrapped text. Other
 * helpers give random ranges, a descending quicksort, duel rolls, rectangle hit tests and
 * scroll-bar paging. createWujiang combines these to build a General from the text file chosen by
 * the global mode and wujiangId.
 */
package com.a.a.cd;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.bx.General;
import me.gall.main.GameScreen;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;


public class GameUtil {

    public static final byte ALL = 1;
    /*
     * 状态： ALL 所有场景
     * 卡牌场景
     * 死亡场景
     */
    public static final byte CARD = 2;
    public static final byte DEAD = 3;
    public static boolean isReady;
    public static boolean paused = false;
    public static boolean flagY;
    public static boolean[] purchasedFlags = new boolean[5];
    public static boolean flagX;
    public static boolean flagZ;
    public static boolean isDone;
    public static boolean isLocked;
    public static int flagA;
    public static int flagB;
    public static int flagC;
    public static int flagD;
    public static int flagE;

    /**
     * The file is chosen by the global mode (prefix jq_, tz_ or zy_) and wujiangId. index only
     * forms the tag name "INDEX"+index, which is passed to General with index and groupId. Any
     * other mode leaves data as the empty string.
     */
    public static General createWujiang(int index, int groupId) {
        //读取文件
        String data = "";
        switch (GameUtil.mode) {
            case 0:
                data = readTextFile("/wujiang/jq_" + GameUtil.wujiangId + ".txt");
                break;
            case 1:
                data = readTextFile("/wujiang/tz_" + GameUtil.wujiangId + ".txt");
                break;
            case 2:
                data = readTextFile("/wujiang/zy_" + GameUtil.wujiangId + ".txt");
                break;
        }
        General wujiang = new General("INDEX" + index, data, index, groupId);
        return wujiang;
    }

    static Random random = new Random();

    /**
     * 产生随机的整数
     */
    public static int randomRange(int lower, int upper) {
        // nextInt()>>>1 clears the sign bit, so the remainder is never negative and the result
        // lies in lower..upper inclusive; randomRange(1, 100) gives 1 to 100. Equal bounds always
        // return lower. An upper one below lower makes the modulus 0, which throws
        // ArithmeticException.
        return (random.nextInt() >>> 1) % (upper + 1 - lower) + lower;
    }

    public static int rowStep = 1;
    public static int columnCount = 7;
    public static int rowCount = 3;
    public static int screenWidth;
    public static int panelWidth;
    public static int panelMaxWidth;
    public static boolean scrollEnabled;
    public static int scrollIndex;
    public static int selectedIndex;
    public static boolean waitingAction = false;
    public static boolean musicOn = true;
    public static boolean soundOn = true;
    /*
     * 记录当前的计费索引
     */
    public static byte purchaseIndex = 0;
    public static Image bgImage = null;
    public static boolean dirtyFlag = false;
    public static boolean hasPendingDialog = false;
    public static int menuCursor = 0;
    public static int frameDelay = 0;
    public static boolean touchDrag = false;
    public static int lives = 3;
    public static int maxLives = 3;
    public static boolean softKeyMode = true;
    public static boolean isLoading = false;
    public static boolean isOver = false;
    public static boolean tutorialFromGame = false;
    public static int currentBid = 0;
    public static int coinCount = 0;
    public static int lastBidder = -1;
    public static int claimingBidder = -1;
    public static int bidStep = 0;
    public static boolean inAuction = false;

    public static void skipFrame(int i) {
    }
    public static int friendGeneralId = 77;
    public static boolean inFriendCity = false;
    public static boolean isBoss = false;
    public static int minBattleTicks = 10;
    public static int minMoveTicks = 26;
    public static int playerSlot = 0;
    public static int turnTimeLimit = 30;
    public static int randomMoveTurns = 3;
    public static int timeLimit = 30;
    public static int levelNum = 1;
    public static int cardIndex = 0;
    public static boolean audioOn = false;
    public static boolean vibrateOn = true;
    public static boolean helpOn = true;
    public static boolean isPaused = false;
    public static int heroIndex = 0;
    public static int wujiangId = 0;
    public static int mode = 0;
    public static boolean cardSelected = false;
    public static boolean[] skillUsed = new boolean[6];
    public static int skillIndex = 0;
    public static int listTop = 494;
    public static int listBottom = 62;
    public static int listHeight = 418;
    public static int listBottomGap = 60;
    public static int listOffset = 0;
    public static Image cursorImage = null;
    /**
     * Face 0 and style 0 are the system face in plain style; size 8 is SIZE_SMALL and 16 is
     * SIZE_LARGE.
     */
    public final static Font smallFont = Font.getFont(0, 0, 8);
    public final static Font bigFont = Font.getFont(0, 0, 16);
    public final static int FONT_HEIGHT = smallFont.getHeight();
    public final static int FONT_WIDTH = smallFont.charWidth('好');
    public final static int SLEEPTIME = 60;
    public final static int KEY_UP = -1;
    public final static int KEY_DOWN = -2;
    public final static int KEY_LEFT = -3;
    public final static int KEY_RIGHT = -4;
    public final static int KEY_FIRE = -5;
    /**
     * Numeric keys use the character codes '0' to '9', as Canvas key codes do; KEY_XING is '*'
     * (42) and KEY_JING is '#' (35).
     */
    public final static int KEY_NUM0 = 48;
    public final static int KEY_NUM1 = 49;
    public final static int KEY_NUM2 = 50;
    public final static int KEY_NUM3 = 51;
    public final static int KEY_NUM4 = 52;
    public final static int KEY_NUM5 = 53;
    public final static int KEY_NUM6 = 54;
    public final static int KEY_NUM7 = 55;
    public final static int KEY_NUM8 = 56;
    public final static int KEY_NUM9 = 57;
    public final static int KEY_XING = 42;
    public final static int KEY_JING = 35;
    public final static int KEY_LEFTSOFT = -6;
    public final static int KEY_RIGHTSOFT = -7;
    /**
     * Anchor values built from the standard Graphics flags: LT is TOP|LEFT (16+4), RB is
     * BOTTOM|RIGHT (32+8), HT is HCENTER|TOP (1+16), HV is HCENTER|VCENTER (1+2), and so on.
     */
    public final static int LT = 20;
    public final static int LB = 36;
    public final static int RT = 24;
    public final static int RB = 40;
    public final static int SELECT = 45;
    public final static int HT = 17;
    public final static int HB = 33;
    public final static int HV = 3;
    public final static int LV = 6;
    public final static int RV = 10;

    public static void quickSortRange(int[] sequence, int lowIndex, int highIndex) {
        // Recursion stops at ranges of zero or one element. Each range's last value is the pivot,
        // and the index partition returns is left out of both recursive calls.
        if (highIndex > lowIndex) {
            try {
                int pivotIndex = partition(sequence, lowIndex, highIndex, sequence[highIndex]);
                quickSortRange(sequence, lowIndex, pivotIndex - 1);
                quickSortRange(sequence, pivotIndex + 1, highIndex);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A string that fits panelWidth has its own width as the bound, so it is drawn as one line. A
     * wider string breaks before the character that pushes the running bigFont width past
     * panelMaxWidth. Lines are centered at panelWidth/2 with anchor 17 (HCENTER|TOP) and placed
     * lineHeight apart from top. The font is set back to smallFont afterwards.
     */
    public static void drawWrappedText(Graphics g, String str, int top, int lineHeight) {
        int boundWidth = GameUtil.bigFont.stringWidth(str);
        if (boundWidth > GameUtil.panelWidth) {
            boundWidth = GameUtil.panelMaxWidth;
        }

        int stringBegin = 0;
        int len = 0;
        int offsetY = 0;
        g.setFont(bigFont);
        for (int i = 0; i < str.length(); i++) {
            len += bigFont.charWidth(str.charAt(i));
            if (len > boundWidth) {
                g.drawString(str.substring(stringBegin, i), GameUtil.panelWidth >> 1, offsetY + top, 17);
                offsetY += lineHeight;
                len = bigFont.charWidth(str.charAt(i));
                stringBegin = i;
            }
        }
        g.drawString(str.substring(stringBegin, str.length()), GameUtil.panelWidth >> 1, offsetY + top, 17);
        g.setFont(smallFont);
    }

    /**
     * Draws left-aligned lines from (x, y) with anchor 20 (LEFT|TOP). A '|' ends a line and is not
     * drawn. A line also breaks before the character that pushes its smallFont width past
     * boundWidth. For example, "ab|cd" gives "ab" and then "cd" one height lower.
     */
    public static void drawPipeText(Graphics g, String str, int x, int y, int boundWidth, int height) {
        int len = 0;
        int offsetY = 0;
        int scrollLeft = 0;
        int stringBegin = 0;
        for (int i = 0; i < str.length(); i++) {
            len += smallFont.charWidth(str.charAt(i));
            if (String.valueOf(str.charAt(i)).equals("|")) {
                g.drawString(str.substring(stringBegin, i), 0 + x, offsetY + y, 20);
                offsetY += height;
                len = smallFont.charWidth(str.charAt(i));
                stringBegin = i + 1;
                scrollLeft = 0;
            } else if (len > boundWidth) {
                g.drawString(str.substring(stringBegin, i), 0 + x, offsetY + y, 20);
                offsetY += height;
                len = smallFont.charWidth(str.charAt(i));
                scrollLeft = 0;
                stringBegin = i;
            }
            scrollLeft += smallFont.charWidth(str.charAt(i));
        }
        g.drawString(str.substring(stringBegin, str.length()), x, offsetY + y, 20);
    }

    /**
     * 快速排序的分组算法
     */
    public static int partition(int[] numbers, int lowIndex, int highIndex, int pivot) {
        // The left scan moves past values above the pivot and the right scan past values below it,
        // and the two values where they stop are swapped, so larger values gather on the left. For
        // [1,3,2] with pivot 2 the result is [3,2,1] and index 1.
        int leftWall = lowIndex - 1;
        int rightWall = highIndex;
        while (leftWall < rightWall) {
            while (leftWall < (numbers.length - 1) && numbers[++leftWall] > pivot) {
            }
            while (rightWall > leftWall && numbers[--rightWall] < pivot) {
            }
            int value = numbers[leftWall];
            numbers[leftWall] = numbers[rightWall];
            numbers[rightWall] = value;
        }
        int value = numbers[rightWall];
        numbers[rightWall] = numbers[highIndex];
        numbers[highIndex] = value;
        return leftWall;
    }

    public static boolean rollDuelWin(General from, General to) {
        // Equal levels give 50, so a win needs a roll of 1 to 49. Each level of difference moves
        // this by 10: +5 or more always wins, and -5 or less never does.
        int level = (from.getLevel() - to.getLevel()) * 10 + 50;
        return GameUtil.randomRange(1, 100) < level;
    }

    public static String readTextFile(String path) {
        DataInputStream dis = null;
        byte[] buffer = null;
        //读取文件
        try {
            InputStream is = GameUtil.class.getResourceAsStream(path);
            dis = new DataInputStream(is);
            // The whole resource is read at once into a buffer sized by available(). After an
            // IOException the buffer stays null, and null is returned.
            buffer = new byte[dis.available()];
            dis.readFully(buffer, 0, buffer.length);
        } catch (IOException e) {
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
            System.gc();
        }
        //读字符
        String data = null;
        try {
            data = (buffer != null) ? new String(buffer, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
        }
        return data;
    }

    public static String formatThousands(String input) {
        StringBuffer sb = new StringBuffer(input);
        // One comma for each full group of three digits after the first digit. "1234567" gives a
        // count of 2; inserting at index 4 and then index 1 from the right end gives "1,234,567",
        // and earlier inserts do not shift later ones.
        int count = (input.length() - 1) / 3;
        if (count > 0) {
            for (int i = 1; count >= i; i++) {
                //从倒数三位开始，每三位插入一个 ","
                sb.insert(input.length() - i * 3, ",");
            }
        }
        return sb.toString();
    }

    public static Image loadImage(String path) {
        Image ret = null;
        try {
            // The path has no leading slash and no extension, so "city/num" loads "/city/num.png".
            // Any failure gives null.
            ret = Image.createImage("/" + path + ".png");
        } catch (Exception e) {
        }
        return ret;
    }

    public static Image[] loadImageArray(String path) {
        DataInputStream dis = null;
        Image[] ret = null;
        try {
            InputStream is = path.getClass().getResourceAsStream(path);
            dis = new DataInputStream(is);
            // Pack layout: an int count, then for each entry an int size followed by that many
            // bytes of image data.
            int length = dis.readInt();
            ret = new Image[length];
            for (int i = 0; i < length; i++) {
                int size = dis.readInt();
                byte[] buffer = new byte[size];
                dis.read(buffer);
                // Entries of size 0 or 1 are kept as placeholders and stay null in the returned
                // array.
                if (size != 1 && size != 0) {
                    ret[i] = createImage(buffer, 0, size);
                    if (ret[i] == null) {
                        ret[i] = createImageFromBytes(buffer);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
        System.gc();
        return ret;
    }

    public static Image createImage(byte[] buffer, int offset, int size) {
        Image ret = null;
        try {
            // Returns null instead of throwing when the bytes do not decode.
            ret = Image.createImage(buffer, offset, size);
        } catch (Exception e) {
        }
        return ret;
    }

    public static final String replaceAll(String str, String oldString, String newString) {
        int i = 0;
        while (true) {
            // Each pass rebuilds the string around the first match and then searches again from
            // the start; replaceAll("a-b-c", "-", "+") gives "a+b+c".
            i = str.indexOf(oldString);
            if (i == -1) {
                return str;
            }
            str = new StringBuffer().append(str.substring(0, i)).append(newString).
                    append((oldString.length() + i) < str.length()
                    ? str.substring(i + oldString.length()) : "").toString();
        }
    }

    public static final boolean inRect(int px, int py, int rx, int ry, int rw, int rh) {
        // The right and bottom edges are excluded: inRect(10, 5, 0, 0, 10, 10) is false.
        return (px >= rx && px < rx + rw) && (py >= ry && py < ry + rh);
    }

    private static Image createImageFromBytes(byte[] buffer) {
        return createImage(buffer, 0, buffer.length);
    }

    /**
     * The track is split into totalElements - elementsPerPage steps of 364 / that count pixels
     * each. A press below the current step advances scrollIndex by one, and a press above it moves
     * it back by one. Outside GameScreen, with 10 elements, 4 per page and scrollIndex 0, steps
     * are 60 pixels, presses from y 65 to 374 advance, and the back area has zero height.
     */
    public static void updateScrollbar(int pointerX, int pointerY, int totalElements, int elementsPerPage) {
        if (GameScreen.active) {
            if (scrollEnabled && totalElements > elementsPerPage) {
                if (GameUtil.inRect(pointerX, pointerY, 0, 20 + 465 + (364 / (totalElements - elementsPerPage)) * (scrollIndex + 1), GameUtil.panelWidth, 370 - 364 / (totalElements - elementsPerPage) * (scrollIndex + 1))) {
                    scrollIndex++;
                    // Capped at totalElements - elementsPerPage - 1, which is 5 in that example.
                    if (scrollIndex > totalElements - elementsPerPage - 1) {
                        scrollIndex = totalElements - elementsPerPage - 1;
                    }
                    if (scrollIndex < 0) {
                        scrollIndex = 0;
                    }
                } else if (GameUtil.inRect(pointerX, pointerY, 0, 20 + 465, GameUtil.panelWidth, 364 / (totalElements - elementsPerPage) * scrollIndex)) {
                    scrollIndex--;
                    if (scrollIndex < 0) {
                        scrollIndex = 0;
                    }
                }
            }
        } else if (scrollEnabled && totalElements > elementsPerPage) {
            // The same hit areas as above, with the track top at 5 instead of 485.
            if (GameUtil.inRect(pointerX, pointerY, 0, 5 + (364 / (totalElements - elementsPerPage)) * (scrollIndex + 1), GameUtil.panelWidth, 370 - 364 / (totalElements - elementsPerPage) * (scrollIndex + 1))) {
                scrollIndex++;
                if (scrollIndex > totalElements - elementsPerPage - 1) {
                    scrollIndex = totalElements - elementsPerPage - 1;
                }
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
            } else if (GameUtil.inRect(pointerX, pointerY, 0, 5, GameUtil.panelWidth, 364 / (totalElements - elementsPerPage) * scrollIndex)) {
                scrollIndex--;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
            }
        }
    }

    public static int getLevelStage() {
        // Two levels per stage: levels 1 and 2 give 1, and level 5 gives 4 * 5 / 10 + 1 = 3.
        return ((GameUtil.levelNum - 1) * 5 / 10 + 1);
    }

    /** 对整数数组进行快速排序 */
    public static void sort(int[] toSort) {
        System.currentTimeMillis();
        // Sorts largest to smallest in place: [1,3,2] becomes [3,2,1].
        quickSortRange(toSort, 0, toSort.length - 1);
    }

    public static String[] split(String original, String regex) {
        int index = 0;
        Vector vc = new Vector();
        // The separator is matched as plain text. "1;2;3" gives three parts, "a;" gives "a" and
        // "", and "" gives one empty part.
        int pos = original.indexOf(regex);
        while (pos < original.length() && pos != -1) {
            vc.addElement(original.substring(index, pos));
            index = pos + regex.length();
            pos = original.indexOf(regex, pos + regex.length());
        }
        vc.addElement(original.substring(index));
        String[] ret = new String[vc.size()];
        for (int z = 0; z < vc.size(); z++) {
            ret[z] = (String) vc.elementAt(z);
        }
        return ret;
    }

    public static String extractTag(String source, String namespace) {
        try {
            String prefix = "<" + namespace + ">";
            String suffix = "</" + namespace + ">";
            // Uses the first opening tag and the first closing tag. extractTag("<A>x</A>", "A")
            // gives "x". When either tag is missing, or the closing tag comes first, the whole
            // source is returned.
            int ps = (source.indexOf(prefix));
            int pe = (source.indexOf(suffix));
            int is = ps + prefix.length();
            int ie = pe;
            if (ps == -1 || ie == -1) {
                throw new Exception("parse err!!!namespace not found");
            }
            return (source.substring(is, ie));
        } catch (Exception e) {
            return source;
        }

    }

    public static String extractValue(String source, String namespace) {
        String ret = null;
        try {
            int ps = (source.indexOf(namespace));
            if (ps <= -1) {
                return "";
            }
            // Takes the first occurrence of the name anywhere in the text, skips the one character
            // right after it and reads to the end of that line, trimmed; "COMPLETE=0;500\n" gives
            // "0;500".
            int is = ps + namespace.length() + 1;
            int ie = source.indexOf('\n', is);
            ret = (source.substring(is, ie == -1 ? source.length() : ie));
        } catch (RuntimeException e) {
        }
        ret = ret.trim();
        return ret;
    }

    public static int extractInt(String source, String namespace) {
        // Returns -10 when the name is absent or its value is not an integer.
        int ret = -10;
        String value = extractValue(source, namespace);
        if (value.equals("")) {
            return ret;
        }
        try {
            ret = Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
        }

        return ret;
    }
}
