/*
 * ViewModel that owns a single HolderStore and empties it when the ViewModel is cleared.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.store.HolderStore;

public class HolderViewModel extends ViewModel {
    public static final HolderViewModelFactory FACTORY = new HolderViewModelFactory(0);
    public final HolderStore holder = new HolderStore();

    /**
     * Clears the holder.
     */
    @Override
    public final void onCleared() {
        HolderStore store = this.holder;
        int size = store.size;
        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            // Nulling each used slot drops the references to stored objects while keeping the
            // array itself.
            values[i] = null;
        }
        store.size = 0;
    }
}
