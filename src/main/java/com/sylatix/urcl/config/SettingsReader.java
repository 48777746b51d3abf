package com.sylatix.urcl.config;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * Read configuration file and save the key-value mapping in a hash table.
 * <p>
 * Parses all the property files into memory.
 * </p>
 */
public class SettingsReader {

    /** The config file's first line starts with "TEST" */
    public static final int FORMAT_TEST = 0;

    /** The config file's first line does not start with "TEST" */
    public static final int FORMAT_NEW = 1;

    private static final char KEY_SEPARATOR = '=';

    private static final char VALUE_SEPARATOR = ',';

    /**
     * Holds raw strings only. Every typed getter re-parses on each call.
     */
    protected Hashtable values;

    /**
     * The character to break a line in key and value.
     */
    protected char separator = KEY_SEPARATOR;

    /**
     * The character which separates values in a list.
     */
    protected char listSeparator = VALUE_SEPARATOR;

    /**
     * Stays FORMAT_TEST until load runs. Every load overwrites it, so after several loads it
     * describes the last file read.
     */
    private int format = FORMAT_TEST;

    {
        // Runs before either constructor body, so both constructors get a table.
        values = new Hashtable();
    }

    /** Create a default Properties reader. */
    public SettingsReader() {}

    /**
     * Create a Properties reader with specified separator symbols.
     *
     * @param separator line separator symbol
     * @param listSeparator list separator symbol
     */
    public SettingsReader(char separator, char listSeparator) {
        // These separators apply to every later load and list getter of this reader.
        this.separator = separator;
        this.listSeparator = listSeparator;
    }

