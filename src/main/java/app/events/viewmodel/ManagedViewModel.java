package app.events.viewmodel;

import androidx.lifecycle.ViewModel;

import com.selrira.ui.api.mc.service.filter.EventFilter;

import com.selrira.ui.wrappers.service.ScpContactManager;
import com.selrira.ui.wrappers.service.ScpConversationsManager;

/**
 * Base class for application view models.
 * Registers itself with the contact and conversation managers while alive.
 */
public abstract class ManagedViewModel extends ViewModel implements EventFilter {

    /**
     * Registration runs from the base constructor, before any subclass field initializer or
     * constructor body.
     */
    public ManagedViewModel() {
        registerListeners();
    }

    private void registerListeners() {
        ScpContactManager.Companion.getInstance().subscribe(this);
        ScpConversationsManager.Companion.getInstance().subscribe(this);
    }

    /**
     * Subclasses overriding onCleared must call super, or the unsubscribe calls that pair with
     * the constructor's subscribe calls never run.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        ScpContactManager.Companion.getInstance().unsubscribe(this);
        ScpConversationsManager.Companion.getInstance().unsubscribe(this);
    }
}
