/*
 * Supplies the slider's model and filters its tiles. loadAdvertisements hands a preset model
 * straight to the callback. Otherwise it checks the context, the network and the request builder,
 * then sends the HTTP request on an IO coroutine and parses the body with Gson. Every outcome
 * reaches the PreloginResultListener as LoadResult.Success or LoadResult.Failure. The chained
 * setters must be called before loading, and setManagerCallback is required. getValidTiles then
 * filters a fetched model down to tiles with web picture URLs.
 */
package com.selrira.ui.utils.prelogin.manager

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.responseBodyAsString
import com.selrira.ui.utils.network.CreateHttpCommonRequestBuilder
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.utils.prelogin.manager.results.LoadResult
import com.selrira.ui.utils.prelogin.manager.results.PreloginResultListener
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isNetworkAvailable
import com.selrira.uihelper.extensions.isWebUrl
import com.selrira.uihelper.extensions.launchIO
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import java.lang.ref.WeakReference

class SelriraSliderViewDataManager(sourceContext: Context) {

    /**
     * The preset model's tiles (the app's own services, shown by their node's avatar, with no
     * picture URL) are returned as they are; a fetched model keeps only the tiles with a web picture
     * URL, and a null model gives an empty list.
     */
    fun getValidTiles(advertisingModel: SelriraSliderViewPageModel?): List<SelriraSliderViewPageModel.ServiceInfo> {
        // The check uses ===, so only the stored preset instance skips filtering. An equal but
        // separate model still goes through wrapValidURLs.
        return advertisingModel?.takeIf { it === this.advertisingModel }?.tiles ?: wrapValidURLs(advertisingModel = advertisingModel)
    }

    /**
     * Returns a new mutable list. A model whose tiles have no web URLs gives an empty filtered
     * list here and does not reach the fallback below.
     */
    fun wrapValidURLs(advertisingModel: SelriraSliderViewPageModel?): MutableList<SelriraSliderViewPageModel.ServiceInfo> {
        debug(this, "Checking valid urls", "wrapValidURLs", "SelriraSliderViewDataManager")
        advertisingModel?.tiles?.let { tiles ->
            val urls = tiles.filter { it.informationPictureUrl.isWebUrl() }.toMutableList()
            debug(
                this,
                "Total valid urls size is ${urls.size} from ${tiles.size} urls",
                "wrapValidURLs",
                "SelriraSliderViewDataManager"
            )
            return urls
        }
        debug(
            this,
            "Returning empty list, none of provided urls are valid",
            "wrapValidURLs",
            "SelriraSliderViewDataManager"
        )
        // Reached only when the model is null.
        return arrayListOf()
    }

    private var advertisingModel: SelriraSliderViewPageModel? = null
    /**
     * Set to true when the IO request starts and back to false once a non-null event arrives.
     */
    private var loading: Boolean = false
    private var httpRequestBuilder: CreateHttpCommonRequestBuilder? = null
    private var managerCallback: PreloginResultListener? = null

    /**
     * Held weakly, so the manager does not keep the context alive.
     */
    private var contextRef: WeakReference<Context> = WeakReference(sourceContext)

    fun setAdvertisingModel(advertisingModel: SelriraSliderViewPageModel?): SelriraSliderViewDataManager {
        this.advertisingModel = advertisingModel
        return this
    }

    fun setHttpRequestBuilder(httpRequestBuilder: CreateHttpCommonRequestBuilder): SelriraSliderViewDataManager {
        this.httpRequestBuilder = httpRequestBuilder
        return this
    }

    fun setManagerCallback(managerCallback: PreloginResultListener): SelriraSliderViewDataManager {
        this.managerCallback = managerCallback
        return this
    }

    fun isLoading(): Boolean = loading

    fun loadAdvertisements() {
        debug(this, "Advertising items are being fetched...", "loadAdvertisements", "SelriraSliderViewDataManager")
        // A missing callback throws before any other check is made.
        val callback = managerCallback
            ?: throw NullPointerException("A callback must be provided")

        // A preset model short-circuits the load: no network check and no request happen.
        advertisingModel?.let {
            debug(
                this,
                "Returning advertisingModel with size of ${it.tiles.size}",
                "loadAdvertisements",
                "SelriraSliderViewDataManager"
            )
            callback.onResult(LoadResult.Success(it))
            return
        }

        // If the context has been collected, the method returns without calling the callback at
        // all.
        val context = contextRef.get() ?: return
        if (!context.isNetworkAvailable()) {
            callback.onResult(
                LoadResult.Failure(reason = "There is no active internet connection on the device!")
            )
            return
        }

        val requestBuilder = httpRequestBuilder
        if (requestBuilder == null) {
            callback.onResult(LoadResult.Failure(reason = "httpRequestBuilder was null"))
            return
        }

        // The URL must have content and the body must be non-null before anything is sent.
        if (!requestBuilder.url.hasContent() || requestBuilder.body == null) {
            callback.onResult(
                LoadResult.Failure(
                    reason = "httpRequestBuilder.url or httpRequestBuilder.certificate empty or null"
                )
            )
            return
        }

        launchIO {
            loading = true
            // A fresh builder sends the stored requestBuilder. await suspends the coroutine until
            // the result event arrives.
            val event = CreateHttpCommonRequestBuilder().send(AstService.getInstance(), requestBuilder).await()
            if (event == null) {
                callback.onResult(LoadResult.Failure(reason = "Unexpected event received from MC"))
                return@launchIO
            }
            loading = false
            // Only a SUCCESS status is parsed; any other status is reported as a failure that
            // includes the status.
            if (event.status == CreateHttpCommonRequestResultEvent.Status.SUCCESS) {
                // A null body string and any exception thrown while parsing both end as null,
                // which the run branch reports as an unexpected JSON structure. The parsed model
                // is passed on but not stored, so a later call fetches again.
                try {
                    val type = object : TypeToken<SelriraSliderViewPageModel>() {}.type
                    event.responseBodyAsString()?.let { bodyAsString ->
                        getGson().fromJson<SelriraSliderViewPageModel>(bodyAsString, type)
                    }
                } catch (error: Exception) {
                    null
                }?.also {
                    callback.onResult(LoadResult.Success(it))
                } ?: run {
                    callback.onResult(LoadResult.Failure(reason = "Unexpected json structure received"))
                }
            } else {
                callback.onResult(LoadResult.Failure(reason = "Unexpected status received = [${event.status}]"))
            }
        }
    }

}
