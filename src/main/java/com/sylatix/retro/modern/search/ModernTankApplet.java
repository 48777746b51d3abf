package com.sylatix.retro.modern.search;

import com.sylatix.urcl.URCLApplet;
import com.sylatix.urcl.ui.Display;

/**
 * Applet running the Modern Tanks game.
 */
public class ModernTankApplet extends URCLApplet
{
	private static final String VERSION = "1.10.040101";
	private static final String NAME = "Modern Tanks";
	private static final String COPYRIGHT = "Copyright \u00A9  2001,2004 Sample Studio Ltd. All Rights Reserved.";

	TankDisplay _game;

/**
 * Creates the title and game displays.
 */
protected void initDisplays()
{
	System.out.println(NAME + " Version " + VERSION);
	System.out.println(COPYRIGHT);
	// Preface "10" makes the title read "10TITLE_..." keys, the same prefix TankTitle puts on its
	// own keys.
	_titleDisplay = new TankTitle("10");
	_titleDisplay.initialize(this);
	_game = new TankDisplay();
	_game.initialize(this);
}

/**
 * Returns information about this applet.
 * An applet should override this method to return a String containing
 * information about the author, version, and copyright of the applet.
 *
 * @return String descibing the applet
 */
public String getAppletInfo()
{
	return NAME + " version " + VERSION + " " + COPYRIGHT;
}

/**
 * Handles display events, starting the game or returning to the title.
 */
public void displayEvent(Display caller, String command)
{
	// The base handling runs before the tank commands below.
	super.displayEvent(caller,command);
	// startsWith, so any command beginning with this text also starts the game.
	if (command.startsWith("TANK_START")) 
    {
  	    // The cast holds because initDisplays always creates a TankTitle.
  	    TankTitle tt = (TankTitle)_titleDisplay;
        // get the player types from the title screen
        for (int cntr = 0; cntr < TankTitle.MAXPLAYERS; cntr++)
        {
            _game.setPlayerType(cntr,tt.getPlayerType(cntr));
        }
        _game.setExplosionRadius(tt.getExplosionRadius());
	    // Settings are copied before startGame so the new game uses them.
	    _game.startGame();
	    showDisplay(2);
	}
	else if (command.startsWith("TANK_TITLE")) showDisplay(DISPLAY_TITLE);
}

/**
 * Returns the display for the given id.
 * 
 * @return com.sylatix.urcl.ui.Display
 */
protected Display getDisplay(int id) 
{
	// Id 2 is the game; other ids, including the title's 1, go to the base class.
	if (id == 2) return _game;
		else return super.getDisplay(id);
}

/**
 * Returns the applet name.
 */
public String getName()
{
	return NAME;
}

}
