package com.selrira.ui.views.recylerview.positions;

/**
 * Tells a plain position change apart from one the user explicitly selected.
 */
@SuppressWarnings("unused")
public interface RecyclerPositionListener {

    /**
     * The Position got changed.
     *
     * @param position of the current elemnt
     */
    void onPositionChanged(int position);


    /**
     * The User selected a certain position
     *
     * @param position of the selected element
     */
    void onPositionSelected(int position);
}
