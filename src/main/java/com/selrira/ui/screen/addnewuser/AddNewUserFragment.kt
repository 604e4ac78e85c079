/*
 * Sets up the shared activation screen for adding another user. Unlike first activation, the
 * slider is off and the toolbar has a back arrow; the options menu stays on.
 */
package com.selrira.ui.screen.addnewuser

import com.selrira.ui.R
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.activation.BaseActivationFragment

class AddNewUserFragment : BaseActivationFragment() {

    override val isSliderEnabled = false

    override val activationType: UserActivationType = UserActivationType.ADD_USER

    override fun getToolbarTitle(): Int? = R.string.ks_ast_001_activation_useridactivationcodeview_titel
    override fun isToolbarBackEnabled() = true

    override fun isOptionsMenuEnabled() = true

}
