package app.viewmodel;

import androidx.lifecycle.Q_2;

import app.store.HolderStore;

public class HolderViewModel extends Q_2 {
    public static final HolderViewModelFactory FACTORY = new HolderViewModelFactory(0);
    public final HolderStore holder = new HolderStore();

    /**
     * Clears the holder.
     */
    @Override
    public final void b() {
        HolderStore store = this.holder;
        int size = store.size;
        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        store.size = 0;
    }
}
