/*
 * Checks SettingsReader through temporary files: what the first line does, the closing of the
 * stream, splitting at separators, and the fallbacks of the typed getters.
 */
package com.sylatix.urcl.config;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Reading, splitting and the typed getters of SettingsReader. */
public class SettingsReaderTest
{
	/**
	 * Writes the lines to a temporary file and loads it through its file URL.
	 */
	static SettingsReader read(SettingsReader r, String... lines) throws Exception
	{
		File f = File.createTempFile("settings", ".cfg");
		f.deleteOnExit();
		Files.write(f.toPath(), Arrays.asList(lines));
		r.load(f.toURI().toURL());
		return r;
	}

	@Test
	public void firstLineSetsTheFormatAndIsNoSetting() throws Exception
	{
		SettingsReader r = read(new SettingsReader(), "TEST=1", "A=1");
		assertEquals(SettingsReader.FORMAT_TEST, r.getFormat());
		// A first line of TEST=1 sets FORMAT_TEST and is not stored as a setting; another first
		// line, such as Heading, gives FORMAT_NEW.
		assertNull(r.getString("TEST", null));
		assertEquals("1", r.getString("A", null));
		assertEquals(SettingsReader.FORMAT_NEW, read(new SettingsReader(), "Heading", "A=1").getFormat());
	}

	@Test
	public void loadClosesTheFile() throws Exception
	{
		final boolean[] closed = { false };
		// A custom URL handler serves an in-memory stream whose close sets the flag, so the test
		// fails unless load closes it.
		URL url = new URL(null, "cfg:settings", new URLStreamHandler()
		{
			protected URLConnection openConnection(URL u)
			{
				return new URLConnection(u)
				{
					public void connect() { }
					public InputStream getInputStream()
					{
						return new ByteArrayInputStream("x\nA=1\n".getBytes())
						{
							public void close() { closed[0] = true; }
						};
					}
				};
			}
		});
		SettingsReader r = new SettingsReader();
		r.load(url);
		assertEquals("1", r.getString("A", null));
		assertTrue(closed[0]);
	}

	@Test
	public void linesSplitAtTheFirstSeparator() throws Exception
	{
		// The first '=' splits each line, so a=b=c reads b=c and kk= reads the empty string; =vv,
		// novalue and k= read as null, as asserted.
		SettingsReader r = read(new SettingsReader(), "x", "a=b=c", "=vv", "novalue", "kk=", "k=");
		assertEquals("b=c", r.getString("a", null));
		assertEquals("", r.getString("kk", null));
		assertNull(r.getString("", null));
		assertNull(r.getString("novalue", null));
		assertNull(r.getString("k", null));
		// This constructor uses ':' between key and value and ';' between the parts of a list.
		r = read(new SettingsReader(':', ';'), "x", "c:1;2;3");
		assertEquals(new Color(1, 2, 3), r.getColor("c", null));
	}

	@Test
	public void splitKeepsEmptyParts()
	{
		SettingsReader r = new SettingsReader();
		// Empty parts are kept: "1,,3" gives three parts, and "," gives two empty ones.
		assertArrayEquals(new String[] { "1", "", "3" }, r.split("1,,3", ','));
		assertArrayEquals(new String[] { "" }, r.split("", ','));
		assertArrayEquals(new String[] { "", "" }, r.split(",", ','));
	}

	@Test
	public void typedGettersFallBackOnMissingAndMalformedValues() throws Exception
	{
		// getInt falls back on 1x and on the leading space of " 20"; a colour needs three parts,
		// and the unreadable "a" becomes 0. A rectangle needs four parts; Serif,x,y reads as plain
		// 12 Serif, while Serif,1 gives null.
		SettingsReader r = read(new SettingsReader(), "x", "i=12", "bad=1x", "sp= 20", "c=1,2", "cz=a,2,3",
			"r=1,2,3,4", "r3=1,2,3", "f=Serif,x,y", "f2=Serif,1");
		assertEquals(12, r.getInt("i", 0));
		assertEquals(7, r.getInt("bad", 7));
		assertEquals(7, r.getInt("sp", 7));
		assertEquals(7, r.getInt("none", 7));
		assertEquals(Color.red, r.getColor("c", Color.red));
		assertEquals(new Color(0, 2, 3), r.getColor("cz", null));
		assertEquals(Color.red, r.getColor("none", Color.red));
		assertEquals(new Rectangle(1, 2, 3, 4), r.getRectangle("r", null));
		assertNull(r.getRectangle("r3", null));
		assertEquals(new Font("Serif", Font.PLAIN, 12), r.getFont("f", null));
		assertNull(r.getFont("f2", null));
		assertEquals("d", r.getString("none", "d"));
	}
}
