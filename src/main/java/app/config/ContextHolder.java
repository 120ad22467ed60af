/*
 * Mutable holder of a Context, a name string and an enabled flag, with no behavior.
 */
package app.config;

import android.content.Context;

public final class ContextHolder
	{
	public Context context;
	public String name;
	public boolean enabled;
	}
