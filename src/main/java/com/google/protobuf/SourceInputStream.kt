/*
 * Exposes one of three byte holders as an InputStream, switching on the kind code a for every call
 * and casting b to match. The ByteBuffer form reads from its own slice and is the only one with
 * working mark and reset. The Buffer form consumes bytes directly. The RealBufferedSource form
 * refills its buffer from the underlying source whenever it runs dry, and makes available and read
 * throw once it is closed.
 */
package com.google.protobuf

import bytesource.Buffer
import bytesource.BufferedSource
import bytesource.RealBufferedSource
import bytesource.Util
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.InvalidMarkException

// a selects what b holds: 0 is a ByteBuffer, 1 a Buffer, anything else a RealBufferedSource
class SourceInputStream : InputStream {
    @JvmField
    val a: Int

    @JvmField
    val b: Any

    /**
     * Slicing gives this stream its own position, limit and mark over the same bytes, so reading
     * here leaves the position of m.a unchanged.
     */
    constructor(m: m1_2) : super() {
        a = 0
        b = m.a.slice()
    }

    constructor(source: BufferedSource, kind: Int) : super() {
        a = kind
        b = source
    }

    private fun noOp() {}

    @Throws(IOException::class)
    override fun available(): Int {
        return when (a) {
            0 -> (this.b as ByteBuffer).remaining()
            // Sizes are longs, so anything above Int.MAX_VALUE is reported as Int.MAX_VALUE.
            1 -> (this.b as Buffer).size.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            else -> {
                val b = this.b as RealBufferedSource
                if (b.closed) {
                    throw IOException("closed")
                }
                // Only bytes already buffered are counted and nothing is pulled from the source,
                // so 0 here does not mean end of stream.
                b.buffer.size.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        when (this.a) {
            1 -> {
            }
            // Only kind 2 closes what it wraps; kind 1 leaves the Buffer as it is.
            2 -> (this.b as RealBufferedSource).close()
            else -> super.close()
        }
    }

    override fun mark(readlimit: Int) {
        if (this.a == 0) {
            (this.b as ByteBuffer).mark()
        } else {
            super.mark(readlimit)
        }
    }

    override fun markSupported(): Boolean {
        if (a == 0) {
            return true
        }
        return super.markSupported()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        when (this.a) {
            // Masking with 0xff maps signed bytes to 0..255 so that -1 stays free to mean end of
            // stream, e.g. byte -2 becomes 254.
            0 -> return with(this.b as ByteBuffer) {
                when {
                    hasRemaining() -> get().toInt() and 0xff
                    else -> -1
                }
            }

            1 -> return with(this.b as Buffer) {
                when {
                    this.size > 0L -> readByte().toInt() and 0xff
                    else -> -1
                }
            }

            else -> return with(this.b as RealBufferedSource) {
                when {
                    this.closed -> {
                        throw IOException("closed")
                    }

                    // An empty buffer triggers one refill of up to 8192 bytes, and end of stream
                    // is returned only if the source then reports -1.
                    this.buffer.size == 0L && this.source.read(8192L, this.buffer) == -1L -> -1
                    else -> this.buffer.readByte().toInt() and 0xff
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        when (this.a) {
            0 -> return with(this.b as ByteBuffer) {
                when {
                    // At most the remaining bytes are copied, e.g. 5 remaining with len 10 copies
                    // 5 and returns 5.
                    !hasRemaining() -> -1
                    else -> Math.min(len, remaining()).also { get(b, off, it) }
                }
            }

            1 -> return (this.b as Buffer).read(b, off, len)

            else -> return with(this.b as RealBufferedSource) {
                when {
                    this.closed -> {
                        throw IOException("closed")
                    }

                    else -> {
                        // The range is checked before any refill, so a bad offset or length never
                        // pulls data from the source.
                        Util.checkOffsetAndCount(b.size, off, len)
                        return when {
                            this.buffer.size == 0L && this.source.read(8192L, this.buffer) == -1L -> -1
                            else -> this.buffer.read(b, off, len)
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun reset() {
        try {
            if (this.a != 0) {
                super.reset()
                return
            }
            (this.b as ByteBuffer).reset()
        } catch (e: InvalidMarkException) {
            // ByteBuffer.reset throws InvalidMarkException when no mark is set, and wrapping it
            // keeps to the IOException contract of InputStream.reset.
            throw IOException(e)
        }
    }

    override fun toString(): String {
        return when (this.a) {
            1 -> (this.b as Buffer).toString() + ".inputStream()"
            2 -> (this.b as RealBufferedSource).toString() + ".inputStream()"
            else -> super.toString()
        }
    }
}
