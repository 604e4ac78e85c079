/*
 * Shows the shared PIN screen for the activation flow, with the set-PIN title and a back arrow in
 * the toolbar.
 */
package com.selrira.ui.screen.activation

import com.selrira.ui.R
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BasePinFragment

class ActivationPinFragment : BasePinFragment() {

    override val activationType: UserActivationType = UserActivationType.ACTIVATION

    override fun getToolbarTitle(): Int? = R.string.ks_ast_003_activation_setpinview_title

    override fun isToolbarBackEnabled() = true
}
