/*
 * STAND-IN for androidx.recyclerview:recyclerview-selection (not on Maven Central): a selection of
 * list items by key, kept in memory; a tap selects, and while anything is selected taps add or
 * remove items. Only the members the forward screens use.
 */
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Keeps the selected keys of a list and tells observers when they change. */
public class SelectionTracker<K> {

    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final SelectionPredicate<K> predicate;

    SelectionTracker(SelectionPredicate<K> predicate) {
        this.predicate = predicate;
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    /** Selects the key; with single selection it replaces the selected one. */
    public boolean select(K key) {
        if (selection.contains(key)) {
            return false;
        }
        if (!predicate.multiple) {
            selection.keys.clear();
        }
        selection.keys.add(key);
        notifyChanged();
        return true;
    }

    public boolean deselect(K key) {
        if (selection.keys.remove(key)) {
            notifyChanged();
            return true;
        }
        return false;
    }

    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        selection.keys.clear();
        notifyChanged();
        return true;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    private void notifyChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    /** Hears of selection changes. */
    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }
    }

    /** Whether more than one item may be selected. */
    public static class SelectionPredicate<K> {
        final boolean multiple;

        SelectionPredicate(boolean multiple) {
            this.multiple = multiple;
        }

        public boolean canSelectMultiple() {
            return multiple;
        }
    }

    /** Called for a tap on an item while nothing is selected; true when it was handled. */
    public interface OnItemActivatedListener<K> {
        boolean onItemActivated(ItemDetailsLookup.ItemDetails<K> item, MotionEvent e);
    }

    /** Builds a tracker that listens to taps and long presses on the list's items. */
    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = new SelectionPredicate<>(true);
        private OnItemActivatedListener<K> activatedListener;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<K> withOnItemActivatedListener(OnItemActivatedListener<K> listener) {
            this.activatedListener = listener;
            return this;
        }

        public SelectionTracker<K> build() {
            final SelectionTracker<K> tracker = new SelectionTracker<>(predicate);
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                            if (item == null || item.getSelectionKey() == null) {
                                return false;
                            }
                            K key = item.getSelectionKey();
                            if (tracker.hasSelection()) {
                                return tracker.isSelected(key) ? tracker.deselect(key) : tracker.select(key);
                            }
                            return activatedListener != null && activatedListener.onItemActivated(item, e);
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                            if (item != null && item.getSelectionKey() != null) {
                                tracker.select(item.getSelectionKey());
                            }
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }
}
