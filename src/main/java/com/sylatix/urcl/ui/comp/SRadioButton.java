package com.sylatix.urcl.ui.comp;

import com.sylatix.urcl.gui.element.TextElement;
import com.sylatix.urcl.gui.widget.Widget;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/** Round button of a radio group, with its label beside it. */
public class SRadioButton extends Widget {
    // diameter of the round button and gap before the label
    public static final int SIZE = 16;
    public static final int GAP = 4;

    protected Color foreground = Color.white;
    protected Color background = Color.black;
    // set by the SRadioContainer that holds this button
    protected boolean selected;

    // construction with label and position
    public SRadioButton(Component c, String label, int x, int y) {
        super(new TextElement(c, label, x + SIZE + GAP, y));
        // the button and its label are both inside the bounds
        bounds.setBounds(x, y, SIZE + GAP + bounds.width, Math.max(SIZE, bounds.height));
        element.setFilled(false);
        element.setVisible(true);
        visible = true;
    }

    // ring, centre and label color
    public void setForeground(Color c) {
        foreground = c;
        ((TextElement)element).setTextColor(c);
        dirty = true;
    }

    // button fill color
    public void setBackground(Color c) {
        background = c;
        dirty = true;
    }

    // paint the button and its label
    public void paint(Graphics g, Component c) {
        dirty = false;
        if (!visible)
            return;

        g.setColor(background);
        g.fillOval(bounds.x, bounds.y, SIZE, SIZE);
        g.setColor(foreground);
        g.drawOval(bounds.x, bounds.y, SIZE, SIZE);
        if (selected)
            g.fillOval(bounds.x + 4, bounds.y + 4, SIZE - 8, SIZE - 8);

        element.paint(g, c);
    }
}
