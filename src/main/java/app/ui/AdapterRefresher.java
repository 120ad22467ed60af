/*
 * Tells one of the scan dialog's two list adapters that its data changed, chosen by type.
 */
package app.ui;

public final class AdapterRefresher implements Runnable {
    public final int type;
    public final ScanDialogFragment fragment;

    public AdapterRefresher(ScanDialogFragment scanDialogFragment, int type) {
        this.type = type;
        this.fragment = scanDialogFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 refreshes hostAdapter and any other value refreshes resultAdapter; the chosen field
        // must already be set, or run() throws NullPointerException.
        switch (this.type) {
            case 0:
                this.fragment.hostAdapter.notifyDataSetChanged();
                return;
            default:
                this.fragment.resultAdapter.notifyDataSetChanged();
                return;
        }
    }
}
