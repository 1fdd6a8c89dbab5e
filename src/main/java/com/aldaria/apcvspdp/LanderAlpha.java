/*
 * Draws text on a Canvas in a 480x800 reference space, scaled to APCVSPDPView.deviceWidth and
 * deviceHeight. displayString draws a string one character at a time and records where it started
 * and stopped. DrawString splits a message into words, wraps them into lines that fit a box using
 * Length, places each line by alignment and draws it through displayString. isSmiley, length,
 * textWidth, backspace and Length treat any entry of smilies at the current position as one unit.
 * textStart and textStop are static, so every instance shares them and each displayString call
 * overwrites them.
 */
package com.aldaria.apcvspdp;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

class LanderAlpha {

    protected JavaSprite statusicon;
    public JavaSprite showButtons;
    public static int SADDLE_BROWN;
    public static int textStart, textStop;


    /**
     * DrawString compares alignment with LEFT, CENTER and RIGHT. CENTERED is a y value that asks
     * DrawString to centre the whole text block vertically.
     */
    public static int LEFT = 0, CENTER = 1, RIGHT = 2, CENTERED = -1000000000;
    public static int NONE = 0, NO = 1, YES = 2, OK = 3;
    int messageStatus;
    public static final int ARROW_UP = 0;
    public static final int ARROW_LEFT = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_DOWN = 3;

    /**
     * isSmiley tests these in list order and the first entry that starts the text wins, so text
     * beginning with ":)" always gives 2, whatever follows.
     */
    public static final String[] smilies = {":)", ";)", ":(", ">:O",
            ":D", ":'(", ":O", ":p",
            "B-)", ":x", ":s", ":$",
            ":*", ":/", "<3", "(y)",
            "(n)", ":&", ":>", "=D",
            "<3<3", ";;)", "=))", "/:)",
            "#:-s", ":|", "({})", ">:/",
            "</3", "O:)", "nerd", "(=|",
            "=-?", "8-|", "<=-P", ">=)",
            "=)]", "=-c", "X_X", "(*)",
            "\\=D/", "*..*"};
    //Constructor
    public LanderAlpha(Resources res) throws Exception {
        // SADDLE_BROWN is static, so every construction overwrites the same shared value.
        SADDLE_BROWN = Color.rgb(139, 69, 19);
    }

    //Default displayString
    public int displayString(Canvas c, Paint p, String m, int y, boolean glow) {
        return displayString(c, p, m, y, glow, Color.WHITE);
    }

    //Horizontally centered output
    public int displayString(Canvas c, Paint p, String m, int y, boolean glow, int color) {
        // measureText gives device pixels, which are converted to reference units before centring.
        // With deviceWidth 960 and a 200 px text, tW is 100 and x is (480-100)/2 = 190.
        int tW = (int) (p.measureText(m) * JavaSprite.DEFAULT_WIDTH) / APCVSPDPView.deviceWidth;			//Length of text in pixels
        int x = (JavaSprite.DEFAULT_WIDTH - tW) / 2;

        return displayString(c, p, m, x, y, color, glow);
    }


    /**
     * idx counts from 1, so idx 1 draws frame 0 of statusicon at reference position (x, y).
     */
    public void drawStatus(Canvas c, int idx, int x, int y) {
        statusicon.setRefPixelPosition(x, y);
        statusicon.setFrame(idx - 1);
        statusicon.paint(c);
    }

    //Smiley drawing is disabled
    public int isDrawSmiley(Canvas c, String k, int x, int y, boolean glow) {
        return 0;
    }

    /**
     * Returns the length of the first smilies entry that k starts with, or 0 if none does. For
     * "(y)ok" the result is 3.
     */
    public int isSmiley(String k) {
        //SmileyBank
        int ret = 0;
        for (int i = 0; i < smilies.length; i++) {
            if (k.startsWith(smilies[i])) {
                ret = smilies[i].length();
                break;
            }
        }
        return ret;
    }

    //Backspace String for smileys
    public String backspace(String id) {
        // Only the last 4 characters are searched for a smiley that ends the text. For "hi:)" n
        // starts at 0; "hi:)" and "i:)" don't match, ":)" does, so 2 characters are removed.
        int n = id.length() - 4;
        int v;
        if (n < 0)
            n = 0;
        while (true) {

            v = isSmiley(id.substring(n));

            // A match counts only when the smiley reaches exactly to the end of id, so a smiley in
            // the middle of the suffix is ignored.
            if (v > 0 && v == id.length() - n)        //Smiley
                break;
            n++;
            // When no suffix of id is a smiley, v becomes 1 and a single character is removed.
            if (n > id.length() - 1) {
                v = 1;
                break;
            }

        }

        if (v == 0) v = 1;
        // An empty id is returned unchanged.
        return (id.length() > 0) ? id.substring(0, id.length() - v) : id;
    }

