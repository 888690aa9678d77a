/* Stand-in for AndEngine (org.andengine): something a Scene can hand touches to. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea
{
	/** Whether the point, in scene coordinates, lies on this area. */
	boolean contains(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** Handles a touch at local coordinates; true stops the scene from offering it to further areas. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
