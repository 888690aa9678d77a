/* Stand-in for AndEngine (org.andengine): moves an entity linearly from one point to another over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier
{
	private float mFromX;
	private float mToX;
	private float mFromY;
	private float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY)
	{
		super(pDuration);
		this.set(pFromX, pToX, pFromY, pToY);
	}

	private void set(final float pFromX, final float pToX, final float pFromY, final float pToY)
	{
		this.mFromX = pFromX;
		this.mToX = pToX;
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	/** Restarts this modifier with new values; it runs again even if it had finished. */
	public void reset(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY)
	{
		this.mDuration = pDuration;
		this.set(pFromX, pToX, pFromY, pToY);
		this.reset();
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage)
	{
		pItem.setPosition(interpolate(this.mFromX, this.mToX, pPercentage), interpolate(this.mFromY, this.mToY, pPercentage));
	}
}
