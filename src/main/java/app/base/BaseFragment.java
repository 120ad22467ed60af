/*
 * Empty class with no members, serving only as a common supertype.
 */
package app.base;

public class BaseFragment {
}
