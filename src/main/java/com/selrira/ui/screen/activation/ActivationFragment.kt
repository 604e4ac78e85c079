/*
 * Sets up the shared activation screen for first activation: the slider is on, the toolbar has no
 * back arrow, the options menu is shown, and the activation title is used.
 */
package com.selrira.ui.screen.activation

import com.selrira.ui.R
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.activation.BaseActivationFragment

class ActivationFragment : BaseActivationFragment() {

    override val activationType: UserActivationType = UserActivationType.ACTIVATION

    override val isSliderEnabled = true

    override fun getToolbarTitle(): Int? = R.string.ks_ast_001_activation_screen_title

    override fun isToolbarBackEnabled() = false

    override fun isOptionsMenuEnabled() = true

}
