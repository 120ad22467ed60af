/*
 * Recycles direct ShortBuffers: take copies the remaining input into the first pooled buffer that
 * is large enough, or into a new one, and give clears a buffer and returns it to the pool.
 */
package com.otaliastudios.transcoder.internal.audio

import java.nio.ByteBuffer
import java.nio.ShortBuffer

internal class ShortBufferPool {
    private val pool = mutableListOf<ShortBuffer>()
    fun give(buffer: ShortBuffer) {
        buffer.clear()
        pool.add(buffer)
    }

    fun take(original: ShortBuffer): ShortBuffer {
        val length = original.remaining()
        val index = pool.indexOfFirst { it.capacity() >= length }
        val buffer = if (index >= 0) {
            pool.removeAt(index)
        } else {
            // Capacity is requested in bytes, two per short, e.g. 300 shorts ask for 600 bytes,
            // which is raised to 1024 and gives room for 512 shorts.
            var desiredSize = length * 2
            // At least 1024 bytes.
            if (desiredSize < 1024) desiredSize = 1024
            ByteBuffer.allocateDirect(desiredSize).order(original.order()).asShortBuffer()
        }
        buffer.put(original)
        buffer.flip()
        return buffer
    }
}
