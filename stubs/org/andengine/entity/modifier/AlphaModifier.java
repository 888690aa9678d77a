/* Stand-in for AndEngine (org.andengine): changes an entity's alpha linearly over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueEntityModifier
{
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha)
	{
		super(pDuration, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pValue, final float pPercentage)
	{
		pItem.setAlpha(pValue);
	}
}
