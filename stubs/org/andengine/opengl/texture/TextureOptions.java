/* Stand-in for AndEngine (org.andengine): texture filtering options, kept only as values. */
package org.andengine.opengl.texture;

public class TextureOptions
{
	/**
	 * These constants carry no filter settings and differ only by identity.
	 */
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions()
	{
	}
}
