/*
 * STAND-IN for androidx.recyclerview:recyclerview-selection (not on Maven Central): a selection of
 * list items by key, kept in memory; a tap selects, and while anything is selected taps add or
 * remove items. Only the members the forward screens use.
 */
package androidx.recyclerview.selection;

/** Maps list positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
