/* Stand-in for AndEngine (org.andengine): changes an entity's scale linearly over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends SingleValueEntityModifier
{
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale)
	{
		super(pDuration, pFromScale, pToScale);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pValue, final float pPercentage)
	{
		pItem.setScale(pValue);
	}
}
