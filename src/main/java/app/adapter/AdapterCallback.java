package app.adapter;

/**
 * Marks the owner of an AppListAdapter; ClickAction 4 casts it back to the PanelService it is.
 */
public interface AdapterCallback {
}
