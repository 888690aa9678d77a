/* Stand-in for AndEngine (org.andengine): a texture atlas; its regions take their sizes from the asset images. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture
{
	/**
	 * Ignores every argument, whereas AndEngine's atlas keeps its size and options.
	 */
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
	{
	}

	@Override
	public void load()
	{
	}

	@Override
	public void unload()
	{
	}

	public void clearTextureAtlasSources()
	{
	}
}
