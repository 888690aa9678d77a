/* Stand-in for AndEngine (org.andengine): remembers the textures that were loaded. */
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager
{
	private final List<ITexture> mTextures = new ArrayList<ITexture>();

	public synchronized void loadTexture(final ITexture pTexture)
	{
		if (!this.mTextures.contains(pTexture))
		{
			this.mTextures.add(pTexture);
		}
	}

	public synchronized List<ITexture> getLoadedTextures()
	{
		return new ArrayList<ITexture>(this.mTextures);
	}
}
