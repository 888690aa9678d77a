/* Stand-in for AndEngine (org.andengine): a touch in scene (camera) coordinates with a MotionEvent action. */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final float mX;
	private final float mY;
	private final int mAction;

	private TouchEvent(final float pX, final float pY, final int pAction)
	{
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	/**
	 * Always allocates a new event, whereas AndEngine's obtain also takes a pointer ID and the
	 * MotionEvent and reuses pooled events.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction)
	{
		return new TouchEvent(pX, pY, pAction);
	}

	public float getX()
	{
		return this.mX;
	}

	public float getY()
	{
		return this.mY;
	}

	public int getAction()
	{
		return this.mAction;
	}

	public boolean isActionDown()
	{
		return this.mAction == ACTION_DOWN;
	}

	public boolean isActionUp()
	{
		return this.mAction == ACTION_UP;
	}

	public boolean isActionMove()
	{
		return this.mAction == ACTION_MOVE;
	}

	@Override
	public String toString()
	{
		return "TouchEvent[x=" + this.mX + ", y=" + this.mY + ", action=" + this.mAction + "]";
	}
}
