/* Stand-in for AndEngine (org.andengine): a modifier that moves one value from a start to an end. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SingleValueEntityModifier extends EntityModifier
{
	protected float mFromValue;
	protected float mToValue;

	protected SingleValueEntityModifier(final float pDuration, final float pFromValue, final float pToValue)
	{
		super(pDuration);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	@Override
	protected final void onSetValue(final IEntity pItem, final float pPercentage)
	{
		this.onSetValue(pItem, interpolate(this.mFromValue, this.mToValue, pPercentage), pPercentage);
	}

	protected abstract void onSetValue(IEntity pItem, float pValue, float pPercentage);
}
