/*
 * Callback receiving a status flag along with the logged-in user result event.
 */
package com.selrira.ui.screen.base;

import com.selrira.wrapper.events.GetLoggedInUserResultEvent;

public interface LoggedInUserListener {

    void onLoggedInUser(boolean status, GetLoggedInUserResultEvent event);
}
