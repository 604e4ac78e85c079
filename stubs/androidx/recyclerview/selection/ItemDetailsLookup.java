/*
 * STAND-IN for androidx.recyclerview:recyclerview-selection (not on Maven Central): a selection of
 * list items by key, kept in memory; a tap selects, and while anything is selected taps add or
 * remove items. Only the members the forward screens use.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item under a touch. */
public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and key of one item. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
