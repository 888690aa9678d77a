/* Stand-in for AndEngine (org.andengine): remembers the fonts that were loaded. */
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager
{
	private final List<Font> mFonts = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont)
	{
		if (!this.mFonts.contains(pFont))
		{
			this.mFonts.add(pFont);
		}
	}

	public synchronized List<Font> getLoadedFonts()
	{
		return new ArrayList<Font>(this.mFonts);
	}
}
