/* Stand-in for AndEngine (org.andengine): makes texture regions sized by the real asset images (read with ImageIO). */
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import android.content.Context;

public final class BitmapTextureAtlasTextureRegionFactory
{
	static
	{
		System.setProperty("java.awt.headless", "true");
		// Reads small headers from memory; no temporary cache files.
		ImageIO.setUseCache(false);
	}

	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory()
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

	/** A region the size of the image basePath + pAssetPath, placed at pTextureX, pTextureY. A missing asset throws. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY)
	{
		// pBitmapTextureAtlas, pTextureX and pTextureY are ignored: AndEngine adds the image to
		// the atlas at that spot, while here only the image's size is kept.
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readImageSize(pContext, path);
		return new TextureRegion(size[0], size[1]);
	}

	/** Like createFromAsset, cut into pTileColumns by pTileRows tiles. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows)
	{
		final String path = sAssetBasePath + pAssetPath;
		final int[] size = readImageSize(pContext, path);
		// The atlas and position are ignored here as well, and the tiles are cut from the image
		// size alone.
		return new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
	}

	/** Reads width and height from the image header (PNG, JPEG, or any format ImageIO knows). */
	private static int[] readImageSize(final Context pContext, final String pPath)
	{
		try (InputStream in = pContext.getAssets().open(pPath); ImageInputStream imageIn = ImageIO.createImageInputStream(in))
		{
			final Iterator<ImageReader> readers = ImageIO.getImageReaders(imageIn);
			if (!readers.hasNext())
			{
				throw new IllegalArgumentException("Not an image ImageIO can read: " + pPath);
			}
			final ImageReader reader = readers.next();
			try
			{
				reader.setInput(imageIn, true, true);
				return new int[] { reader.getWidth(0), reader.getHeight(0) };
			}
			finally
			{
				reader.dispose();
			}
		}
		catch (final IOException e)
		{
			throw new IllegalArgumentException("Could not load image asset: " + pPath, e);
		}
	}
}
