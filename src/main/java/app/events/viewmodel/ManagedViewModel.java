package app.events.viewmodel;

import androidx.lifecycle.ViewModel;

import com.selrira.ui.wrappers.service.ScpContactManager;
import com.selrira.ui.wrappers.service.ScpConversationsManager;

/**
 * Base class for application view models.
 * Registers itself with the contact and conversation managers while alive.
 */
public abstract class ManagedViewModel extends ViewModel implements com.selrira.ui.api.mc.service.a.a {

    /**
     * Registration runs from the base constructor, before any subclass field initializer or
     * constructor body.
     */
    public ManagedViewModel() {
        registerListeners();
    }

    private void registerListeners() {
        ScpContactManager.j.a().a(this);
        ScpConversationsManager.j.a().a(this);
    }

    /**
     * Subclasses overriding onCleared must call super, or the f calls that pair with the
     * constructor's a calls never run.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        ScpContactManager.j.a().f(this);
        ScpConversationsManager.j.a().f(this);
    }
}