    //Length Counter
    public int length(String id) {
        // Counts each smiley as one character, so "a:)b" gives 3.
        int ret = 0;
        for (int i = 0; i < id.length(); i++) {
            int s = isSmiley(id.substring(i));
            if (s > 0)
                i += (s - 1);

            ret++;
        }
        return ret;
    }

    //Scaling text width
    public int textWidth(Paint p, String id) {
        int tW = 0;
        for (int i = 0; i < id.length(); i++) {
            int s = isSmiley(id.substring(i));
            if (s > 0) {
                i += (s - 1);
                // A smiley counts as a fixed 24 reference units, converted to device pixels.
                tW += 24 * APCVSPDPView.deviceWidth / JavaSprite.DEFAULT_WIDTH;
            } else {
                tW += (int) (p.measureText("" + id.charAt(i)) * APCVSPDPView.deviceWidth / JavaSprite.DEFAULT_WIDTH);
            }
        }

        return tW;
    }

    //Wrapper for default paint
    public int displayString(Canvas c, Paint p, String m, int xx, int yy, boolean glow) {
        return displayString(c, p, m, xx, yy, p.getColor(), glow);
    }

    //Global output
    public int displayString(Canvas c, Paint p, String m, int xx, int yy, int color, boolean glow) {
        // x is the drawing position in device pixels, while xx tracks the same position in
        // reference units. y stays in reference units and is scaled when each character is drawn.
        int x = APCVSPDPView.deviceWidth * xx / JavaSprite.DEFAULT_WIDTH, y = yy;
        textStart = xx;
        // setColor changes the caller's Paint, so p keeps the glow colour rgb(138, 43, 226) or the
        // given colour after this returns.
        if (glow)
            p.setColor(Color.rgb(138, 43, 226));
        else
            p.setColor(color);

        for (int i = 0; i < m.length(); i++) {
            String mm = m.substring(i);
            int s = isDrawSmiley(c, mm, xx, yy, glow);
            if (s > 0) {    //Smiley
                i += (s - 1);
                x += 32 * APCVSPDPView.deviceWidth / JavaSprite.DEFAULT_WIDTH;
                xx += 32;
            } else {
                char k = m.charAt(i);
                // The baseline is moved down by the text size, so yy marks the top of the line
                // rather than the baseline.
                c.drawText("" + k, x, y * APCVSPDPView.deviceHeight / JavaSprite.DEFAULT_HEIGHT + p.getTextSize(), p);
                x += (int) p.measureText("" + k);
                xx += (int) (p.measureText("" + k) * JavaSprite.DEFAULT_WIDTH) / APCVSPDPView.deviceWidth;
            }
        }
        textStop = xx;
        // Returns the reference x just past the text, plus a 30-unit gap.
        return xx + 30;
    }

    //Efficient calculation of text length
    int Length(Paint p, String m) {
        // The result is in device pixels, the same unit as textBoxWidth in DrawString. Each smiley
        // adds 32 reference units, converted to device pixels.
        int xx = 0;
        for (int i = 0; i < m.length(); i++) {
            String mm = m.substring(i);
            int s = isSmiley(mm);
            if (s > 0) {    //Smiley
                i += (s - 1);
                xx += 32 * APCVSPDPView.deviceWidth / JavaSprite.DEFAULT_WIDTH;
            } else {
                char k = m.charAt(i);
                xx += (int) (p.measureText("" + k));
            }
        }

        return xx;
    }

    int Height(Paint p) {
        // Returns the line height in reference units. Narrower devices use three times the text
        // size. Otherwise the text size minus the descent plus 15 is converted from device to
        // reference units: text size 40, descent 10 and deviceHeight 1600 give (40-10+15)*800/1600
        // = 22.
        return (APCVSPDPView.deviceWidth < JavaSprite.DEFAULT_WIDTH) ? (int) (p.getTextSize() * 3) :
                (int) ((p.getTextSize() - p.descent() + 15) * JavaSprite.DEFAULT_HEIGHT / APCVSPDPView.deviceHeight);
    }

