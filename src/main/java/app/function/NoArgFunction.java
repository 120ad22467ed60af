/*
 * Describes a function that takes no arguments and returns Object.
 */
package app.function;

import core.BaseFunction;

public interface NoArgFunction extends BaseFunction {
    Object invoke();
}
