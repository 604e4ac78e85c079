/*
 * STAND-IN for androidx.recyclerview:recyclerview-selection (not on Maven Central): a selection of
 * list items by key, kept in memory; a tap selects, and while anything is selected taps add or
 * remove items. Only the members the forward screens use.
 */
package androidx.recyclerview.selection;

/** Whether any number of items, or only one, may be selected. */
public final class SelectionPredicates {
    private SelectionPredicates() {
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return new SelectionTracker.SelectionPredicate<>(true);
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectSingleAnything() {
        return new SelectionTracker.SelectionPredicate<>(false);
    }
}
