/*
 * Marks a BaseFunction subtype that declares no methods of its own.
 */
package app.function;

import core.BaseFunction;

public interface EventMarker extends BaseFunction {
}
