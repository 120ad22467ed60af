/*
 * Describes a function taking two Object arguments and returning Object.
 */
package app.function;

import core.BaseFunction;

public interface TwoArgFunction extends BaseFunction {
    Object invoke(Object arg1, Object arg2);
}
