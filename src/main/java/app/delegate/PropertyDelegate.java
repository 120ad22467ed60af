/*
 * Contract for reading and writing a delegated property's value, given its owner object and its
 * property descriptor.
 */
package app.delegate;

import reflection.DelegatedProperty;

public interface PropertyDelegate
	{
	public Object getValue(Object thisRef,DelegatedProperty property);
	
	public void setValue(Object thisRef,DelegatedProperty property,Object value);
	}
