package com.sylatix.urcl.gui.element;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

// base class for object rendering control
public class Element {
    // common points
    public static final Point ORIGIN = new Point(0, 0);

    // depth values
    protected int zIndex = 0;
    protected int priority = 0;

    // bounds locations
    protected Rectangle bounds = new Rectangle(0, 0, 0, 0);
    /**
     * Union of every area touched since the last clearDirty. It is only meaningful while dirty is
     * true.
     */
    protected Rectangle dirtyRegion = new Rectangle(0, 0, 0, 0);
    protected boolean dirty = false;

    // display flags
    protected boolean visible = false;
    protected boolean filled = true;
    protected boolean bordered = false;

    // draw colors
    protected Color fillColor = Color.black;
    protected Color borderColor = Color.red;

    // depth property control
    public void setZIndex(int z) {
        zIndex = z;
    }
    public int getZIndex() {
        return zIndex;
    }
    public void setPriority(int p) {
        priority = p;
    }
    public int getPriority() {
        return priority;
    }

    // location control
    public void setLocation(int x, int y) {
        // Old and new bounds are both marked so the vacated area is repainted. Moving a 10x10
        // element from (0,0) to (20,0) dirties (0,0,30,10).
        if (visible)
            markDirty(bounds); // region to be cleared

        bounds.setLocation(x, y);
        if (visible)
            markDirty(bounds); // region to be drawn
    }

    // size control
    public void setSize(int width, int height) {
        if (visible)
            markDirty(bounds); // region to be cleared

        bounds.setSize(width, height);
        if (visible)
            markDirty(bounds); // region to be drawn
    }

    // location and size control
    public void setBounds(int x, int y, int width, int height) {
        if (visible)
            markDirty(bounds); // region to be cleared

        bounds.setBounds(x, y, width, height);
        if (visible)
            markDirty(bounds); // region to be drawn
    }
    public void setBounds(Rectangle r) {
        if (visible)
            markDirty(bounds); // region to be cleared

        bounds.setBounds(r);
        if (visible)
            markDirty(bounds); // region to be drawn
    }

    // position retrieval
    public Point getLocation() {
        return new Point(bounds.x, bounds.y);
    }
    public int getX() {
        return bounds.x;
    }
    public int getY() {
        return bounds.y;
    }
    
    // size retrieval
    public Dimension getSize() {
        return new Dimension(bounds.width, bounds.height);
    }
    public int getWidth() {
        return bounds.width;
    }
    public int getHeight() {
        return bounds.height;
    }

    // bounds region for element
    public Rectangle getBounds() {
        // Returns a copy, so callers cannot move the element through it.
        return new Rectangle(bounds);
    }

    // visibility control (and forced dirty)
    public void setVisible(boolean state) {
        // Unlike invalidate, this marks even when hiding, so the area a hidden element leaves gets
        // repainted. Elements start hidden, so invalidate does nothing until this is called with
        // true.
        visible = state;
        markDirty(bounds);              // always dirty to hide/show
    }
    public boolean isVisible() {
        return visible;
    }

    // draw state for box
    public void setFilled(boolean flag) {
        // invalidate runs before the flag changes. The order does not matter, as it reads only
        // bounds and visible.
        if (flag != filled)
            invalidate();
        filled = flag;
    }
    public boolean isFilled() {
        return filled;
    }
    public void setBordered(boolean flag) {
        if (bordered != flag)
            invalidate();
        bordered = flag;
    }
    public boolean isBordered() {
        return bordered;
    }

    // basic color control
    public void setFillColor(Color c) {
        fillColor = c;
        if (filled)
            invalidate();
    }
    public void setBorderColor(Color c) {
        borderColor = c;
        if (bordered)
            invalidate();
    }

    // dirty control
    protected synchronized void markDirty(Rectangle region) {
        // add region to dirty if already dirty
        if (dirty)
            dirtyRegion.add(region);
        else
            dirtyRegion.setBounds(region);

        // mark region dirty
        dirty = true;
    }

    // return copy of dirty region (null when not dirty)
    public synchronized Rectangle getDirtyRegion() {
        // no dirty, no region
        if (!dirty)
            return null;

        // clone rectangle
        return new Rectangle(dirtyRegion);
    }

    /**
     * Only the flag is reset. The next mark replaces the stale region instead of adding to it.
     */
    public synchronized void clearDirty() {
        dirty = false;
    }

    // invalidate dirty region only if visible
    public synchronized void invalidate() {
        // don't repaint if the control is not visible
        if (!visible)
            return;

        // change only the add region
        if (dirty)
            dirtyRegion.add(bounds);
        else
            dirtyRegion.setBounds(bounds);

        // set dirty flag
        dirty = true;
    }

    // check if element is dirty
    public synchronized boolean isDirty() {
        return dirty;
    }

    // check for common element collision
    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }
    public boolean containsPoint(Point p) {
        return bounds.contains(p);
    }
    public boolean intersects(Rectangle r) {
        return bounds.intersects(r);
    }

    // custom painting operator to provide basic rectangle painting
    public void paint(Graphics g, Component cmp) {
        // paint if this is a visible element
        if (visible) {
            // specify rectangle to fill
            if (filled) {
                g.setColor(fillColor);
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }

            // specify rectangle border
            if (bordered) {
                g.setColor(borderColor);
                g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
        }

        // clear dirty state
        clearDirty();
    }

    /**
     * Same as the paint above, offset by p. Both clear dirty even when nothing is drawn.
     */
    public void paint(Graphics g, Component cmp, Point p) {
        // paint if this is a visible element
        if (visible) {
            // specify rectangle to fill
            if (filled) {
                g.setColor(fillColor);
                g.fillRect(bounds.x + p.x, bounds.y + p.y, bounds.width, bounds.height);
            }

            // specify rectangle border
            if (bordered) {
                g.setColor(borderColor);
                g.drawRect(bounds.x + p.x, bounds.y + p.y, bounds.width, bounds.height);
            }
        }

        // clear dirty state
        clearDirty();
    }
}
