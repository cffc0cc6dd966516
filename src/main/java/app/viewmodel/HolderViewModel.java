package app.viewmodel;

import androidx.lifecycle.Q_2;

import app.store.HolderStore;

public class HolderViewModel extends Q_2 {
    public static final HolderViewModelFactory FACTORY = new HolderViewModelFactory(0);
    public final HolderStore holder = new HolderStore();

    /**
     * Clears the holder, but only an empty holder gets through; any stored entry makes this throw
     * before the loop runs.
     */
    @Override
    public final void b() {
        HolderStore store = this.holder;
        int size = store.size;
        if (size > 0) {
            // Any stored entry fails the element cast.
            store.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        store.size = 0;
    }
}
