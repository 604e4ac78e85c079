package com.selrira.ui.utils.prelogin

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.resources.R
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getAvailableLanguages
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.ui.utils.prelogin.adapter.SelriraSliderAdapter
import com.selrira.ui.utils.prelogin.adapter.callbacks.SliderListUpdateCallback
import com.selrira.ui.utils.prelogin.slideritems.SliderItemCallback
import com.selrira.ui.utils.prelogin.handler.SliderHandler
import com.selrira.ui.utils.prelogin.manager.SelriraSliderViewDataManager
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel.ServiceInfo
import com.selrira.ui.utils.prelogin.manager.results.LoadResult
import com.selrira.ui.utils.prelogin.manager.results.PreloginResultListener
import com.selrira.ui.views.KsFrameLayout
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.utilities.testing.EspressoDetector
import com.selrira.uihelper.utilities.FileManager
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent

/**
 * A configurable slider component.
 * Supports auto-scrolling, shuffling, and content loading from either local models or
 * remote sources.
 *
 * This view implements lifecycle awareness to properly manage auto-scrolling and cleanup
 * when the host component is paused or destroyed.
 *
 * Usage:
 * - Define in XML with optional auto-scroll and shuffle attributes
 * - Call [setup] to configure data source and fetch content
 * - Or use [setAdapter] directly with a pre-fetched model
 *
 * @see SelriraSliderViewDataManager
 * @see SelriraSliderAdapter
 * @see SliderItemCallback
 */
