/* Stand-in for AndEngine (org.andengine): an entity with a size that can be touched. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea
{
	float getWidth();

	float getHeight();
}
