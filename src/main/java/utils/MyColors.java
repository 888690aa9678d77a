/*
 * Shared AndEngine Color constants with channels from 0 to 1, plus an RGB helper that converts
 * 0–255 channel values.
 */
package utils;

import org.andengine.util.color.Color;

public class MyColors {
	public static Color darkGray=new Color(0.45f, 0.45f, 0.45f);
	public static Color Gray=new Color(0.65f, 0.65f, 0.65f);
	public static Color lightGray=new Color(0.80f, 0.80f, 0.80f);
	public static Color black=new Color(0f, 0f, 0f);
	public static Color red=new Color(1f, 0f, 0f);
	public static Color green=new Color(0f, 1f, 0f);
	public static Color blue=new Color(0f, 0f, 1f);
	public static Color lightBlue=new Color(0.13f, 0.47f, 0.70f);
	
	public static Color white=new Color(1f, 1f, 1f);
	public static Color skay=RGB(174,215,253);
	
	
	/**
	 * Divides each channel by 255f, so 174 becomes about 0.682; the input is not clamped.
	 */
	public static Color RGB(int r,int g,int b)
	{
	return new Color(r/255f,g/255f,b/255f);
	}
}
