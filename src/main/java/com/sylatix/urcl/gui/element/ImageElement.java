package com.sylatix.urcl.gui.element;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

// control element for images
public class ImageElement extends Element {
    // image to use as an element
    protected Image image;
    /**
     * Size of one frame in the strip. Frames are numbered left to right, then row by row.
     */
    protected int cellWidth;
    protected int cellHeight;
    protected int frameIndex;

    // basic construction (default)
    public ImageElement() {
        image = null;
        frameIndex = 0;
        cellHeight = 0;
        cellWidth = 0;
    }

    // construction with image
    public ImageElement(Component c, Image i) {
        setImage(c, i);
        resize();
    }

    // construction with custom cell size
    public ImageElement(Component c, Image i, int cellWidth, int cellHeight) {
        setImage(c, i, cellWidth, cellHeight);
        resize();
    }

    // paint the element
    public void paint(Graphics g, Component c) {
        paint(g, c, ORIGIN);
    }
    public void paint(Graphics g, Component c, Point p) {
        // ignore if not visible or image does not exist
        if (!visible || image == null)
            return;

        // base class paint (border/fill)
        super.paint(g, c, p);

        // draw specific image segment
        int cols = image.getWidth(c) / cellWidth;
        // Requires cellWidth > 0 and an image at least one cell wide, or the divide or modulo
        // throws. Example: a 96-wide strip of 32-wide cells has 3 columns, so frame 4 is read from
        // (32, cellHeight).
        int sx = (frameIndex % cols) * cellWidth;
        int sy = (frameIndex / cols) * cellHeight;
        int sx2 = sx + cellWidth;
        int sy2 = sy + cellHeight;
        // The cell is scaled to the element bounds, which may differ from the cell size.
        int x2 = bounds.x + p.x + bounds.width;
        int y2 = bounds.y + p.y + bounds.height;

        // fill the element
        g.drawImage(image, bounds.x + p.x, bounds.y + p.y, 
            x2, y2, sx, sy, sx2, sy2, c);
    }

    // element methods
    public void setImage(Component c, Image i) {
        image = i;
        // Image.getWidth and getHeight return -1 until the size is known, so the image must be
        // loaded before this call.
        cellWidth = image.getWidth(c);
        cellHeight = image.getHeight(c);
        frameIndex = 0;
    }
    public void setImage(Component c, Image i, int cw, int ch) {
        image = i;
        cellWidth = cw;
        cellHeight = ch;
        frameIndex = 0;
    }
    public void resize() {
        bounds.setSize(cellWidth, cellHeight);
        invalidate();
    }
    public void setFrameIndex(int idx) {
        // There is no range check, so the index must lie within the strip.
        frameIndex = idx;
        invalidate();
    }
    public int getFrameIndex() {
        return frameIndex;
    }
}
