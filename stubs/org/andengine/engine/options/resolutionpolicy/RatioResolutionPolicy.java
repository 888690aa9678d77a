/* Stand-in for AndEngine (org.andengine): the largest view of a fixed width:height ratio that fits. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy
{
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio)
	{
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public int[] measure(final int pAvailableWidth, final int pAvailableHeight)
	{
		if (pAvailableWidth <= 0 || pAvailableHeight <= 0)
		{
			return new int[] { Math.max(pAvailableWidth, 0), Math.max(pAvailableHeight, 0) };
		}
		final float availableRatio = (float) pAvailableWidth / pAvailableHeight;
		if (availableRatio < this.mRatio)
		{
			// Narrower than wanted: full width, shorter height.
			return new int[] { pAvailableWidth, Math.round(pAvailableWidth / this.mRatio) };
		}
		// Wider than wanted: full height, narrower width.
		return new int[] { Math.round(pAvailableHeight * this.mRatio), pAvailableHeight };
	}
}
