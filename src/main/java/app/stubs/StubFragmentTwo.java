/*
 * Empty final subclass of BaseFragment that adds no members or behavior.
 */
package app.stubs;

import app.base.BaseFragment;

public final class StubFragmentTwo extends BaseFragment {
}
