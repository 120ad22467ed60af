package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInput {
	public SeekableByteOrderedDataInputStream(InputStream inputStream)
		{
		super(inputStream);
		// skipTo rewinds through reset, so a stream without mark support is refused here.
		if (inputStream.markSupported() == false)throw new IllegalArgumentException( "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
		// Mark at offset zero with the largest read limit, so reset can return to the start after
		// any distance.
		dataStream.mark(Integer.MAX_VALUE);
		
		}
	
	public SeekableByteOrderedDataInputStream(byte b[])
		{
		super(b);
		dataStream.mark(Integer.MAX_VALUE);
		
		}
	
	// Moves to an absolute position; going backwards rewinds to the mark set at construction first.
	public final void skipTo(long posb)throws IOException
		{
		int diff=(int)posb-position;
		if (position>posb)
			{
			position=0;
			diff=(int)posb;
			dataStream.reset();
			
			
			}
		
		skipFully(diff);
		
		}
	}
