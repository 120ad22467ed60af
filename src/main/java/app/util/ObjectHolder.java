/*
 * Wraps one object as a ValueWrapper; the reference is final and cannot be reassigned.
 */
package app.util;

import app.data.ValueWrapper;

public final class ObjectHolder implements ValueWrapper {

  public final Object value;

  public ObjectHolder(Object value) {
    this.value = value;
  }
}
