/*
 * Single-method callback that receives an anonymous user event.
 */
package com.selrira.ui.utils.anonymoususer;

public interface AnonymousUserListener {
    void onAnonymousUser(AnonymousUserEvent event);
}
