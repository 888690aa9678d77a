/* Stand-in for AndEngine (org.andengine): a texture region cut into equal tiles; its size is one tile's. */
package org.andengine.opengl.texture.region;

/**
 * Keeps no per-tile regions and no current tile index, both of which AndEngine's
 * TiledTextureRegion has.
 */
public class TiledTextureRegion implements ITextureRegion
{
	private final int mTileColumns;
	private final int mTileRows;
	private final float mTileWidth;
	private final float mTileHeight;

	/** pWidth and pHeight are the whole region's; each tile is pWidth / columns by pHeight / rows. */
	public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows)
	{
		if (pTileColumns < 1 || pTileRows < 1)
		{
			throw new IllegalArgumentException("A tiled region needs at least one column and one row.");
		}
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pWidth / pTileColumns;
		this.mTileHeight = pHeight / pTileRows;
	}

	public int getTileCount()
	{
		return this.mTileColumns * this.mTileRows;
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
