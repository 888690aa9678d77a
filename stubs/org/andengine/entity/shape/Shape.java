/* Stand-in for AndEngine (org.andengine): an entity with a size that can be touched; renders nothing. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape
{
	protected float mWidth;
	protected float mHeight;
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	/** Rotation and scale centres start at the middle of the shape. */
	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mRotationCenterX = pWidth / 2;
		this.mRotationCenterY = pHeight / 2;
		this.mScaleCenterX = pWidth / 2;
		this.mScaleCenterY = pHeight / 2;
	}

	@Override
	public float getWidth()
	{
		return this.mWidth;
	}

	@Override
	public float getHeight()
	{
		return this.mHeight;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager()
	{
		return this.mVertexBufferObjectManager;
	}

	/** Converts the scene point to local coordinates and tests it against 0..width, 0..height. Hidden shapes count too. */
	@Override
	public boolean contains(final float pX, final float pY)
	{
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < this.mWidth && local[1] >= 0 && local[1] < this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		return false;
	}
}
