/* Stand-in for AndEngine (org.andengine): the root of a scene graph, with touch areas and a child scene; renders nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	// ---------------------------------------------------------------- background

	public void setBackground(final Background pBackground)
	{
	}

	/**
	 * Both background setters ignore their argument, while AndEngine's Scene keeps the background,
	 * draws it and returns it from getBackground.
	 */
	public void setBackgroundEnabled(final boolean pEnabled)
	{
	}

	// ---------------------------------------------------------------- touch areas

	public void registerTouchArea(final ITouchArea pTouchArea)
	{
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea)
	{
		return this.mTouchAreas.remove(pTouchArea);
	}

	// ---------------------------------------------------------------- child scene

	public Scene getChildScene()
	{
		return this.mChildScene;
	}

	public boolean hasChildScene()
	{
		return this.mChildScene != null;
	}

	/** Shows pChildScene over this one. Modal update pauses this scene's own entities; modal touch keeps touches from this scene's areas. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch)
	{
		// pModalDraw is ignored, while in AndEngine a modal-draw child scene keeps this scene from
		// being drawn under it.
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene()
	{
		if (this.mChildScene != null && this.mChildScene.mParentScene == this)
		{
			this.mChildScene.mParentScene = null;
		}
		this.mChildScene = null;
	}

	/** Closes this scene: drops its own child scene and takes it out of its parent scene's child slot. */
	public void back()
	{
		this.clearChildScene();
		if (this.mParentScene != null)
		{
			final Scene parent = this.mParentScene;
			if (parent.mChildScene == this)
			{
				parent.clearChildScene();
			}
			this.mParentScene = null;
		}
	}

	// ---------------------------------------------------------------- update and touch

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate)
		{
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null)
		{
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A child scene gets the touch first; with modal touch this scene's areas get nothing. Otherwise the
	 * areas that contain the point are offered it in registration order until one returns true.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final Scene childScene = this.mChildScene;
		if (childScene != null)
		{
			final boolean handled = childScene.onSceneTouchEvent(pSceneTouchEvent);
			if (handled || this.mChildSceneModalTouch)
			{
				return handled;
			}
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		// A copy: handlers register and unregister areas while they run.
		for (final ITouchArea touchArea : new ArrayList<ITouchArea>(this.mTouchAreas))
		{
			if (touchArea.contains(x, y))
			{
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]))
				{
					return true;
				}
			}
		}
		return false;
	}
}