    /** 
     * Calls in a properties file and parses it. Existing values with the same
     * keys are overwritten. Can be called several times to load different
     * properties files or reload a changed one.
     *
     * @param  file a <code>URL</code> object which can be opened to a stream.
     * @exception java.lang.Exception on error.
     */
    public final void load(URL file) throws Exception {
        DataInputStream in = new DataInputStream(file.openStream());
        // The stream is closed however the load ends.
        try {
            // Determine file format by reading the first line
            String line = in.readLine();
            // Only the first line sets the format. It is read and never stored as a key, so the first
            // setting must start on the second line.
            if (line.startsWith("TEST")) {
                format = FORMAT_TEST;
            } else {
                format = FORMAT_NEW;
            }

            int sep_idx;
            String key = null;
            String val = null;

            while ((line = in.readLine()) != null) {
                // Skip lines too short to hold a key and a value
                if (line.length() > 2) {
                    sep_idx = line.indexOf(separator);
                    // An index of 0 would make an empty key, so such lines and lines without a
                    // separator are skipped. The value is everything after the first separator and is
                    // not trimmed: "a=b=c" gives key "a" and value "b=c", and "ab=" gives the empty
                    // value.
                    if (sep_idx > 0) {
                        key = line.substring(0, sep_idx);
                        val = line.substring(sep_idx + 1);
                        put(key, val);
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    /** 
     * Puts a key/value value in the database - 
     * if the same key already exists then the old data is over written. Although
     * it is not an error the resulting database size will be unchanged.
     *
     * @param  key Name of the value to be searched for.
     * @param  value Value to store in this key.
     */
    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Removes a key/value value in the database - 
     *
     * @param  key Name of the value to be searched for.
     */    
    public void remove(String key) {
        values.remove(key);
    }

    
    /** 
     * Splits a string into several substrings using given character separator.
     *  Duplicate separators are not skipped. Empty substrings are accepted.
     *
     * @param   text  String to split up.
     * @param    sep  Character separator char to search for in text.
     * @return  String[]  Returns an array of Strings, one more than the number
     *                 of separators found in text.
     */
    public String[] split(String text, char sep) 
    {
        int len  = text.length();
        int extr = 0;
    
	for(int j = 0; j < len; j++)
            if (text.charAt(j) == sep)
                extr++;

	// One slot per separator plus one. "1,,3" has two separators and yields {"1", "", "3"}. Empty
	// text yields a single empty string.
	String ret[] = new String[extr+1];
	extr  = 0;
	int x = 0;       // mid-part pointer.
        int i = 0;       // ret array index.

	for (i = 0; i < ret.length-1; i++)
        {
            // The count above guarantees a separator is still ahead on every pass, so x is never
            // -1 here.
            x = text.indexOf(sep, extr);
            ret[i] = text.substring(extr, x);
            extr = x+1;
	}
	// After the loop i equals ret.length - 1. This slot takes the tail after the last separator,
	// or the whole text if there were none.
	ret[i] = text.substring(extr);

	return ret; 
    }


    /**
     * Convertes a String value into an equivalent integer. This is a
     * helper routine. If the string cannot be converted then the given default
     * value is used insteadl
     *
     * @param text The String representation of a decimal number.
     * @param def  The value to use if 'text' could not be converted.
     * @return The integer value of 'text' or the default value given.
     */
    public int parseInt(String text, int def)
    {
        int i;

        try
        {
            // Nothing is trimmed, so " 20" fails and gives def. With split results, "10, 20" read
            // as a point becomes (10, 0).
            i = Integer.parseInt(text);
        }
        catch(Exception e)
        {
            i = def;
        }
        
        return i;
    }

    /**
     * Get a Color database value. Currently only handles Colors defined as
     * integers for Red Green Blue separated by coma.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails
     * @return        The color stored in this key or the default passed in.
     */
    public Color getColor(String key, Color deflt)
    {
        String val;

        val = (String) values.get(key);
        if(val==null)
            return deflt;

        String rgb[];
        rgb = split(val, listSeparator);
        if(rgb.length != 3)
            return deflt;
        // A count other than three returns deflt. Unparsable components become 0. Parsed values
        // outside 0 to 255 make the Color constructor throw.
        return new Color(parseInt(rgb[0], 0),
                         parseInt(rgb[1], 0),
                         parseInt(rgb[2], 0));
    }

    /**
     * Get a font definition in the database.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails.
     * @return        The Font stored in this key or the default passed in.
     */
    public Font getFont(String key, Font deflt)
    {
        String val;
        val = (String) values.get(key);
        if(val==null)
            return deflt;

        String tmp[];
        tmp = split(val, listSeparator);
        if(tmp.length != 3)
            return deflt;

        // The name is used verbatim, including spaces around it. An unparsable style becomes
        // Font.PLAIN and an unparsable size becomes 12.
        return new Font(tmp[0],
                        parseInt(tmp[1], Font.PLAIN),
                        parseInt(tmp[2], 12));
    }

    /**
     * Get a numeric database value.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails.
     * @return        The integer stored in this key or the default passed in.
     */
    public int getInt(String key, int deflt)
    {
        String val;
        
        val = (String) values.get(key);
        if(val==null)
            return deflt;

        return parseInt(val, deflt);
    }

    /**
     * Get a point database value.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails.
     * @return        The point stored in this key or the default passed in.
     */
    public Point getPoint(String key, Point deflt)
    {
        String val;

        val = (String) values.get(key);
        if(val==null)
            return deflt;

        String pt[];
        pt = split(val, listSeparator);
        if(pt.length != 2)
            return deflt;
        return new Point(parseInt(pt[0], 0),
                         parseInt(pt[1], 0));
    }

    /**
     * Get a rectangle database value, given as x, y, width and height.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails.
     * @return        The rectangle stored in this key or the default passed in.
     */
    public Rectangle getRectangle(String key, Rectangle deflt)
    {
        String val;
        
        val = (String) values.get(key);
        if(val==null)
            return deflt;
        
        String rect[];
        rect = split(val, listSeparator);
        if(rect.length != 4)
            return deflt;
        // The order is x, y, width, height. Any other count returns deflt.
        return new Rectangle(parseInt(rect[0], 0),
                             parseInt(rect[1], 0),
                             parseInt(rect[2], 0),
                             parseInt(rect[3], 0));
    }

    /**
     * Get a string database value.
     *
     * @param    key   The name of the property being searched for.
     * @param    deflt The default value to use if the key fails.
     * @return        The string stored in this key or the default passed in.
     */
    public String getString(String key, String deflt)
    {
        String val;
        
        val = (String) values.get(key);
        if(val==null)
            return deflt;
        return val;
    }

    /**
     * FORMAT_TEST or FORMAT_NEW, as set by the most recent load.
     */
    public int getFormat() {
        return format;
    }
}
