package com.sylatix.urcl.gui.widget;

import com.sylatix.urcl.gui.element.ImageElement;
import java.awt.Component;
import java.awt.Image;

/**
 * Strip cell 0 is the disabled look, and animation frame n uses cell n + 1. A frame of -1 means
 * disabled.
 */
public class AnimatedButton extends Widget {
    private int frameCount;
    private int frame;

    // construction with frame strip image
    public AnimatedButton(Component c, Image img, int ox, int oy, int width, int height, int frameCount) {
        setBounds(ox, oy, width, height);
        element = new ImageElement(c, img, width, height);
        ((ImageElement)element).setFrameIndex(1);
        frame = 0;
        this.frameCount = frameCount;
    }

    // release button and animate frame
    public boolean release(int x, int y) {
        boolean release = super.release(x, y);

        // Advances only on a release that completes a click. It wraps past the last frame through
        // setFrame.
        if (release && frame >= 0) {
            setFrame(frame + 1);        // step to next frame
        }

        return release;
    }

    // establish enabled state and update frame appearance
    public void setEnabled(boolean state) {
        super.setEnabled(state);
        // Re-enabling resets to frame 0 only from the disabled frame. An already enabled button
        // keeps its frame.
        if (state && frame < 0)         // enable from disabled frame
            frame = 0;
        else if (!state)                // disable from any condition
            frame = -1;

        // update appearance
        if (element != null)
            ((ImageElement)element).setFrameIndex(frame + 1);
    }

    // establish the animation frame for display
    public void setFrame(int newFrame) {
        if (!enabled)                   // don't play if not enabled
            return;

        // Wraps to 0, so with frameCount 3 the frames run 0, 1, 2, 0. While disabled, calls are
        // ignored and frame stays -1.
        if (newFrame >= frameCount)
            frame = 0;
        else
            frame = newFrame;

        // update appearance
        if (element != null)
            ((ImageElement)element).setFrameIndex(frame + 1);
    }

    // step to next frame in animation
    public void nextFrame() {
        setFrame(frame + 1);
    }

    // return current animation frame for button
    public int getFrame() {
        return frame;
    }

    // create an image element for use with the button
    public void setImage(Component c, Image img) {
        element = new ImageElement(c, img, bounds.width, bounds.height);
        ((ImageElement)element).setFrameIndex(frame + 1);
    }
}
