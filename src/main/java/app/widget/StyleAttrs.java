package app.widget;

/**
 * Attribute resource ids, in index order.
 */
public abstract class StyleAttrs {

    /**
     * Entries are in index order, so reordering shifts every attribute's index.
     */
    public static final int[] attrIds = {
            2130968693,
            2130968696,
            2130969595,
            2130969598,
            2130969599,
            2130969901,
            2130969902};
}
