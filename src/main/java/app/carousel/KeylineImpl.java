/*
 * Concrete KeylineBase with a no-argument constructor and no members of its own.
 */
package app.carousel;

public final class KeylineImpl extends KeylineBase {
	public KeylineImpl()
		{
		
		}
	}
