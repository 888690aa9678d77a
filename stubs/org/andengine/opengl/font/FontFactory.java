/* Stand-in for AndEngine (org.andengine): builds Fonts from font files in the app's assets. */
package org.andengine.opengl.font;

import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;

import android.content.res.AssetManager;

public final class FontFactory
{
	private static String sAssetBasePath = "";

	private FontFactory()
	{
	}

	/** Prefix for asset names; must be empty or end with '/'. */
	public static void setAssetBasePath(final String pAssetBasePath)
	{
		if (!pAssetBasePath.endsWith("/") && pAssetBasePath.length() != 0)
		{
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		}
		sAssetBasePath = pAssetBasePath;
	}

	/** Reads the font file basePath + pAssetPath and measures with it at pSize. A missing or broken file throws. */
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor)
	{
		// pColor, the texture size and both managers are ignored, whereas AndEngine's factory
		// makes a texture of that size and a Font that renders in pColor.
		Font.ensureHeadless();
		final String path = sAssetBasePath + pAssetPath;
		final java.awt.Font awtFont;
		try (InputStream in = pAssetManager.open(path))
		{
			awtFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize);
		}
		catch (final IOException | FontFormatException e)
		{
			throw new IllegalArgumentException("Could not load font asset: " + path, e);
		}
		return new Font(awtFont, pAntiAlias);
	}
}
