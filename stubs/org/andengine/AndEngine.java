/* Stand-in for AndEngine (org.andengine): the device check always passes, as nothing is rendered. */
package org.andengine;

public final class AndEngine
{
	private AndEngine()
	{
	}

	/** Every device runs this stand-in, so this is always true. */
	public static boolean isDeviceSupported()
	{
		return true;
	}
}
