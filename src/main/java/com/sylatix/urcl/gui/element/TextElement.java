package com.sylatix.urcl.gui.element;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

// textual render control element
public class TextElement extends Element {
    // element fonts
    public static final Font DEFAULT_FONT = new Font("Serif", Font.PLAIN, 16);

    // draw styles
    public static final int STYLE_PLAIN = 0;
    /**
     * The style value doubles as the extra pixels measure adds: 1 for the shadow offset, 2 for the
     * outline spread.
     */
    public static final int STYLE_SHADOW = 1;
    public static final int STYLE_OUTLINE = 2;

    // default construction
    public TextElement() {
        // ensure all default text variables are set
        text = "";
        font = DEFAULT_FONT;
        textColor = Color.yellow;
        shadowColor = Color.black;
        style = STYLE_PLAIN;
    }

    // single point construction
    public TextElement(Component c, String s, int x, int y) {
        // Must run first so font and text are set before measure.
        this();
        // The element is still hidden here, so the invalidate inside setText has no effect.
        setText(c, s);              // establishes initial size
        setLocation(x, y);          // establishes initial loc
    }

    // restrict editable rectangle size
    public void setSize(int width, int height) {
        // size is derived from the text, so it is ignored here
    }
    /**
     * Size always comes from measure. Bounds given by a widget only move the text.
     */
    public void setBounds(int x, int y, int width, int height) {
        setLocation(x, y);          // only location can be changed
    }
    public void setBounds(Rectangle r) {
        setLocation(r.x, r.y);
    }

    // custom paint operator
    public void paint(Graphics g, Component c) {
        paint(g, c, ORIGIN);
    }
    public void paint(Graphics g, Component c, Point p) {
        // paint if this is a visible element
        if (!visible)
            return;

        // draw bg of this element
        super.paint(g, c, p);

        // setup text variables
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // The baseline sits one max ascent below the top, so tall glyphs stay inside the bounds.
        int y = bounds.y + p.y + fm.getMaxAscent();

        // specify custom draw style
        switch (style) {
            case STYLE_SHADOW:
                g.setColor(shadowColor);
                g.drawString(text, bounds.x + p.x + 1, y + 1);
                g.setColor(textColor);
                g.drawString(text, bounds.x + p.x, y);
                break;
            case STYLE_OUTLINE:
                g.setColor(shadowColor);
                // The outline stamps the shadow colour at the nine offsets 0 to 2 in each
                // direction, then draws the text at the centre offset (1, 1).
                for (int x = 0; x < 3; x++) {
                    for (int n = 0; n < 3; n++) {
                        g.drawString(text, bounds.x + p.x + x, y + n);
                    }
                }
                g.setColor(textColor);
                g.drawString(text, bounds.x + p.x + 1, y + 1);
                break;
            default: // STYLE_PLAIN
                g.setColor(textColor);
                g.drawString(text, bounds.x + p.x, y);
                break;
        }
    }

    // element controls

    // measure trick for setting size of element
    protected void measure(Component c) {
        FontMetrics fm = c.getFontMetrics(font);
        // Reads the style in effect now, so a later setStyle does not resize until the next
        // setText or setFont. Example: 50-pixel text with ascent 12 and descent 4 in shadow style
        // gives 51x17.
        bounds.setSize(fm.stringWidth(text) + style, 
            fm.getMaxAscent() + fm.getMaxDescent() + style);
    }

    /** Control font of text. */
    public void setFont(Component c, Font newFont) {
        font = newFont;
        measure(c);         // ensures string dimension is valid
        invalidate();
    }

    /** Give the element string to render. */
    public void setText(Component c, String s) {
        text = s;
        measure(c);         // ensures string dimension is valid
        invalidate();
    }

    /** Set drawing color for text. */
    public void setTextColor(Color c) {
        textColor = c;
        invalidate();
    }

    /** Set shadow or outline color for the text. */
    public void setShadowColor(Color c) {
        shadowColor = c;
        invalidate();
    }

    /** Set style to draw text in. Library has a fixed number of styles. */
    public void setStyle(int newStyle) {
        // Out-of-range values fall back to plain.
        if (newStyle >= STYLE_PLAIN && newStyle <= STYLE_OUTLINE)
            style = newStyle;
        else
            style = STYLE_PLAIN;
        invalidate();
    }

    // text for string to render
    protected String text;
    protected Font font;
    protected Color textColor;
    protected Color shadowColor;
    protected int style;
}
