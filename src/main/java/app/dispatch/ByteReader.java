/*
 * Abstract closeable byte source whose subclasses read a requested range into an array.
 */
package app.dispatch;

import java.io.Closeable;

public abstract class ByteReader implements Closeable {
  public boolean closed;
  public int length;
  public int offset;

  public abstract int read(int offset, int length, byte[] bytes);
}
