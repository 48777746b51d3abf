package com.sylatix.urcl.gui.widget;

import com.sylatix.urcl.gui.element.TextElement;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Push button element which is clickable in a list of widgets. */
public class TextButton extends Widget {
    /**
     * State codes are ordered by precedence in updateState. DISABLED is negative, so the switches
     * below handle it in their default branch.
     */
    public static final int DISABLED = -1;
    public static final int NORMAL = 0;
    public static final int HOVERED = 1;
    public static final int PRESSED = 2;

    public static final Color DARK_BLUE = new Color(0, 0, 128);
    public static final Color BRIGHT_BLUE = new Color(12, 128, 255);

    protected int state;
    protected String text;
    protected int borderWidth;

    protected boolean hovered;
    protected Color disabledColor;
    protected Color normalColor;
    protected Color hoverColor;
    protected Color pressedColor;
    protected Color disabledTextColor;
    protected Color normalTextColor;
    protected Color hoverTextColor;
    protected Color pressedTextColor;

    /**
     * Default construction of text button.
     * @param c Reference for font metrics.
     * @param t Text in button.
     */
    public TextButton(Component c, String t) {
        this(c, t, 0, 0, 200, 20);
    }

    /**
     * Construction with bounds of text button.
     * @param c Reference for font metrics.
     * @param t Text in button.
     * @param rect Bounds of button.
     */
    public TextButton(Component c, String t, Rectangle rect) {
        this(c, t, rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Construction with position and size.
     * @param c Reference for font metrics. 
     * @param t Text in button.
     * @param ox Origin x location.
     * @param oy Origin y location.
     * @param width Width of button.
     * @param height Height of button.
     */
    public TextButton(Component c, String t, int ox, int oy, int width, int height) {
        // initialize base widget
        super();
        // The element starts at the origin and is sized to its text. It is only positioned at
        // paint time, centred inside the widget bounds.
        element = new TextElement(c, t, 0, 0);      // size to text
        // Widget bounds are independent of the element size, so the button can be larger than its
        // text.
        bounds.setBounds(ox, oy, width, height);    // expand to bounds
        borderWidth = 4;
        text = t;
        ((TextElement)element).setStyle(TextElement.STYLE_SHADOW);

        // set initial color scheme
        setDisabledColors(Color.gray, Color.lightGray);
        setNormalColors(Color.blue, Color.black);
        setHoverColors(DARK_BLUE, Color.black);
        setPressedColors(BRIGHT_BLUE, Color.black);

        // update work elements for scheme
        refreshAppearance();
    }

    /**
     * Assign the buttons text label.
     * @param c Reference for font metrics.
     * @param t Text to print in button.
     */
    public void setText(Component c, String t) {
        ((TextElement)element).setText(c, t);
        // The element is updated first so its size is remeasured. This field only mirrors the
        // label for getText.
        text = t;
        dirty = true;
    }

    /**
     * Get the buttons text label.
     * @return Text to print in button.
     */
    public String getText() {
        return text;
    }

    /**
     * Change the current button font.
     * @param c Reference for font metrics.
     * @param f Font to assign to button.
     */
    public void setFont(Component c, Font f) {
        ((TextElement)element).setFont(c, f);
        dirty = true;
    }

    /**
     * Set the border thickness.
     * @param width Number of pixels for any given border.
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
        dirty = true;
    }

    /**
     * Get the border thickness.
     * @return Number of pixels for any given border
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Sets the button disabled colors
     * @param fill Color to fill in button background.
     * @param text Color to make text in button.
     */
    public void setDisabledColors(Color fill, Color text) {
        disabledColor = fill;
        disabledTextColor = text;
        // colors of the state shown now are applied at once
        if (state == DISABLED)
            refreshAppearance();
        dirty = true;
    }

    /**
     * Sets the button normal colors
     * @param fill Color to fill in button background.
     * @param text Color to make text in button.
     */
    public void setNormalColors(Color fill, Color text) {
        normalColor = fill;
        normalTextColor = text;
        // colors of the state shown now are applied at once
        if (state == NORMAL)
            refreshAppearance();
        dirty = true;
    }

    /**
     * Sets the button hovered colors
     * @param fill Color to fill in button background.
     * @param text Color to make text in button.
     */
    public void setHoverColors(Color fill, Color text) {
        hoverColor = fill;
        hoverTextColor = text;
        // colors of the state shown now are applied at once
        if (state == HOVERED)
            refreshAppearance();
        dirty = true;
    }

    /**
     * Sets the button pressed colors
     * @param fill Color to fill in button background.
     * @param text Color to make text in button.
     */
    public void setPressedColors(Color fill, Color text) {
        pressedColor = fill;
        pressedTextColor = text;
        // colors of the state shown now are applied at once
        if (state == PRESSED)
            refreshAppearance();
        dirty = true;
    }

    /**
     * Refresh state for button and assign appropriate rgb appearance.
     * @return Returns the widget state.
     */
    public int updateState() {
        // Precedence is disabled, then pressed, then hovered, then normal. hitTest reports true
        // only when this yields HOVERED, so a pressed or disabled button under the pointer is not
        // reported as hit.
        int previous = state;

        // assign state (only highest state is shown)
        if (!enabled) {
            state = DISABLED;
        } else if (pressed) {
            state = PRESSED;
        } else if (hovered) {
            state = HOVERED;
        } else {
            state = NORMAL;
        }

        // update button if needed
        if (state != previous)
            refreshAppearance();

        // return current state
        return state;
    }

    /** Refresh visible appearance based on current state. */
    protected void refreshAppearance() {
        // The shadow is a brighter tint of the current state's fill, so the text gets a highlight
        // edge against its own background.
        TextElement e = (TextElement)element;

        // update text colors
        switch (state) {
            case NORMAL: 
                e.setTextColor(normalTextColor);
                e.setShadowColor(normalColor.brighter());
                break;
            case HOVERED: 
                e.setTextColor(hoverTextColor);
                e.setShadowColor(hoverColor.brighter());
                break;
            case PRESSED: 
                e.setTextColor(pressedTextColor);
                e.setShadowColor(pressedColor.brighter());
                break;
            default: 
                e.setTextColor(disabledTextColor);
                e.setShadowColor(disabledColor.brighter());
                break;
        }

        // update other options
        // paint skips a hidden button, so its text stays visible for when it is shown again
        element.setVisible(true);
        // The button paints its own fill and 3D border, so the element draws text only.
        element.setBordered(false);
        element.setFilled(false);
        dirty = true;
    }

    /**
     * Custom hit testing for button.
     * @param x X location in world.
     * @param y Y location in world.
     * @param exclusive Determines if hit test must be unique.
     * @return True if hit location is on button.
     */
    public boolean hitTest(int x, int y, boolean exclusive) {
        // check visual collision with button
        hovered = super.hitTest(x, y, exclusive);

        // refresh state and report hover
        if (updateState() == HOVERED)
            return true;

        // return inclusive state
        return false;
    }

    /** Paint the text button to the given surface. */
    public void paint(Graphics g, Component c) {
        boolean raised = true;                          // establish pen style
        // Cleared before the visibility check so a hidden button also stops reporting dirty.
        dirty = false;                                  // clear dirty

        // check visible on surface
        if (!visible)
            return;

        // validate state and paint appropriate button
        updateState();
        // Pressed is the only state drawn sunken.
        switch (state) {
            case NORMAL: g.setColor(normalColor); break;
            case HOVERED: g.setColor(hoverColor); break;
            case PRESSED: 
                g.setColor(pressedColor); 
                raised = false;
                break;
            default: g.setColor(disabledColor); break;
        }

        // draw button
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        // Each pass insets one pixel on every side, stacking rings inward. draw3DRect covers one
        // pixel more than the size it is given, so with borderWidth 4 on a 200x20 button the rings
        // cover 200x20, 198x18, 196x16 and 194x14, at offsets 0 to 3.
        for (int i = 0; i < borderWidth; i++) {
            g.draw3DRect(    // use bounds outline to keep thickness
                bounds.x + i,
                bounds.y + i,
                bounds.width - i - i - 1,
                bounds.height - i - i - 1,
                raised);
        }

        // draw text using element
        if (element != null) {
            // Integer centring: a 200-wide button with 80-wide text puts the text 60 pixels in.
            // Text wider than the button gets a negative offset and spills over both sides.
            element.setLocation(                    // center text in button
                bounds.x + (bounds.width - element.getWidth()) / 2,
                bounds.y + (bounds.height - element.getHeight()) / 2);
            element.paint(g, c);
            // The widget's dirty flag covers the button, so the element's own flag is dropped
            // here. That flag is set by setLocation and colour changes.
            element.clearDirty();                   // no direct use of element for dirty
        }
    }
}
