/* Stand-in for AndEngine (org.andengine): a texture atlas that records which asset images were placed on it. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture
{
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private final List<String> mSources = new ArrayList<String>();
	private boolean mLoaded;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
	{
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth()
	{
		return this.mWidth;
	}

	@Override
	public int getHeight()
	{
		return this.mHeight;
	}

	@Override
	public TextureOptions getTextureOptions()
	{
		return this.mTextureOptions;
	}

	/** Registers this atlas with its TextureManager. */
	@Override
	public void load()
	{
		this.mLoaded = true;
		this.mTextureManager.loadTexture(this);
	}

	@Override
	public boolean isLoaded()
	{
		return this.mLoaded;
	}

	void addSource(final String pAssetPath)
	{
		this.mSources.add(pAssetPath);
	}

	/** The asset paths placed on this atlas since it was created or last cleared. */
	public List<String> getSources()
	{
		return new ArrayList<String>(this.mSources);
	}

	public void clearTextureAtlasSources()
	{
		this.mSources.clear();
	}
}
