/*
 * Switches a LinearLayout between its own content children and four state panels (loading, empty,
 * error, custom), showing one at a time. The constructor reads every styling attribute into pixel
 * and color fields and captures the layout's starting background. The first request for a state
 * inflates its panel, styles it from those fields and adds it as a tagged child; later requests
 * only make it visible again. Every switch records the state, hides all panels, restores the
 * starting background, then hides or shows the content children and fills the requested panel. The
 * overridden addView uses the panel tags to keep panels out of the content list.
 */
package com.selrira.uihelper.widgets.multistatelayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.views.KsProgressBar

import app.res.ColorRes
import com.selrira.mpower.app.R

/**
 * Only one constructor is declared, so instances come from XML inflation or an explicit
 * AttributeSet. All styling comes from the MultiStateLayout styleable.
 */
class LinearMultiStateView : LinearLayout {

    /**
     * Sizes and margins below come from getDimensionPixelSize and are already in pixels, which is
     * why text sizes are applied with COMPLEX_UNIT_PX. A margin of 0 means the attribute was
     * unset, and several inflate steps skip those.
     */
    private var loadingProgressBarWidth = 0
    private var loadingProgressBarHeight = 0
    private var loadingProgressBarMarginTop = 0
    /**
     * Color.TRANSPARENT is 0, so the transparent default means the "!= 0" checks leave the layout
     * background unchanged for this state.
     */
    private var loadingBackgroundColor = 0
    private var loadingProgressBarColor = 0
    private var loadingTitleTextSize = 0
    private var loadingTitleTextColor = 0
    private var emptyImageMarginTop = 0
    private var emptyImageWidth = 0
    private var emptyImageHeight = 0
    private var emptyTitleTextSize = 0
    private var emptyTitleTextColor = 0
    private var emptyTitleTextMarginTop = 0
    private var emptyContentTextSize = 0
    private var emptyContentTextColor = 0
    private var emptyContentLineSpacing = 0f
    private var emptyBackgroundColor = 0
    private var emptyContentMarginHorizontal = 0
    private var emptyContentMarginTop = 0
    private var errorImageMarginTop = 0
    private var errorImageMarginBottom = 0
    private var errorImageWidth = 0
    private var errorImageHeight = 0
    private var errorTitleTextSize = 0
    private var errorTitleTextColor = 0
    /**
     * Passed to setTypeface as a style flag, with Typeface.BOLD as the fallback.
     */
    private var emptyTitleTextStyle = 0
    private var errorContentMarginTop = 0
    private var errorContentMarginHorizontal = 0
    private var errorContentTextSize = 0
    private var errorContentTextColor = 0
    private var errorButtonTextColor = 0
    private var errorButtonBackgroundColor = 0
    private var errorBackgroundColor = 0
    private var errorButtonTextSize = 0
    /**
     * Holds a pixel width, or a negative layout constant such as WRAP_CONTENT (-2) when the
     * attribute is not a dimension. 0 means the button width is left alone.
     */
    private var errorButtonWidth = 0
    private var errorButtonMarginTop = 0
    private var errorButtonMarginHorizontal = 0
    /**
     * Must be assigned in readAttributes before any panel is inflated, or the lateinit access
     * throws.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Root of the most recent inflation. Each panel's views are looked up inside it.
     */
    private var lastInflatedView: View? = null
    /**
     * Background taken right after the super constructor applied any XML background.
     * restoreBackground puts it back on every state switch.
     */
    private var backgroundDrawable: Drawable? = null
    /**
     * When this is already non-null, showCustomView only makes it visible and never adds it. A
     * view assigned here from outside must already be a child to appear.
     */
    var customView: View? = null
    /**
     * Layout id for the custom panel. 0 means none, so the custom state then shows nothing.
     */
    private var customLayoutRes = 0
    private var loadingView: View? = null
    private var loadingProgressBar: KsProgressBar? = null
    private var emptyIcon: ImageView? = null
    private var loadingTitle: TextView? = null
    private var emptyTitle: TextView? = null
    private var emptyView: View? = null
    private var emptyDescription: TextView? = null
    private var errorView: View? = null
    private var errorIcon: ImageView? = null
    private var errorTitle: TextView? = null
    private var errorDescription: TextView? = null
    private var retryButton: Button? = null
    /**
     * These strings serve both as values of currentState and as view tags. addView relies on the
     * tags to tell panels from content.
     */
    private val contentTag = "type_content"
    private val loadingTag = "type_loading"
    private val emptyTag = "type_empty"
    private val errorTag = "type_error"
    private val customTag = "type_custom"
    /**
     * Every child whose tag is not a panel tag, including children declared in XML. These are
     * hidden while another state is shown.
     */
    private val contentViews = ArrayList<View>()
    private var errorButtonTextAllCaps = true
    /**
     * Starts as the content state. Changes only through the private show methods.
     */
    var currentState = contentTag
        private set(value) {
            field = value
        }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        readAttributes(attributeSet)
    }

    /**
     * Panels are hidden even if they were never inflated, because each step is null-safe. The
     * background is reset too, so a state's color never survives into the next state.
     */
    private fun hideAllStateViews() {
        hideLoadingView()
        hideEmptyView()
        hideErrorView()
        hideCustomView()
        restoreBackground()
    }

    private fun hideCustomView() {
        customView?.makeGone()
    }

    private fun hideEmptyView() {
        emptyView?.makeGone()
    }

    private fun hideErrorView() {
        errorView?.makeGone()
    }

    private fun hideLoadingView() {
        loadingView?.makeGone()
    }

    /**
     * First call inflates customLayoutRes and adds it to fill this layout. Once customView exists,
     * a later layout id is ignored and the existing view is shown again.
     */
    private fun showCustomView() {
        if (customView == null && customLayoutRes != 0) {
            lastInflatedView = inflater.inflate(customLayoutRes, null)
            lastInflatedView?.let {
                // The inflated view has no parent, so its rootView is the view itself.
                customView = it.rootView
                // The tag must be set before addView, since the override reads it to keep this
                // view out of contentViews.
                customView!!.tag = customTag
                val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER
                addView(customView, params)
            }
        } else {
            customView?.makeVisible()
        }
    }

    /**
     * Inflates and styles the empty panel once. Every later call just shows it again and
     * re-applies the background color that hideAllStateViews cleared.
     */
    @SuppressLint("InflateParams")
    private fun inflateEmptyView() {
        if (emptyView == null) {
            // The null parent means the XML root's layout params are ignored. params below
            // supplies full-size params instead.
            lastInflatedView = inflater.inflate(R.layout.multistatelayout_empty_view, null)
            lastInflatedView?.let { view ->
                emptyView = view.findViewById(R.id.layout_empty)
                emptyView?.tag = emptyTag
                if (emptyImageMarginTop != 0) {
                    (emptyView as? LinearLayout)?.gravity = Gravity.CENTER_HORIZONTAL
                    emptyView?.tag = emptyTag
                }
                emptyIcon = view.findViewById(R.id.image_icon)
                emptyTitle = view.findViewById(R.id.text_title)
                emptyDescription = view.findViewById(R.id.text_description)
                (emptyIcon?.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.width = emptyImageWidth
                    layoutParams.height = emptyImageHeight
                    layoutParams.topMargin = emptyImageMarginTop
                }
                emptyIcon?.requestLayout()
                emptyTitle?.let { it ->
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTitleTextSize.toFloat())
                    it.setTextColor(emptyTitleTextColor)
                    it.setTypeface(Typeface.DEFAULT, emptyTitleTextStyle)
                    (it.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                        layoutParams.topMargin = emptyTitleTextMarginTop
                    }
                }

                emptyDescription?.let { description ->
                    description.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyContentTextSize.toFloat())
                    description.setTextColor(emptyContentTextColor)
                    val layoutParams = description.layoutParams as? LinearLayout.LayoutParams

                    layoutParams?.let { safeLayoutParams ->
                        safeLayoutParams.topMargin = emptyContentMarginTop
                        safeLayoutParams.leftMargin = emptyContentMarginHorizontal
                        safeLayoutParams.rightMargin = emptyContentMarginHorizontal
                    }
                    // The first argument adds extra pixels between lines; the multiplier 1.0 keeps
                    // normal spacing. With the default of 0f, spacing is unchanged.
                    description.setLineSpacing(emptyContentLineSpacing, 1.0f)
                }

                // This colors the whole layout, not the panel. It stays until the next switch
                // calls restoreBackground.
                if (emptyBackgroundColor != 0) {
                    setBackgroundColor(emptyBackgroundColor)
                }

                val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER

                // addView passes through the override below. The emptyTag set above keeps the
                // panel out of contentViews.
                addView(emptyView, params)
            }
        } else {
            emptyView?.makeVisible()
            if (emptyBackgroundColor != 0) {
                setBackgroundColor(emptyBackgroundColor)
            }
        }
    }

    /**
     * Same lazy pattern as the empty panel, plus the retry button. Styling happens once; the icon,
     * texts and button label are filled in by the show methods on every call.
     */
    @SuppressLint("InflateParams")
    private fun inflateErrorView() {
        if (errorView == null) {
            lastInflatedView = inflater.inflate(R.layout.multistatelayout_error_view, null)

            lastInflatedView?.let { view ->
                errorView = view.findViewById(R.id.layout_error)
                errorView?.tag = errorTag

                if (errorImageMarginTop != 0) {
                    (errorView as? LinearLayout)?.gravity = Gravity.CENTER_HORIZONTAL
                    errorView?.tag = errorTag
                }
                errorIcon = view.findViewById(R.id.image_icon)
                errorTitle = view.findViewById(R.id.text_title)
                errorDescription = view.findViewById(R.id.text_description)
                retryButton = view.findViewById(R.id.button_retry)
                (errorIcon?.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.width = errorImageWidth
                    layoutParams.height = errorImageHeight
                    layoutParams.topMargin = errorImageMarginTop
                    layoutParams.bottomMargin = errorImageMarginBottom
                }
                errorIcon?.requestLayout()

                errorTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleTextSize.toFloat())
                errorTitle?.setTextColor(errorTitleTextColor)

                errorDescription?.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentTextSize.toFloat())
                errorDescription?.setTextColor(errorContentTextColor)
                (errorDescription?.layoutParams as? LinearLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.topMargin = errorContentMarginTop
                    layoutParams.leftMargin = errorContentMarginHorizontal
                    layoutParams.rightMargin = errorContentMarginHorizontal

                }

                retryButton?.let { button ->
                    button.isAllCaps = errorButtonTextAllCaps
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorButtonTextSize.toFloat())
                    button.setTextColor(errorButtonTextColor)
                    // setBackgroundColor replaces the button's background drawable with a plain
                    // color.
                    button.setBackgroundColor(errorButtonBackgroundColor)
                    // An unset width attribute yields WRAP_CONTENT (-2), not 0, so by default the
                    // button width is set to wrap content.
                    if (errorButtonWidth != 0) {
                        button.layoutParams?.width = errorButtonWidth


                        button.requestLayout()
                    }
                    (button.layoutParams as? MarginLayoutParams)?.let { layoutParams ->
                        if (errorButtonMarginHorizontal != 0) {
                            layoutParams.setMargins(
                                errorButtonMarginHorizontal,
                                layoutParams.topMargin,
                                errorButtonMarginHorizontal,
                                layoutParams.bottomMargin
                            )
                        }
                        if (errorButtonMarginTop != 0) {
                            layoutParams.setMargins(
                                layoutParams.leftMargin,
                                errorButtonMarginTop,
                                layoutParams.rightMargin,
                                layoutParams.bottomMargin
                            )
                        }
                        button.requestLayout()
                    }
                }

                if (errorBackgroundColor != 0) {
                    setBackgroundColor(errorBackgroundColor)
                }

                val params = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                params.gravity = Gravity.CENTER

                addView(errorView, params)
            }
        } else {
            errorView?.makeVisible()
            if (errorBackgroundColor != 0) {
                setBackgroundColor(errorBackgroundColor)
            }
        }
    }

    /**
     * Inflates and styles the loading panel once. Later calls only show it and re-apply the
     * loading background color.
     */
    @SuppressLint("InflateParams")
    private fun inflateLoadingView() {
        if (loadingView == null) {
            lastInflatedView = inflater.inflate(R.layout.multistatelayout_loading_view, null)
            lastInflatedView?.let { view ->
                loadingView = view.findViewById(R.id.layout_loading)
                loadingView!!.tag = loadingTag
                loadingTitle = view.findViewById(R.id.loading_title)
                loadingProgressBar = view.findViewById(R.id.progress_bar_loading)

                loadingProgressBar?.let { progressBar ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        progressBar.indeterminateDrawable?.colorFilter =
                            BlendModeColorFilter(loadingProgressBarColor, BlendMode.SRC_IN)
                    } else {
                        progressBar.indeterminateDrawable?.setColorFilter(loadingProgressBarColor, PorterDuff.Mode.SRC_IN)
                    }
                }
                // Width and height are always overwritten, so the defaults (108 px) apply even
                // when the XML sets a size.
                loadingProgressBar?.layoutParams?.width = loadingProgressBarWidth
                loadingProgressBar?.layoutParams?.height = loadingProgressBarHeight
                (loadingProgressBar?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = loadingProgressBarMarginTop
                loadingProgressBar?.requestLayout()
                loadingTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTitleTextSize.toFloat())
                loadingTitle?.setTextColor(loadingTitleTextColor)

                if (loadingBackgroundColor != 0) {
                    setBackgroundColor(loadingBackgroundColor)
                }

                val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER

                addView(loadingView, params)
            }
        } else {
            loadingView?.makeVisible()
            if (loadingBackgroundColor != 0) {
                setBackgroundColor(loadingBackgroundColor)
            }
        }
    }

    @SuppressLint("CustomViewStyleable")
    @Suppress("DEPRECATION")
    private fun readAttributes(attrs: AttributeSet?) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        attrs?.let {
            // Each getter returns its default when the attribute is absent. recycle at the end
            // releases the TypedArray, and it must not be used after that.
            context.obtainStyledAttributes(it, R.styleable.MultiStateLayout).run {
                loadingProgressBarWidth =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_loadingProgressBarWidth, 108)
                loadingProgressBarHeight = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_loadingProgressBarHeight,
                    108
                )
                loadingProgressBarMarginTop = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_loadingProgressBarMarginTop, 0
                )
                loadingBackgroundColor =
                    getColor(R.styleable.MultiStateLayout_loadingBackgroundColor, Color.TRANSPARENT)
                loadingTitleTextSize = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_loadingTitleTextSize,
                    40
                )
                loadingTitleTextColor = getColor(R.styleable.MultiStateLayout_loadingTitleTextColor, Color.GRAY)

                // When no color is given, the progress bar falls back to the app's accent color
                // resource.
                val defaultLoadingColor =
                    ContextCompat.getColor(context, ColorRes.colorAccent)
                loadingProgressBarColor = getColor(
                    R.styleable.MultiStateLayout_loadingProgressBarColor,
                    defaultLoadingColor
                )
                emptyImageMarginTop = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_emptyImageMarginTop, 0
                )
                emptyImageWidth = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_emptyImageWidth,
                    308
                )
                emptyImageHeight =
                    getDimensionPixelSize(
                        R.styleable.MultiStateLayout_emptyImageHeight,
                        308
                    )
                emptyTitleTextSize = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_emptyTitleTextSize,
                    17
                )
                emptyTitleTextColor = getColor(R.styleable.MultiStateLayout_emptyTitleTextColor, Color.BLACK)
                emptyTitleTextStyle = getColor(R.styleable.MultiStateLayout_emptyTitleTextStyle, Typeface.BOLD)
                emptyTitleTextMarginTop = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_emptyTitleTextMarginTop, 49
                )
                emptyContentTextSize = getDimensionPixelSize(
                    R.styleable.MultiStateLayout_emptyContentTextSize,
                    14
                )
                emptyContentLineSpacing = getDimension(
                    R.styleable.MultiStateLayout_emptyContentTextExtraLineSpacing, 0f
                )
                emptyContentTextColor = getColor(R.styleable.MultiStateLayout_emptyContentTextColor, Color.BLACK)
                emptyBackgroundColor =
                    getColor(R.styleable.MultiStateLayout_emptyBackgroundColor, Color.TRANSPARENT)
                errorImageMarginTop =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorImageMarginTop, 0)
                errorImageMarginBottom =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorImageMarginBottom, 0)
                errorImageWidth =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorImageWidth, 308)
                errorImageHeight =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorImageHeight, 308)
                errorTitleTextSize =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorTitleTextSize, 15)
                errorTitleTextColor = getColor(R.styleable.MultiStateLayout_errorTitleTextColor, Color.BLACK)
                errorContentMarginTop =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorContentTextMarginTop, 0)
                errorContentMarginHorizontal =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorContentTextMarginHorizontal, 0)
                emptyContentMarginTop =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_emptyContentTextMarginTop, 0)
                emptyContentMarginHorizontal =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_emptyContentTextMarginHorizontal, 0)
                errorContentTextSize =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorContentTextSize, 14)
                errorContentTextColor =
                    getColor(R.styleable.MultiStateLayout_errorContentTextColor, Color.BLACK)
                // The button width may be given either as a dimension or as a layout constant
                val widthValue = TypedValue()
                // When the attribute is unset, getValue leaves the type as TYPE_NULL, so the else
                // branch runs and returns WRAP_CONTENT (-2). For example, a value like 120dp is
                // TYPE_DIMENSION and becomes its pixel size.
                getValue(R.styleable.MultiStateLayout_errorButtonWidth, widthValue)
                errorButtonWidth = if (widthValue.type == TypedValue.TYPE_DIMENSION) {
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorButtonWidth, 0)
                } else {
                    getInteger(
                        R.styleable.MultiStateLayout_errorButtonWidth,
                        LayoutParams.WRAP_CONTENT
                    )
                }
                errorButtonMarginTop =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorButtonMarginTop, 0)
                errorButtonMarginHorizontal =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorButtonMarginHorizontal, 0)
                errorButtonTextAllCaps =
                    getBoolean(R.styleable.MultiStateLayout_errorButtonTextCaps, true)
                errorButtonTextSize =
                    getDimensionPixelSize(R.styleable.MultiStateLayout_errorButtonTextSize, 14)
                errorButtonTextColor =
                    getColor(R.styleable.MultiStateLayout_errorButtonTextColor, Color.BLACK)
                errorButtonBackgroundColor = getColor(
                    R.styleable.MultiStateLayout_errorButtonBackgroundColor,
                    Color.WHITE
                )
                errorBackgroundColor =
                    getColor(R.styleable.MultiStateLayout_errorBackgroundColor, Color.TRANSPARENT)
                customLayoutRes = getResourceId(R.styleable.MultiStateLayout_customLayout, 0)
                recycle()
            }
        }
        // Read after attributes are processed, but the background itself was set by the View
        // constructor from the XML background.
        backgroundDrawable = background
    }

    private fun restoreBackground() {
        background = backgroundDrawable
    }

    /**
     * Views whose id appears in idsOfViewsNotToHide keep their current visibility. Every public
     * method passes an empty list, so all content views are toggled.
     */
    private fun setChildrenVisibility(isVisible: Boolean, idsOfViewsNotToHide: List<Int>) {
        contentViews.forEach {
            if (idsOfViewsNotToHide.contains(it.id).not()) {
                if (isVisible) {
                    it.makeVisible()
                } else {
                    it.makeGone()
                }
            }
        }
    }

    /**
     * Shared path for states whose icon is a Drawable. The order matters: currentState is set
     * first, then all panels are hidden and the background is restored. After that the content is
     * toggled and the panel inflated, so the view fields exist before they are filled.
     */
    private fun showStateFromDrawable(
        stateType: String,
        icon: Drawable?,
        title: String?,
        description: String?,
        buttonText: String?,
        buttonClickListener: OnClickListener?,
        idsOfViewsNotToHide: List<Int>
    ) {
        currentState = stateType
        hideAllStateViews()
        // An unknown stateType falls to else. currentState still takes that value and the panels
        // stay hidden, but content children keep whatever visibility they had.
        when (stateType) {
            contentTag -> {
                setChildrenVisibility(true, idsOfViewsNotToHide)
                return
            }
            loadingTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateLoadingView()

                // Here an empty string hides the loading title. showStateFromResource checks only
                // for null, so there an empty string shows a blank title.
                if (!TextUtils.isEmpty(title)) {
                    loadingTitle?.makeVisible()
                    loadingTitle?.text = title
                } else {
                    loadingTitle?.makeGone()
                }
                return
            }
            errorTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateErrorView()

                // A null icon, title, description or button label hides that view rather than
                // leaving old content. Each later call decides visibility afresh.
                errorIcon?.let { imageView ->
                    if (icon != null) {
                        imageView.makeVisible()
                        imageView.setImageDrawable(icon)
                    } else {
                        imageView.makeGone()
                    }
                }
                errorTitle?.let { textView ->
                    if (title != null) {
                        textView.makeVisible()
                        textView.text = title
                    } else {
                        textView.makeGone()
                    }
                }
                errorDescription?.let { textView ->
                    if (description != null) {
                        textView.makeVisible()
                        textView.text = description
                    } else {
                        textView.makeGone()
                    }
                }
                retryButton?.let { button ->
                    if (buttonText != null) {
                        button.makeVisible()
                        button.text = buttonText
                    } else {
                        button.makeGone()
                    }
                }
                // A null listener leaves any earlier listener on the retry button in place.
                if (buttonClickListener != null) {
                    retryButton?.setOnClickListener(buttonClickListener)
                }
                return
            }
            emptyTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateEmptyView()

                emptyIcon?.let { imageView ->
                    if (icon != null) {
                        imageView.makeVisible()
                        imageView.setImageDrawable(icon)
                    } else {
                        imageView.makeGone()
                    }
                }

                emptyTitle?.let { textView ->
                    if (title != null) {
                        textView.makeVisible()
                        textView.text = title
                    } else {
                        textView.makeGone()
                    }
                }

                emptyDescription?.let { textView ->
                    if (description != null) {
                        textView.makeVisible()
                        textView.text = description
                    } else {
                        textView.makeGone()
                    }
                }

                // Repeats the visibility choice made for emptyTitle above, with the same result.
                if (title != null) {
                    emptyTitle?.makeVisible()
                } else {
                    emptyTitle?.makeGone()
                }
            }
            customTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                showCustomView()
            }

            else -> {
                return
            }
        }
    }

    /**
     * Same flow as showStateFromDrawable, but the icon is a drawable resource id. A null id hides
     * the icon view. showContent and showLoading pass 0, which the content and loading branches
     * never read.
     */
    private fun showStateFromResource(
        stateType: String,
        iconResource: Int?,
        title: String?,
        description: String?,
        buttonText: String?,
        buttonClickListener: OnClickListener?,
        idsOfViewsNotToHide: List<Int>,
    ) {
        currentState = stateType
        hideAllStateViews()

        when (stateType) {
            contentTag -> {
                setChildrenVisibility(true, idsOfViewsNotToHide)
            }
            loadingTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateLoadingView()

                // Only null hides the title here. An empty string keeps the title visible with no
                // text.
                if (title != null) {
                    loadingTitle?.makeVisible()
                    loadingTitle?.text = title
                } else {
                    loadingTitle?.makeGone()
                }
            }
            errorTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateErrorView()

                errorIcon?.let { imageView ->
                    if (iconResource != null) {
                        imageView.makeVisible()
                        imageView.setImageResource(iconResource)
                    } else {
                        imageView.makeGone()
                    }
                }
                errorTitle?.let { textView ->
                    if (title != null) {
                        textView.makeVisible()
                        textView.text = title
                    } else {
                        textView.makeGone()
                    }
                }
                errorDescription?.let { textView ->
                    if (description != null) {
                        textView.makeVisible()
                        textView.text = description
                    } else {
                        textView.makeGone()
                    }
                }
                retryButton?.let { button ->
                    if (buttonText != null) {
                        button.makeVisible()
                        button.text = buttonText
                    } else {
                        button.makeGone()
                    }
                }
                if (buttonClickListener != null) {
                    retryButton?.setOnClickListener(buttonClickListener)
                }
            }
            emptyTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                inflateEmptyView()

                emptyIcon?.let { imageView ->
                    if (iconResource != null) {
                        imageView.makeVisible()
                        imageView.setImageResource(iconResource)
                    } else {
                        imageView.makeGone()
                    }
                }
                emptyTitle?.let { textView ->
                    if (title != null) {
                        textView.makeVisible()
                        textView.text = title
                    } else {
                        textView.makeGone()
                    }
                }
                emptyDescription?.let { textView ->
                    if (description != null) {
                        textView.makeVisible()
                        textView.text = description
                    } else {
                        textView.makeGone()
                    }
                }
            }
            customTag -> {
                setChildrenVisibility(false, idsOfViewsNotToHide)
                showCustomView()
            }
        }
    }

    /**
     * ViewGroup routes its other addView overloads to this one, so XML children and the state
     * panels both arrive here. Only untagged or non-panel children are recorded as content.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // Only views that are not one of the state views count as content
        if (child.tag == null ||
            child.tag != loadingTag &&
            child.tag != emptyTag &&
            child.tag != errorTag &&
            child.tag != customTag
        ) {
            contentViews.add(child)
        }
    }

    //public methods

    fun isContentShown(): Boolean {
        return currentState == contentTag
    }

    fun isLoadingShown(): Boolean {
        return currentState == loadingTag
    }

    /**
     * Shows every content child again and leaves all panels hidden, with the starting background
     * restored.
     */
    fun showContent() {
        showStateFromResource(contentTag, 0, null, null, null, null, emptyList())
    }

    /**
     * Stores the id, then shows the custom panel. If a custom view was already created, the stored
     * id has no effect and the old view reappears.
     */
    fun showCustomLayout(customLayoutRes: Int) {
        this.customLayoutRes = customLayoutRes
        showStateFromResource(customTag, 0, null, null, null, null, emptyList())
    }

    /**
     * Resolves the string ids first. A null id yields a null string, which hides that text view in
     * the empty panel.
     */
    fun showEmptyFromResources(icon: Drawable?, titleResId: Int?, descriptionResId: Int?) {
        val emptyTitle = titleResId?.let { context.getString(titleResId) }
        val emptyDescription = descriptionResId?.let { context.getString(descriptionResId) }
        showStateFromDrawable(
            emptyTag,
            icon,
            emptyTitle,
            emptyDescription,
            null,
            null,
            emptyList()
        )
    }

    /**
     * icon is a drawable resource id. Passing null for any argument hides the matching view.
     */
    fun showEmpty(icon: Int?, title: String?, description: String?) {
        showStateFromResource(
            emptyTag,
            icon,
            title,
            description,
            null,
            null,
            emptyList()
        )
    }

    fun showLoading() {
        showStateFromResource(loadingTag, 0, null, null, null, null, emptyList())
    }

    /**
     * Resolves the string before switching. Because this goes through the null-check path, an
     * empty string still shows the title view.
     */
    fun showLoadingWithText(loadingTextResId: Int) {
        val loadingTitle = context.getString(loadingTextResId)
        showStateFromResource(loadingTag, 0, loadingTitle, null, null, null, emptyList())
    }
}
