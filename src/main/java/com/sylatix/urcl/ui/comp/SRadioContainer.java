package com.sylatix.urcl.ui.comp;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/** Group of radio buttons of which exactly one is selected. */
public class SRadioContainer {
    protected Vector buttons = new Vector();
    // the first button added starts selected
    protected int selected = 0;

    // add a button at the end of the group
    public void addRadioButton(SRadioButton b) {
        buttons.addElement(b);
        setButton(selected);
    }

    // select a button and clear the others
    public void setButton(int index) {
        selected = index;
        for (int i = 0; i < buttons.size(); i++)
            button(i).selected = (i == index);
    }

    // index of the selected button
    public int getButton() {
        return selected;
    }

    // a radio button has no hover look, so a move needs no repaint
    public boolean mouse_move(int x, int y, boolean b) {
        return false;
    }

    // press the button under the mouse
    public boolean mouse_down(int x, int y) {
        boolean hit = false;
        for (int i = 0; i < buttons.size(); i++)
            hit |= button(i).press(x, y);
        return hit;
    }

    // a click on a button selects it
    public boolean mouse_up(int x, int y) {
        boolean changed = false;
        for (int i = 0; i < buttons.size(); i++) {
            if (button(i).release(x, y)) {
                setButton(i);
                changed = true;
            }
        }
        return changed;
    }

    // paint every button
    public void render(Graphics g, Component c) {
        for (int i = 0; i < buttons.size(); i++)
            button(i).paint(g, c);
    }

    protected SRadioButton button(int i) {
        return (SRadioButton)buttons.elementAt(i);
    }
}
