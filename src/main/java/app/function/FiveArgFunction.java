/*
 * Describes a function taking five Object arguments and returning Object.
 */
package app.function;

import core.BaseFunction;

public interface FiveArgFunction extends BaseFunction {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
