/*
 * Receives a DeleteUserResultModel; WebSessionListener.sendCommand takes one together with a
 * RemoveUser.
 */
package com.selrira.webappsdk.callbacks;

import com.selrira.webappsdk.model.DeleteUserResultModel;

public interface WebResultListener {
	void onResult(DeleteUserResultModel userResultModel);
}
