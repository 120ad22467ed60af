/*
 * Another BaseFunction marker interface, with no methods declared here.
 */
package app.function;

import core.BaseFunction;

public interface StateMarker extends BaseFunction {
}
