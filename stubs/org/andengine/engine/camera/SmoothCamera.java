/* Stand-in for AndEngine (org.andengine): a camera that would glide; here it only keeps its speed limits. */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera
{
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private final float mMaxZoomFactorChange;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange)
	{
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	public float getMaxVelocityX()
	{
		return this.mMaxVelocityX;
	}

	public float getMaxVelocityY()
	{
		return this.mMaxVelocityY;
	}

	public float getMaxZoomFactorChange()
	{
		return this.mMaxZoomFactorChange;
	}
}
