/* Stand-in for AndEngine (org.andengine): a texture region cut into equal tiles; its size is one tile's. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITextureRegion
{
	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;
	private final int mTileColumns;
	private final int mTileRows;
	private final float mTileWidth;
	private final float mTileHeight;

	/** pWidth and pHeight are the whole region's; each tile is pWidth / columns by pHeight / rows. */
	public TiledTextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows)
	{
		if (pTileColumns < 1 || pTileRows < 1)
		{
			throw new IllegalArgumentException("A tiled region needs at least one column and one row.");
		}
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pWidth / pTileColumns;
		this.mTileHeight = pHeight / pTileRows;
	}

	public int getTileCount()
	{
		return this.mTileColumns * this.mTileRows;
	}

	public int getTileColumns()
	{
		return this.mTileColumns;
	}

	public int getTileRows()
	{
		return this.mTileRows;
	}

	@Override
	public ITexture getTexture()
	{
		return this.mTexture;
	}

	@Override
	public float getTextureX()
	{
		return this.mTextureX;
	}

	@Override
	public float getTextureY()
	{
		return this.mTextureY;
	}

	/** Width of one tile. */
	@Override
	public float getWidth()
	{
		return this.mTileWidth;
	}

	/** Height of one tile. */
	@Override
	public float getHeight()
	{
		return this.mTileHeight;
	}
}
