package com.sylatix.urcl.gui.widget;

import com.sylatix.urcl.gui.element.Element;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Holds interaction state and bounds. The element is only drawn, and is synced to these bounds at
 * paint time.
 */
public class Widget {
    // control states
    protected boolean enabled;
    protected boolean visible;
    protected boolean pressed;

    // rendered element
    protected Rectangle bounds;
    protected Element element;
    protected boolean dirty;

    // default construction
    public Widget() {
        element = null;
        bounds = new Rectangle(0, 0, 16, 16);
        visible = true;
        enabled = true;
        pressed = false;
    }

    // construction with existing element
    public Widget(Element e) {
        element = e;
        // getBounds returns a copy, so later changes to the element's own bounds do not move the
        // widget.
        bounds = element.getBounds();
        visible = element.isVisible();
        enabled = true;
        pressed = false;
    }

    // construction with position component
    public Widget(Element e, int x, int y) {
        element = e;
        element.setLocation(x, y);
        bounds = element.getBounds();
        visible = element.isVisible();
        enabled = true;
        pressed = false;
    }

    // location code
    public void setLocation(int x, int y) {
        bounds.setLocation(x, y);
        dirty = true;
    }
    public int getX() {
        return bounds.x;
    }
    public int getY() {
        return bounds.y;
    }

    // dimension code
    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
        dirty = true;
    }
    public void setBounds(Rectangle r) {
        bounds.setBounds(r);
        dirty = true;
    }
    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }
    public int getWidth() {
        return bounds.width;
    }
    public int getHeight() {
        return bounds.height;
    }

    // visible state
    public void setVisible(boolean flag) {
        visible = flag;
        dirty = true;
    }
    public boolean isVisible() {
        return visible;
    }

    // enabled state
    public void setEnabled(boolean flag) {
        enabled = flag;
        dirty = true;
    }
    public boolean isEnabled() {
        return enabled;
    }

    // widget collision
    public boolean contains(int x, int y) {     // bounds collision test
        return bounds.contains(x, y);
    }
    public boolean containsPoint(Point p) {     // simpler form of contains function
        return bounds.contains(p);
    }
    public boolean intersects(Rectangle r) {    // rectangle bounds intersect
        return bounds.intersects(r);
    }

    // direct hit test w/ option for exclusive hit
    public boolean hitTest(int x, int y, boolean exclusive) {
        // pass bounds test
        if (enabled)
            return bounds.contains(x, y);
        // Disabled widgets are never hit. exclusive is not consulted here.
        return false;
    }

    // button press
    public boolean press(int x, int y) {
        if (enabled) {
            // Records whether the press landed inside. A press outside clears pressed.
            pressed = bounds.contains(x, y);
            return pressed;
        }

        return false;
    }

    // button release
    public boolean release(int x, int y) {
        // A click counts only when the press began inside and the release also ends inside. dirty
        // briefly holds the previous pressed value and stays set after a real release.
        if (!enabled)   // not enabled is not released
            return false;

        // change states
        dirty = pressed;
        pressed = false;

        // process button release
        if (dirty)      // released button
            return bounds.contains(x, y);

        // passed through
        return false;
    }

    // dirty flag pass through
    public boolean consumeDirty(int flags) {
        if (element == null)
            return false;

        // flags is not consulted. With no element this reports false and leaves dirty as is. The
        // element's flag is read here but not cleared.
        boolean temp = dirty | element.isDirty();
        dirty = false;
        return temp;
    }

    // paint widget to surface
    public void paint(Graphics g, Component c) {
        dirty = false;          // clear dirty state locally
        // Bounds are pushed to the element on each paint. An element that overrides setBounds,
        // such as TextElement, keeps its own size.
        if (element != null) {
            // ensure positions match first
            element.setBounds(bounds);
            element.setVisible(visible);
            // The element border marks the pressed state.
            element.setBordered(pressed);

            // paint the element
            element.paint(g, c);
            element.clearDirty();
        }
    }
}
