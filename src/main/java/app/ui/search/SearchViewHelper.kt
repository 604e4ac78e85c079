/*
 * Styles an AppCompat SearchView and ties its focus state to the screen's colours. styleSearchView
 * sets the hint, text colour, text size and close-button minimum size on the view's inner
 * children, then registers a focus listener. Each focus change calls applyStatusBarColor, which
 * uses the dark primary colour while the field has focus and the normal primary colour otherwise.
 * The action bar is recoloured only for BaseActivity instances, but the status bar is recoloured
 * for any Activity.
 */
package app.ui.search

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import app.di.ColorResources
import app.di.Dimens
import app.di.ResourceIds
import com.selrira.mpower.app.R
import app.events.ThemeHelper
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.extensions.setActionBarColor
import com.selrira.uihelper.extensions.getColor

object SearchViewHelper {

    @JvmStatic
    fun applyStatusBarColor(baseActivity: Activity, dark: Boolean) {
        if (baseActivity is BaseActivity) {
            baseActivity.setActionBarColor(if (dark) ColorResources.colorPrimaryDark else ColorResources.colorPrimary)
        }
        ThemeHelper.setStatusBarColor(baseActivity, baseActivity.getColor(if (dark) ColorResources.colorPrimaryDark else ColorResources.colorPrimary))
    }

    @JvmStatic
    fun styleSearchView(activity: Activity, searchView: SearchView) {
        val resources = activity.resources

        searchView.setOnQueryTextFocusChangeListener { view, hasFocus -> onSearchFocusChanged(activity, view, hasFocus) }

        // Integer.MAX_VALUE lifts the width cap so the expanded field can fill the available
        // space.
        searchView.setMaxWidth(Integer.MAX_VALUE)
        // find SearchView field
        val searchText = searchView.findViewById<SearchView.SearchAutoComplete>(ResourceIds.search_src_text)
        searchText.setHintTextColor(activity.getColor(ColorResources.ks_search_view_hint))
        searchText.setTextColor(activity.getColor(ColorResources.ks_search_view_text))
        searchText.setHint(R.string.ks_search)
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
        // second time as sp.
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(Dimens.ks_search_view_text_size).toFloat())

        // find the close button
        val closeButton = searchView.findViewById<ImageView>(ResourceIds.search_close_btn)
        closeButton.setMinimumWidth(resources.getDimension(Dimens.ks_search_view_btn_clear_size).toInt())
        closeButton.setMinimumHeight(resources.getDimension(Dimens.ks_search_view_btn_clear_size).toInt())
    }

    private fun onSearchFocusChanged(activity: Activity, view: View, hasFocus: Boolean) {
        applyStatusBarColor(activity, hasFocus)
    }

}
