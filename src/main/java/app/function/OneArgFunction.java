/*
 * Describes a function taking one Object argument and returning Object.
 */
package app.function;

import core.BaseFunction;

public interface OneArgFunction extends BaseFunction {
    Object invoke(Object arg);
}
