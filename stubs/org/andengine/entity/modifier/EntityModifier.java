/* Stand-in for AndEngine (org.andengine): a timed linear change of an entity, driven by onUpdate. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier
{
	protected float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected EntityModifier(final float pDuration)
	{
		this.mDuration = pDuration;
	}

	public float getDuration()
	{
		return this.mDuration;
	}

	public boolean isFinished()
	{
		return this.mFinished;
	}

	/** Starts over from the beginning with the current values. */
	public void reset()
	{
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}

	/** Called by the entity once per frame; does nothing once finished. */
	public final void onUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		if (!this.mFinished)
		{
			this.onManagedUpdate(pSecondsElapsed, pItem);
		}
	}

	/**
	 * The per-frame step: advances the time, sets the value for it, and at the end sets the end value,
	 * marks this finished and calls {@link #onModifierFinished(IEntity)} once.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem)
	{
		if (this.mFinished)
		{
			return;
		}
		this.mSecondsElapsed = Math.min(this.mSecondsElapsed + pSecondsElapsed, this.mDuration);
		final float percentage = this.mDuration <= 0 ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pItem, percentage);
		if (this.mSecondsElapsed >= this.mDuration)
		{
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
	}

	/** Applies the value for percentage (0 at the start, 1 at the end) to the entity. */
	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	/** Hook for subclasses; called once when the duration is reached. */
	protected void onModifierFinished(final IEntity pItem)
	{
	}

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage)
	{
		return pPercentage >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
