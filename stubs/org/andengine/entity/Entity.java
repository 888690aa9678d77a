/* Stand-in for AndEngine (org.andengine): keeps the scene graph, renders nothing. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity
{
	protected float mX;
	protected float mY;

	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	protected boolean mVisible = true;
	protected int mTag = TAG_INVALID;

	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<EntityModifier> mEntityModifiers = new ArrayList<EntityModifier>();

	public Entity()
	{
		this(0, 0);
	}

	public Entity(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}

	// ---------------------------------------------------------------- tree

	@Override
	public IEntity getParent()
	{
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pParent)
	{
		this.mParent = pParent;
	}

	/** Adds pEntity as the last child. An entity can have one parent only, as in the library. */
	@Override
	public void attachChild(final IEntity pEntity)
	{
		if (pEntity.getParent() != null)
		{
			throw new IllegalStateException("pEntity already has a parent: " + pEntity.getParent());
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity)
	{
		if (this.mChildren.remove(pEntity))
		{
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	/** Detaches the first child whose tag is pTag and returns it, or null when none has it. */
	@Override
	public IEntity detachChild(final int pTag)
	{
		for (final IEntity child : this.mChildren)
		{
			if (child.getTag() == pTag)
			{
				this.detachChild(child);
				return child;
			}
		}
		return null;
	}

	@Override
	public int getChildCount()
	{
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex)
	{
		return this.mChildren.get(pIndex);
	}

	@Override
	public int getTag()
	{
		return this.mTag;
	}

	@Override
	public void setTag(final int pTag)
	{
		this.mTag = pTag;
	}

	// ---------------------------------------------------------------- position, rotation, scale

	@Override
	public float getX()
	{
		return this.mX;
	}

	@Override
	public float getY()
	{
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getRotation()
	{
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation)
	{
		this.mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY)
	{
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScale(final float pScale)
	{
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	// ---------------------------------------------------------------- visibility and colour

	@Override
	public boolean isVisible()
	{
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible)
	{
		this.mVisible = pVisible;
	}

	@Override
	public float getAlpha()
	{
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha)
	{
		this.mAlpha = pAlpha;
	}

	@Override
	public Color getColor()
	{
		// A new Color is built on each call, so changing it leaves the entity as it was, while
		// AndEngine's Entity hands back its own Color object.
		return new Color(this.mRed, this.mGreen, this.mBlue, this.mAlpha);
	}

	/** Takes all four channels from pColor, alpha included. */
	@Override
	public void setColor(final Color pColor)
	{
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/** Sets red, green and blue; alpha is kept. */
	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue)
	{
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
	{
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	// ---------------------------------------------------------------- modifiers and update

	@Override
	public void registerEntityModifier(final EntityModifier pEntityModifier)
	{
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final EntityModifier pEntityModifier)
	{
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers()
	{
		this.mEntityModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Advances the modifiers, then the children. Subclasses add their own per-frame work. */
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		if (!this.mEntityModifiers.isEmpty())
		{
			// A copy: a modifier may register or clear modifiers while it runs.
			for (final EntityModifier modifier : new ArrayList<EntityModifier>(this.mEntityModifiers))
			{
				modifier.onUpdate(pSecondsElapsed, this);
				// Checked after the update, so a modifier that restarts itself when it finishes stays.
				if (modifier.isFinished())
				{
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		if (!this.mChildren.isEmpty())
		{
			for (final IEntity child : new ArrayList<IEntity>(this.mChildren))
			{
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	// ---------------------------------------------------------------- coordinates

	/** Maps a point of this entity's own space into its parent's space: scale, then rotate, then translate. */
	protected void applyTransformToParent(final float[] pPoint)
	{
		float x = this.mScaleCenterX + (pPoint[0] - this.mScaleCenterX) * this.mScaleX;
		float y = this.mScaleCenterY + (pPoint[1] - this.mScaleCenterY) * this.mScaleY;
		if (this.mRotation != 0)
		{
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		pPoint[0] = x + this.mX;
		pPoint[1] = y + this.mY;
	}

	/** The inverse of {@link #applyTransformToParent(float[])}. */
	protected void applyInverseTransformFromParent(final float[] pPoint)
	{
		float x = pPoint[0] - this.mX;
		float y = pPoint[1] - this.mY;
		if (this.mRotation != 0)
		{
			final double radians = Math.toRadians(-this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		pPoint[0] = this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
		pPoint[1] = this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY)
	{
		// A new array is returned on each call, while AndEngine's Entity fills and returns one
		// shared array that the next conversion overwrites.
		final float[] point = { pX, pY };
		IEntity entity = this;
		while (entity != null)
		{
			if (entity instanceof Entity)
			{
				((Entity) entity).applyTransformToParent(point);
			}
			entity = entity.getParent();
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY)
	{
		// Each call here also gives a fresh array, while AndEngine reuses one shared array for
		// this conversion as well.
		final float[] point;
		if (this.mParent != null)
		{
			point = this.mParent.convertSceneToLocalCoordinates(pX, pY);
		}
		else
		{
			point = new float[] { pX, pY };
		}
		this.applyInverseTransformFromParent(point);
		return point;
	}
}
