/*
 * Shares one Boolean flag through LiveData. setFlag uses setValue, so it must run on the main
 * thread, and it accepts null.
 */
package app.state.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class FlagViewModel extends ViewModel {
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public final LiveData<Boolean> getFlag() {
        return flag;
    }

    public final void setFlag(Boolean value) {
        flag.setValue(value);
    }
}
