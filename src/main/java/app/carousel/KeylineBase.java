/*
 * Abstract holder of a keyline's position and size, both plain mutable floats.
 */
package app.carousel;

public abstract class KeylineBase
	{
	public float position;
	public float size;
	}
