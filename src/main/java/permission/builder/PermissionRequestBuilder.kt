/*
 * Constructing the builder starts the permission request; setCallback then attaches a result
 * handler.
 */
package permission.builder

import support.permissions.PermissionManager
import support.permissions.PermissionResult
import support.permissions.listener.PermissionResultListener

class PermissionRequestBuilder(private val runtimePermission : PermissionManager) {
    init {
        runtimePermission.request()
    }

    fun setCallback(block : (PermissionResult) -> Unit) : PermissionRequestBuilder {
        runtimePermission.addPermissionListener( PermissionResultListener {result ->
            if(result.hasDenied() || result.hasRationale()) {
                block(result)
            }
        })
        return this
    }
}
