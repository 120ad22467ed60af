/*
 * Describes a function taking six Object arguments and returning Object.
 */
package app.function;

import core.BaseFunction;

public interface SixArgFunction extends BaseFunction {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
