/*
 * Reuses D and C for both BaseStep type pairs; channel holds next only after initialize runs.
 */
package com.otaliastudios.transcoder.internal.pipeline

internal abstract class TransformStep<in D : Any, C : Channel>(name: String) :
    BaseStep<D, C, D, C>(name) {

    override lateinit var channel: C

    override fun initialize(next: C) {
        super.initialize(next)
        channel = next
    }
}
