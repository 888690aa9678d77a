/* Stand-in for AndEngine (org.andengine): a camera that would glide; here it stays where it is put. */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera
{
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange)
	{
		// pMaxVelocityX, pMaxVelocityY and pMaxZoomFactorChange are discarded, where AndEngine's
		// SmoothCamera uses them to limit its glide.
		super(pX, pY, pWidth, pHeight);
	}
}
