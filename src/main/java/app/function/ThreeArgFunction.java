/*
 * Describes a function taking three Object arguments and returning Object.
 */
package app.function;

import core.BaseFunction;

public interface ThreeArgFunction extends BaseFunction {
    Object invoke(Object arg1, Object arg2, Object arg3);
}