class SelriraSliderView(context: Context, attrs: AttributeSet?) : KsFrameLayout(context, attrs),
    LifecycleObserver {
    /**
     * Adapter that feeds the slider pages into the ViewPager2 widget.
     * Initialized once during first data load and reused for subsequent updates.
     **/
    private var sliderAdapter: SelriraSliderAdapter? = null

    /**
     * Manager responsible for fetching, caching, and publishing slider content.
     * Attached via [setDataManager] and triggered via [refresh].
     *
     * @see refresh
     */
    private var dataManager: SelriraSliderViewDataManager? = null

    /**
     * Indicates whether auto-scroll is currently enabled.
     *
     * Controlled via XML attribute [R.styleable.SelriraSliderView_sv_auto_scroll_enabled] or
     * programmatically using [setAutoScrollEnabled].
     *
     * When enabled, the slider will automatically advance to the next page after
     * [autoScrollInterval] milliseconds.
     *
     * Special behaviors:
     * - Disabled automatically if Espresso test environment is detected
     * - Paused during activity pause
     *
     * Default: false
     */
    private var autoScroll = false

    /**
     * Indicates whether shuffle mode is enabled.
     * When true, randomized starting position is set after data update.
     */
    private var shuffleEnabled = false

    /**
     * Time interval (in milliseconds) between auto-scroll transitions.
     * Default is 5000ms (5 seconds).
     */
    private var autoScrollInterval = 5000L

    /**
     * ViewPager2 used to display slider pages.
     * Configured with custom transformer and offscreen page limit.
     */
    private val viewPager: ViewPager2 = ViewPager2(context).apply {
        // The pager is made invisible rather than gone, so it keeps its layout space until
        // showContent. showEmpty uses gone instead.
        makeInvisible() // Hidden until data is loaded
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Manual swipes update currentPosition too, so scrollOnlyOnce continues from the
                // page the user left.
                currentPosition = position
            }
        })
        // Clipping is off and there is side padding, so neighbouring pages show in the padding
        // area. Two offscreen pages per side stay laid out so those edges are drawn.
        clipToPadding = false
        clipChildren = false
        offscreenPageLimit = 2

        val pageMargin = resources.getDimensionPixelOffset(R.dimen.selrira_slider_view_page_margin)
        val pageOffset = resources.getDimensionPixelOffset(R.dimen.selrira_slider_view_page_offset)
        setPadding(pageOffset, 0, pageOffset, 0)

        setPageTransformer(MarginPageTransformer(pageMargin))
    }

    /**
     * Indicates whether the slider is currently in a scrollingBackward state.
     * Affects the direction of auto-scroll traversal.
     * */
    private var scrollingBackward = false

    /**
     * Indicates whether the view is currently in an empty state (no content to display).
     * Used to restrict unnecessary repeated empty-state setups.
     */
    private var isEmptyState = false

    /**
     * Tracks the current page index for manual or auto-scroll navigation.
     */
    private var currentPosition = 0

    /**
     * Handler that drives automatic scrolling behavior.
     * Created on the first call to [setAutoScrollEnabled].
     */
    private var autoScrollHandler: SliderHandler? = null

    /**
     * Lifecycle owner used to manage auto-scroll behavior on lifecycle changes.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Placeholder drawable set as background during initialization.
     * Can be changed using [setEmptyImage].
     */
    private var emptyImageRes = R.drawable.ks_slider_placeholder

    /**
     * Drawable shown when the slider is in the empty state.
     */
    private var defaultBannerRes = R.drawable.bg_default_slider_banner

    /**
     * This init block must stay after the property initializers, because Kotlin runs them in
     * order. If it moved earlier, initialize would see viewPager as null and emptyImageRes as 0.
     */
    init {
        initialize(context, attrs)
    }

    /**
     * Observes the lifecycle of the hosting component to properly manage auto-scroll behavior.
     *
     * This method registers the [SelriraSliderView] as a [LifecycleObserver] so it can respond to
     * pause, resume, and destroy events. Only one lifecycle owner is tracked at a time.
     *
     * @param viewLifecycleOwner The lifecycle owner (typically a Fragment or Activity) managing the view.
     */
    private fun observeLifecycle(viewLifecycleOwner: LifecycleOwner?) {
        // Once an owner is stored, later owners are ignored and the observer is never added twice.
        // A null owner leaves the slot open for a later call.
        if (lifecycleOwner == null) {
            lifecycleOwner = viewLifecycleOwner
            viewLifecycleOwner?.lifecycle?.addObserver(this)
        }
    }

    /**
     * Initializes the [SelriraSliderView] with base configuration before any data is loaded.
     *
     * This includes parsing XML attributes, setting default values, and adding the internal
     * [viewPager] and preparing the auto-scroll handler.
     *
     * @param context The [Context] used to access resources and theme.
     * @param attrs The [AttributeSet] from XML layout.
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        debug(this, "context = [$context], attrs = [$attrs]", "initialize", "SelriraSliderView")

        // When attrs is null (view created in code), auto-scroll and shuffle both stay false.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SelriraSliderView).apply {
                autoScroll = getBoolean(R.styleable.SelriraSliderView_sv_auto_scroll_enabled, false)
                shuffleEnabled = getBoolean(R.styleable.SelriraSliderView_sv_shuffle_enabled, false)
                recycle()
            }
        }

        // Disable auto-scroll in Espresso tests
        setAutoScrollEnabled(autoScroll && !EspressoDetector.isEspressoPresent())
        // setAutoScrollEnabled above always creates the handler, even when auto-scroll is off.
        // That way a later enable needs nothing else.
        addView(viewPager)
        // The placeholder is applied once, here. Changing emptyImageRes afterwards does not
        // re-apply it.
        setBackgroundResource(emptyImageRes)

        // This animation runs until setAdapter or showEmpty clears it.
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_rv_placeholder))
    }

    /**
     * Resets and restarts the auto-scroll mechanism by clearing any pending messages
     * and scheduling the next scroll event if enabled.
     */
    private fun resetAutoScroll() {
        debug(this, "Called", "resetAutoScroll", "SelriraSliderView")
        // Any pending scroll is dropped first, so the new interval takes effect from now.
        stopAutoScroll()
        sendMessageToScroll()
    }

    /**
     * Scrolls to the specified page index in the [viewPager].
     * If index is out of bounds, resets to the first item.
     *
     * @param index Target page index to scroll to.
     */
    private fun scrollToPage(index: Int) {
        viewPager.adapter?.let { adapter ->
            if (adapter.itemCount > index) {
                viewPager.setCurrentItem(index, true)
            } else {
                viewPager.setCurrentItem(0, true)
            }
        }
    }

    /**
     * Initializes or updates the slider with a list of [ServiceInfo] items.
     *
     * If the adapter has not been initialized, it creates one with the given [SliderItemCallback]
     * and sets it to the [viewPager]. Also applies randomization if [shuffleEnabled] is true.
     *
     * @param sliderResult List of [ServiceInfo] objects to be shown in the slider.
     * @param listener Callback triggered on slider item interaction.
     */
    private fun setSliderPages(
        sliderResult: List<ServiceInfo>,
        listener: SliderItemCallback<ServiceInfo>
    ) {
        debug(this, "pages = [${sliderResult.size}]", "setSliderPages", "SelriraSliderView")

        // The adapter is created once. The listener from the first call is kept, and listeners
        // passed on later calls are not used.
        if (sliderAdapter == null) {
            sliderAdapter = SelriraSliderAdapter(context, listener).apply {
                setUpdateCallback(SliderListUpdateCallback(this) {
                    // The itemCount > 0 guard is required because random() on an empty range
                    // throws. For example, 4 items gives a start index in 0..3.
                    if (shuffleEnabled && itemCount > 0) {
                        viewPager.setCurrentItem((0 until itemCount).random())
                    }
                })
            }
            viewPager.adapter = sliderAdapter
        }
        sliderAdapter?.replaceItems(sliderResult)
    }

    /**
     * Sets the data manager responsible for fetching slider data.
     *
     * @param manager The manager to attach to this slider.
     * @return The same [SelriraSliderView] instance for chaining.
     */
    fun setDataManager(manager: SelriraSliderViewDataManager): SelriraSliderView {
        debug(this, "Called", "setupDataManager", "SelriraSliderView"
        )
        dataManager = manager
        return this
    }

    /**
     * Filters and sets valid tiles from the provided model into the slider adapter.
     * If the result or the data manager is null, or there are no valid entries, shows empty state.
     *
     * @param result The [SelriraSliderViewPageModel] containing raw slider data.
     * @param listener [SliderItemCallback] triggered when a slide is clicked.
     */
    fun setAdapter(
        result: SelriraSliderViewPageModel?,
        listener: SliderItemCallback<ServiceInfo>
    ) {
        debug(this, "Called", "setAdapter", "SelriraSliderView")

        val manager = dataManager

        // A valid result still ends in the empty state when no data manager is set. setDataManager
        // has to come before setAdapter.
        if (result != null && manager != null) {
            val validTiles = manager.getValidTiles(result)
            if (validTiles.isNotEmpty()) {
                setSliderPages(validTiles, listener)
                showContent()
                // Auto-scroll is scheduled only when content is shown, and only if auto-scroll is
                // enabled.
                sendMessageToScroll()
            } else {
                error(this, "Data was null or empty", "setAdapter", "SelriraSliderView")
                showEmpty()
            }
        } else {
            error(this, "result or data manager is null, showEmpty called", "setAdapter", "SelriraSliderView")
            showEmpty()
        }

        // The placeholder animation is stopped on both the content path and the empty path.
        runOnUiThread {
            this.clearAnimation()
        }
    }

    /**
     * Called when the hosting component is destroyed.
     *
     * Stops auto-scroll and removes this observer from the lifecycle owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDetroy() {
        debug(this, "Activity destroyed", "onDetroy", "SelriraSliderView")
        stopAutoScroll()
        // lifecycleOwner is not cleared here, so observeLifecycle will not register this view
        // again.
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    /**
     * Called when the hosting component is paused.
     *
     * Stops the auto-scroll mechanism to prevent background execution.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        debug(this, "Activity paused", "onPause", "SelriraSliderView")
        // Resume does not restart scrolling directly. It reloads through refresh, and a successful
        // load reschedules scrolling in setAdapter.
        stopAutoScroll()
    }

    /**
     * Called when the hosting component resumes.
     *
     * Attempts to refresh content via [refresh].
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        debug(this, "Activity resumed", "onResume", "SelriraSliderView")
        refresh()
    }

    /**
     * Initiates a data refresh by requesting content from the [dataManager] if configured.
     *
     * If a load is already in progress, it logs a warning instead of triggering a new fetch.
     */
    fun refresh() {
        debug(this, "Called", "refresh", "SelriraSliderView")

        if (dataManager == null) {
            warn(this, "Data Manager was null", "refresh", "SelriraSliderView")
            return
        }

        // A refresh while a load is running is skipped, not queued.
        if (dataManager?.isLoading()?.not() == true) {
            debug(this, "Advertisements are being fetched", "refresh", "SelriraSliderView")
            dataManager?.loadAdvertisements()
        } else {
            warn(this, "There is ongoing request", "refresh", "SelriraSliderView")
        }
    }

    /**
     * Scrolls to the next/previous item once, according to current direction and bounds.
     * Direction reverses at list edges.
     *
     */
    fun scrollOnlyOnce() {
        debug(this, "Called", "scrollOnlyOnce", "SelriraSliderView")

        sliderAdapter?.let {
            // With zero or one page, the position and direction stay unchanged.
            if (it.itemCount <= 1) return

            // Pages are visited back and forth, not in a loop. With 3 pages, starting forward at
            // 0, the order is 1, 2 (turn), 1, 0 (turn), 1.
            currentPosition =
                if (scrollingBackward) {
                    currentPosition - 1
                } else {
                    currentPosition + 1
                }

            when {
                currentPosition <= 0 -> {
                    scrollingBackward = false
                    currentPosition = 0
                }
                // A position left past the end after the list shrinks is clamped to the last page.
                currentPosition >= it.itemCount - 1 -> {
                    scrollingBackward = true
                    currentPosition = it.itemCount - 1
                }
            }

            scrollToPage(currentPosition)
        }
    }

    /**
     * Enables or disables auto-scrolling behavior.
     *
     * Creates the auto-scroll handler if it does not exist yet.
     *
     * @param isAutoScroll True to enable auto-scroll, false to disable.
     */
    fun setAutoScrollEnabled(isAutoScroll: Boolean) {
        debug(this, "setAutoScrollEnabled $isAutoScroll", "setAutoScrollEnabled", "SelriraSliderView")
        if (autoScrollHandler == null)
            autoScrollHandler = SliderHandler(this)
        autoScroll = isAutoScroll
    }

    /**
     * Changes the delay between auto-scroll transitions.
     *
     * @param interval Interval in milliseconds.
     */
    fun setAutoScrollInterval(interval: Long) {
        debug(this, "setInterval $interval", "setInterval", "SelriraSliderView")
        autoScrollInterval = interval
        // The new interval is applied at once by rescheduling the pending scroll.
        resetAutoScroll()
    }

    /**
     * Sets the placeholder image resource.
     *
     * @param emptyResId Drawable resource ID to use.
     */
    fun setEmptyImage(emptyResId: Int) {
        debug(this, "emptyResId = [$emptyResId]", "setEmptyImage", "SelriraSliderView")
        emptyImageRes = emptyResId
    }

    /**
     * Schedules or reschedules the auto-scroll with configured delay.
     *
     * Clears previous messages to avoid duplicates.
     */
    fun sendMessageToScroll() {
        debug(this, "Called isAutoScroll = [$autoScroll], handler initialized? = [${autoScrollHandler != null}] ",  "sendMessageToScroll", "SelriraSliderView")
        if (autoScroll && autoScrollHandler != null) {
            // Removing before sending ensures at most one scroll message is pending at a time.
            autoScrollHandler!!.removeMessages(SliderHandler.messageWhat)
            autoScrollHandler!!.sendEmptyMessageDelayed(SliderHandler.messageWhat, autoScrollInterval)
        }
    }

    /**
     * Main configuration entry-point. Initializes lifecycle, creates data manager,
     * and starts fetching slider content either from a remote source or the provided model.
     *
     * @param context Application or component context.
     * @param viewLifecycleOwner Lifecycle owner for managing view lifecycle.
     * @param customModel If supplied, this model is used as the data source instead of remote data.
     * @param itemClickListener Callback triggered when slider item is clicked.
     */
    fun setup(context: Context, viewLifecycleOwner: LifecycleOwner? = null, customModel: SelriraSliderViewPageModel? = null, itemClickListener: SliderItemCallback<ServiceInfo>) {
        // If the owner is already resumed, adding the observer replays ON_RESUME immediately.
        // dataManager is still unset at that point, so that refresh only warns. The actual load
        // comes from the refresh at the end of setup.
        observeLifecycle(viewLifecycleOwner)
        try {
            val manager = SelriraSliderViewDataManager(context)
                .setManagerCallback(object : PreloginResultListener {
                    override fun onResult(result: LoadResult) {
                        // A success result is handed to setAdapter on the UI thread. A failure
                        // goes to showEmpty, which posts its own UI work. Any other result type is
                        // ignored.
                        if (result is LoadResult.Success) {
                            debug(this, "Success", "setup | onResult | Success", "SelriraSliderView")

                            runOnUiThread {
                                setAdapter(result.data, itemClickListener)
                            }
                        } else if (result is LoadResult.Failure) {
                            debug(this, result.reason, "setup | onResult | Failure", "SelriraSliderView")
                            showEmpty()
                        }
                    }
                })

            // A custom model takes precedence, and no HTTP request builder is set in that case.
            customModel?.let {
                debug(this, "Custom model will be used as data source.", "setup", "SelriraSliderView")
                manager.setAdvertisingModel(it)
            } ?: run {
                val extraInfo = KsAppConfigManager.entityInstance.preloginInformation
                val definitionUrl = extraInfo?.let {
                    debug(this, "Remote slider data will be fetched...", "setup", "SelriraSliderView")
                    val builder = CreateHttpCommonRequestBuilder().apply {
                        method = CreateHttpCommonRequestEvent.HttpMethod.GET
                        // A missing definitionUrl becomes an empty string, and the builder is
                        // still set.
                        url = extraInfo.definitionUrl ?: ""
                        body = FileManager.combineFiles(
                            context,
                            extraInfo.serverCertificateTrustStore,
                            KsSharedPreferences.getInstance().definedAppAsset
                        ).toByteArray()
                        userName = extraInfo.clientAuthentication?.username
                        password = extraInfo.clientAuthentication?.password
                        query = "application/json"

                        val availableLangs = KsAppConfigManager.entityInstance.defaultLocalization.getAvailableLanguages()
                        headers = mapOf("Accept-Language" to availableLangs)
                    }
                    manager.setHttpRequestBuilder(builder)
                }
                // definitionUrl holds the result of the let block. It is null only when
                // preloginInformation is null, not when that object's URL is missing.
                if(definitionUrl == null) {
                    info(this, "preloginInformation is null in app_config.json", "setup", "SelriraSliderView")
                }
            }

            // Each setup replaces any previous manager and starts a load right away.
            setDataManager(manager).refresh()
        } catch (e: Exception) {
            error(this, "selriraSliderView error: Missing definitionUrl ", "setup", "SelriraSliderView")
            showEmpty()
        }
    }

    /**
     * Shows the main slider content, hiding any placeholder or empty of view from default content background resource.
     * Sets [isEmptyState] flag to false.
     */
    fun showContent() {
        debug(this, "Called", "showContent", "SelriraSliderView")
        // Resource 0 removes the placeholder background.
        setBackgroundResource(0)
        viewPager.makeVisible()
        isEmptyState = false
    }

    /**
     * Displays the empty state (placeholder) and stops auto-scrolling.
     */
    fun showEmpty() {
        debug(this, "Called from ${context} isEmptyState = $isEmptyState", "showEmpty", "SelriraSliderView")

        // The flag is set right away, while the view changes are posted. Repeated calls in the
        // empty state only clear the animation.
        if (context != null && !isEmptyState) {
            runOnUiThread {
                setBackgroundResource(defaultBannerRes)
                viewPager.makeGone()
            }

            isEmptyState = true
            stopAutoScroll()
        } else {
            debug(this, "context = $context, DrawableResId = $emptyImageRes, isEmptyState() = $isEmptyState", "showEmpty", "SelriraSliderView")
        }

        runOnUiThread {
            this.clearAnimation()
        }
    }

    fun stopAutoScroll() {
        debug(this, "Called", "stopAutoScroll", "SelriraSliderView")
        // Pending messages are removed whenever the handler exists, whatever the autoScroll setting.
        if (autoScrollHandler != null) {
            autoScrollHandler!!.removeMessages(SliderHandler.messageWhat)
        }
    }

    companion object {
        /** The page listener's hand-over of the selected page (SelriraSliderPageListener). */
        @JvmStatic
        fun updateCurrentPage(sliderView: SelriraSliderView, position: Int) {
            sliderView.currentPosition = position
        }
    }
}
