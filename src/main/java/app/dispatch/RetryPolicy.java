/*
 * Holds a retry or hedging setting of attempt count, hedging delay in nanoseconds and a set of
 * non-fatal status codes, with value equality, hashing and a readable string over those three
 * fields.
 */
package app.dispatch;

import java.util.Arrays;
import java.util.Set;

import collections.ImmutableSet;
import encoding.WebpEncoder;
import state.AppState;
import strings.ToStringHelper;

public final class RetryPolicy {
    public final int maxAttempts;
    public final long hedgingDelayNanos;
    public final ImmutableSet nonFatalStatusCodes;

    public RetryPolicy(int maxAttempts, long hedgingDelayNanos, Set nonFatalStatusCodes) {
        this.maxAttempts = maxAttempts;
        this.hedgingDelayNanos = hedgingDelayNanos;
        this.nonFatalStatusCodes = ImmutableSet.copyOf(nonFatalStatusCodes);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null) {
            Class thisClass = getClass();
            Class otherClass = other.getClass();
            // Requires the exact same runtime class before comparing the three fields; the sets
            // are compared through AppState.equal.
            if (thisClass == otherClass) {
                RetryPolicy otherPolicy = (RetryPolicy) other;
                if (this.maxAttempts == otherPolicy.maxAttempts
                        && this.hedgingDelayNanos == otherPolicy.hedgingDelayNanos
                        && AppState.equal(this.nonFatalStatusCodes, otherPolicy.nonFatalStatusCodes)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal policies hash equally.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.maxAttempts), Long.valueOf(this.hedgingDelayNanos), this.nonFatalStatusCodes});
    }

    @Override
    public final String toString() {
        ToStringHelper helper = WebpEncoder.toStringHelper(this);
        // maxAttempts is added in string form while the delay is added as a long, and the set is
        // passed before its name, unlike the other two calls.
        String maxStr = String.valueOf(this.maxAttempts);
        helper.add("maxAttempts", maxStr);
        helper.add("hedgingDelayNanos", this.hedgingDelayNanos);
        helper.add(this.nonFatalStatusCodes, "nonFatalStatusCodes");
        return helper.toString();
    }
}
