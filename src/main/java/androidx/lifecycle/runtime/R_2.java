/*
 * Holds one integer resource id inside a nested id class.
 */
package androidx.lifecycle.runtime;

public final class R_2 {
    private R_2() {
    }

    public static final class id {
        public static int view_tree_lifecycle_owner = 2131362913;

        private id() {
        }
    }
}
