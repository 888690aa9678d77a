/* Stand-in for AndEngine (org.andengine): something the engine calls every frame with the seconds elapsed. */
package org.andengine.engine.handler;

public interface IUpdateHandler
{
	void onUpdate(float pSecondsElapsed);

	void reset();
}
