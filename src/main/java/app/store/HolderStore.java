/*
 * Holds entries as a count plus a backing array that starts empty; only indices below size are
 * live.
 */
package app.store;

/** Entries held by a view model: the first size slots of values. */
public final class HolderStore {
    public int size;
    public Object[] values = new Object[0];
}
