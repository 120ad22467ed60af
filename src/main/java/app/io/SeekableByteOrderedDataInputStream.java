/*
 * Adds absolute seeking to ByteOrderedDataInput. It marks the underlying stream at construction
 * and resets to that mark whenever a backward move is requested.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInput {
	public SeekableByteOrderedDataInputStream(InputStream inputStream)
		{
		super(inputStream);
		// The mark set next is the only way back, so a stream without mark/reset support is
		// rejected.
		if (inputStream.markSupported() == false)throw new IllegalArgumentException( "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
		// Integer.MAX_VALUE as the read limit keeps the mark valid however far the stream is read.
		dataStream.mark(Integer.MAX_VALUE);
		
		}
	
	public SeekableByteOrderedDataInputStream(byte bytes[])
		{
		super(bytes);
		dataStream.mark(Integer.MAX_VALUE);
		
		}
	
	// Moves to an absolute position; going backwards rewinds to the mark set at construction first.
	public final void skipTo(long targetPosition)throws IOException
		{
		int diff=(int)targetPosition-position;
		// At position 100, moving to 40 resets to the mark, sets position to 0 and skips 40. At
		// position 10, moving to 50 skips 40 forward with no reset. The target is narrowed to int
		// before either step.
		if (position>targetPosition)
			{
			position=0;
			diff=(int)targetPosition;
			dataStream.reset();
			
			
			}
		
		skipFully(diff);
		
		}
	}
