/*
 * The PIN step of reactivation, reusing BasePinFragment and supplying only the REACTIVATION
 * activation type, its toolbar title and an enabled back arrow.
 */
package com.selrira.ui.screen.reactivation

import com.selrira.mpower.app.R
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BasePinFragment

class ReActivationPinFragment : BasePinFragment() {

    override val activationType: UserActivationType = UserActivationType.REACTIVATION
    private val titleResId = R.string.ks_ast_003_activation_setpinview_title
    private val hasBackNavigation = true

    override fun getToolbarTitle(): Int? = titleResId
    override fun isToolbarBackEnabled(): Boolean = hasBackNavigation
}
