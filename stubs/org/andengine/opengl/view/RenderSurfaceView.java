/* Stand-in for AndEngine (org.andengine): a plain View sized by the resolution policy that turns touches into scene touches; draws nothing. */
package org.andengine.opengl.view;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain View rather than a GLSurfaceView as in AndEngine, so there is no GL context or renderer.
 */
public class RenderSurfaceView extends View
{
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine)
	{
		super(pContext);
		this.mEngine = pEngine;
	}

	/** Takes the largest size with the camera's ratio that fits in the space offered. */
	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec)
	{
		final int[] size = this.mEngine.getEngineOptions().getResolutionPolicy().measure(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
		this.setMeasuredDimension(size[0], size[1]);
	}

	/** Maps view pixels to camera coordinates and hands the touch to the engine on this (the main) thread. */
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent)
	{
		final Camera camera = this.mEngine.getCamera();
		final float scaleX = this.getWidth() > 0 ? camera.getWidth() / this.getWidth() : 1;
		final float scaleY = this.getHeight() > 0 ? camera.getHeight() / this.getHeight() : 1;
		final float x = pMotionEvent.getX() * scaleX + camera.getXMin();
		final float y = pMotionEvent.getY() * scaleY + camera.getYMin();
		this.mEngine.onTouchEvent(TouchEvent.obtain(x, y, pMotionEvent.getActionMasked()));
		return true;
	}
}
