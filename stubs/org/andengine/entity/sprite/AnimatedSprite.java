/* Stand-in for AndEngine (org.andengine): a sprite showing one tile of a tiled region, animated by engine time. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Extends Sprite directly, while in AndEngine AnimatedSprite extends TiledSprite.
 */
public class AnimatedSprite extends Sprite
{
	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;

	private boolean mAnimationRunning;
	private boolean mLoop;
	private long mFrameDurationMs;
	private double mAnimationElapsedMs;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getTileCount()
	{
		return this.mTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex()
	{
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex)
	{
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= this.getTileCount())
		{
			throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + this.getTileCount());
		}
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	/** Shows each tile for pFrameDurationMs, looping forever. */
	public void animate(final long pFrameDurationMs)
	{
		this.animate(pFrameDurationMs, true);
	}

	/** Shows each tile for pFrameDurationMs from tile 0; without looping it stops on the last tile. */
	public void animate(final long pFrameDurationMs, final boolean pLoop)
	{
		if (pFrameDurationMs <= 0)
		{
			throw new IllegalArgumentException("pFrameDurationMs must be > 0");
		}
		this.mFrameDurationMs = pFrameDurationMs;
		this.mLoop = pLoop;
		this.mAnimationElapsedMs = 0;
		this.mCurrentTileIndex = 0;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		if (this.mAnimationRunning)
		{
			this.mAnimationElapsedMs += pSecondsElapsed * 1000.0;
			final long frame = (long) (this.mAnimationElapsedMs / this.mFrameDurationMs);
			final int tileCount = this.getTileCount();
			if (this.mLoop)
			{
				this.mCurrentTileIndex = (int) (frame % tileCount);
			}
			else if (frame >= tileCount)
			{
				this.mCurrentTileIndex = tileCount - 1;
				this.mAnimationRunning = false;
			}
			else
			{
				this.mCurrentTileIndex = (int) frame;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
