/*
 * Account screen navigation callbacks: going back or picking an account.
 */
package com.selrira.ui.screen.account.navigation;

import com.selrira.ui.screen.account.model.SwitchUserModel;

public interface AccountNavigationListener {

    void onBack();

    void onAccountSelected(SwitchUserModel model);
}
