/* Stand-in for AndEngine (org.andengine): the screen orientations an engine can ask for. */
package org.andengine.engine.options;

public enum ScreenOrientation
{
	LANDSCAPE_FIXED,
	LANDSCAPE_SENSOR,
	PORTRAIT_FIXED,
	PORTRAIT_SENSOR
}