    //******	Wrapper for DrawString *******//
    public int DrawString(Canvas c, Paint p, String m, int xx, int yy, int boxWidth, int color) {
        // Uses CENTER alignment.
        return DrawString(c, p, m, xx, yy, boxWidth, CENTER, color);
    }

    //******	Builds the text model		*******//
    public int DrawString(Canvas c, Paint p, String m, int xx, int yy, int boxWidth,
                          int alignment, int textcolor) {
        boolean glow = false;

        p.setColor(textcolor);                    //Text Color

        //***Default vector assignments***//
        int textBoxWidth = APCVSPDPView.deviceWidth * boxWidth / JavaSprite.DEFAULT_WIDTH;        //width of box border
        int x = 0, y = yy, tL = 0;        //x, y, textlength
        //***Data structures***//
        ArrayList<String> textModel = new ArrayList<String>();    //Holds the wrapped lines
        // Splits on single spaces, so two spaces in a row produce an empty word.
        String[] wordHolder = m.split(" ");                    //Splits sentence
        int k;                                            //holder variable for iteration

        //***Text parsing***//
        for (k = 0; k < wordHolder.length; k++) {
            // Each outer pass builds one line. The inner loop moves k forward itself, and k-- on
            // overflow makes the outer k++ land on the word that didn't fit, so that word starts
            // the next line.
            tL = 0;                            //Line width holder
            String lineHolder = "";            //Current line

            //***Appends words to current line until box maximum is reached***//
            while (tL <= textBoxWidth && k <= wordHolder.length - 1) {
                if (tL == textBoxWidth) {
                    k--;
                    break;
                }
                String wordHolder2 = wordHolder[k];
                if (lineHolder.length() > 0)                                //Adds a space in front if previous text exists
                    wordHolder2 = " " + wordHolder2;
                int checkLength = Length(p, wordHolder2);
                // A word wider than the whole box is put alone on its own line, unwrapped, so the
                // loop can't stall on it.
                if (checkLength > textBoxWidth && lineHolder.length() == 0)    //Bypass this if a single word exceeds the size of the box
                {
                    lineHolder = wordHolder[k];
                    break;
                }
                if ((tL + checkLength) <= textBoxWidth) {        //In range of the box width
                    if (lineHolder.length() > 0)                            //Appends space
                        lineHolder += " ";
                    lineHolder += wordHolder[k];                            //Append
                } else                                                        //OOR break
                {
                    k--;
                    break;
                }
                // checkLength already includes the leading space, so tL tracks the width of the
                // line including its spaces.
                tL += checkLength;                                            //Append word length plus any spacing
                k++;
            }

            textModel.add(lineHolder);
        }

        ////////////Positioning////////
        int length;
        // The check below also accepts CENTERED plus spacerHeight as a request for vertical
        // centring.
        int spacerHeight = Height(p) / 8;

        if (y == CENTERED || y == CENTERED + spacerHeight) {
            // Centres the block of lines vertically, for example 3 lines of height 22 give
            // (800-66)/2 = 367.
            y = (JavaSprite.DEFAULT_HEIGHT - Height(p) * textModel.size()) / 2;
        }
        for (int i = 0; i < textModel.size(); i++) {    //Display
            // The line width is converted to reference units so it can be placed inside boxWidth
            // starting at xx. For CENTER, boxWidth 300 and length 100 put x at xx+100.
            length = (int) (p.measureText(textModel.get(i)) * JavaSprite.DEFAULT_WIDTH / APCVSPDPView.deviceWidth);
            if (alignment == LEFT)                //Left align
                x = xx;
            else if (alignment == CENTER)                //Center
                x = xx + (boxWidth - length) / 2;
            else if (alignment == RIGHT)                //Right
                x = xx + (boxWidth - length);

            displayString(c, p, textModel.get(i), x, y, p.getColor(), glow);
            y += Height(p);        //Frame increment
        }

        // Returns the y just below the last line, where further text can be stacked.
        return y;
    }

    /*********
     * Checks whether to toggle an input.
     * @param array Valid input IDs
     * @param input Input ID
     * @return True if toggled.
     */
    public boolean contains(int[] array, int input) {
        // Linear search over array; an empty array gives false.
        boolean contains = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == input) {
                contains = true;
                break;
            }
        }
        return contains;
    }

}
