/* Stand-in for AndEngine (org.andengine): fonts need no GL memory here, so the manager holds nothing. */
package org.andengine.opengl.font;

/**
 * AndEngine's FontManager keeps loaded fonts and reloads them; this one has no methods.
 */
public class FontManager
{
}
