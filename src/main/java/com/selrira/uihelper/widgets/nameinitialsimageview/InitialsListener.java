package com.selrira.uihelper.widgets.nameinitialsimageview;

/**
 * The InitialsListener interface can be implemented for getting callbacks
 * when the initials have been modified.
 */
public interface InitialsListener {
    /**
     * A callback that notifies that the initials have been modified.
     */
    void onInitialsChanged();
}
