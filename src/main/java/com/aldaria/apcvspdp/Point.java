/*
 * A Serializable pair of float coordinates, X and Y, set by the constructor.
 */
package com.aldaria.apcvspdp;

import java.io.Serializable;

public class Point implements Serializable {
	private static final long serialVersionUID = 1L;
	public float X;
	public float Y;
	public Point(float x, float y)
	{
		this.X=x;
		this.Y=y;
	}
}
