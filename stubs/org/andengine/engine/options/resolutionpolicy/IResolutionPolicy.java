/* Stand-in for AndEngine (org.andengine): decides how big the game view is inside the space it is given. */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy
{
	/** Given the available width and height in pixels, returns { width, height } for the view. */
	int[] measure(int pAvailableWidth, int pAvailableHeight);
}
