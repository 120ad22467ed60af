/*
 * Marker subtype of BaseFunction; it declares no methods of its own.
 */
package app.function;

import core.BaseFunction;

public interface ResultMarker extends BaseFunction {
}
