/*
 * Wraps a LevelPlayImpressionDataListener so it can be used where an ImpressionDataListener is
 * expected, converting each impression callback on the way.
 */
package com.ironsource

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

/**
 *
 * The adapter between the ImpressionDataListener and the LevelPlayImpressionDataListener
 *
 */
class ImpressionDataListenerAdapter(listener: LevelPlayImpressionDataListener) : ImpressionDataListener {
    private val a: LevelPlayImpressionDataListener = listener

    fun a(): LevelPlayImpressionDataListener = a

    override fun onImpressionSuccess(impressionData: ImpressionData) {
        // When allData is null nothing is forwarded.
        impressionData.allData?.let { LevelPlayImpressionData(it) }?.let { a.onImpressionSuccess(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImpressionDataListenerAdapter) return false
        // Equality and hash follow the wrapped listener, so two adapters around the same listener
        // count as equal in sets and equality-based removal.
        return this.a == other.a
    }

    override fun hashCode(): Int {
        return this.a.hashCode()
    }
}
