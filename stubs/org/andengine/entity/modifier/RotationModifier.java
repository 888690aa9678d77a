/* Stand-in for AndEngine (org.andengine): changes an entity's rotation linearly over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends SingleValueEntityModifier
{
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation)
	{
		super(pDuration, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pValue, final float pPercentage)
	{
		pItem.setRotation(pValue);
	}
}
