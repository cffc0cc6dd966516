/*
 * Creates a view model chosen by the integer type given at construction. Type 0 returns a new
 * HolderViewModel on every call, and any other type throws IllegalArgumentException.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

/** Makes the view model of its type: 0 is HolderViewModel. */
public final class HolderViewModelFactory {
    public final int type;

    public HolderViewModelFactory(int type) {
        this.type = type;
    }

    public ViewModel create() {
        if (type == 0) {
            return new HolderViewModel();
        }
        throw new IllegalArgumentException("unknown view model type " + type);
    }
}
