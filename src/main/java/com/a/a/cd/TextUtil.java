/*
 * Loads text resources as arrays of lines and draws a string wrapped to a box. drawWrappedText
 * reads the shared static scrollLine to choose the first row it draws, and it writes lineCount.
 * Every caller therefore shares both values, and a caller can page through the text by comparing
 * scrollLine with lineCount.
 */
package com.a.a.cd;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextUtil {

    /*
     * 第一行要画的行号（翻页用），以及最近一次画的文字折成的行数
     */
    public static int scrollLine = 0;
    public static int lineCount = 0;

    /**
     * 按行读取 UTF-8 文本文件，文件不存在时返回空数组
     */
    public static String[] readLines(String path) {
        // A RuntimeException from the read is swallowed and ends in the same empty result as a
        // missing file.
        String data = null;
        try {
            data = GameUtil.readTextFile(path);
        } catch (RuntimeException e) {
        }
        if (data == null) {
            return new String[0];
        }
        String[] lines = GameUtil.split(data, "\n");
        for (int i = 0; i < lines.length; i++) {
            // Stripping a trailing carriage return makes CRLF files give the same lines as LF
            // files.
            if (lines[i].endsWith("\r")) {
                lines[i] = lines[i].substring(0, lines[i].length() - 1);
            }
        }
        // If the text ends with a newline and the split leaves an empty last entry, that entry is
        // dropped; "a\nb\n" then gives {"a", "b"}.
        if (lines[lines.length - 1].length() == 0) {
            String[] ret = new String[lines.length - 1];
            System.arraycopy(lines, 0, ret, 0, ret.length);
            return ret;
        }
        return lines;
    }

    /**
     * 按宽度 w 折行（优先在空格处），从 scrollLine 行起画，只画高度 h 内放得下的行
     */
    public static void drawWrappedText(Graphics g, String str, int x, int y, int w, int h) {
        Font font = g.getFont();
        Vector lines = new Vector();
        int begin = 0;
        while (begin < str.length()) {
            int end = begin;
            int len = 0;
            int space = -1;
            while (end < str.length()) {
                len += font.charWidth(str.charAt(end));
                // The end > begin test keeps at least one character on every line, even one wider
                // than w, so the outer loop always advances.
                if (len > w && end > begin) {
                    break;
                }
                if (str.charAt(end) == ' ') {
                    space = end;
                }
                end++;
            }
            // The line is cut back to just after the last space only when text remains and that
            // space is past the line start. With room for four characters, "ab cd" stops at end 4
            // with space 2, so the line becomes "ab " and the next one starts at "cd".
            if (end < str.length() && space > begin) {
                end = space + 1;
            }
            lines.addElement(str.substring(begin, end));
            begin = end;
        }
        lineCount = lines.size();
        int lineHeight = font.getHeight();
        // A row is drawn only if its bottom fits in h. With h 270 and a 20 px font, at most 13
        // rows are drawn, starting at row scrollLine.
        for (int i = scrollLine; i < lineCount && (i - scrollLine + 1) * lineHeight <= h; i++) {
            g.drawString((String) lines.elementAt(i), x, y + (i - scrollLine) * lineHeight, 20);
        }
    }
}
