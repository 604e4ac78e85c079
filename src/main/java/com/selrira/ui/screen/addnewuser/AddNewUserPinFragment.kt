/*
 * Shows the shared PIN screen for the add-user flow; apart from the activation type, it matches
 * the activation PIN screen.
 */
package com.selrira.ui.screen.addnewuser

import com.selrira.ui.R
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BasePinFragment

class AddNewUserPinFragment : BasePinFragment() {

    override val activationType: UserActivationType = UserActivationType.ADD_USER

    override fun getToolbarTitle(): Int? = R.string.ks_ast_003_activation_setpinview_title

    override fun isToolbarBackEnabled() = true
}
