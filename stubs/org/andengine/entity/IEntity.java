/* Stand-in for AndEngine (org.andengine): the scene-graph node interface; nothing is rendered. */
package org.andengine.entity;

import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.color.Color;

public interface IEntity
{
	int TAG_INVALID = Integer.MIN_VALUE;

	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	IEntity detachChild(int pTag);

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	int getTag();

	void setTag(int pTag);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getRotation();

	void setRotation(float pRotation);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void setScale(float pScale);

	boolean isVisible();

	void setVisible(boolean pVisible);

	float getAlpha();

	void setAlpha(float pAlpha);

	Color getColor();

	void setColor(Color pColor);

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void registerEntityModifier(EntityModifier pEntityModifier);

	boolean unregisterEntityModifier(EntityModifier pEntityModifier);

	void clearEntityModifiers();

	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
