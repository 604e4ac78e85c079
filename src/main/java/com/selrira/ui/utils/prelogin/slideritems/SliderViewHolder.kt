/*
 * Binds one slider tile. It shows the avatar bytes of the tile's service node through the
 * adapter's loader, or else loads the picture URL with the context's default Coil loader. It also
 * makes the whole item clickable. A click reports to the listener from getModel() whether the node
 * is not a ServiceTWVNode, along with the tile, the view and its adapter position.
 */
package com.selrira.ui.utils.prelogin.slideritems

import android.text.TextUtils
import app.ui.binding2.AdvertisingItemBinding
import coil.ImageLoader
import coil.imageLoader
import coil.metadata
import coil.request.ImageRequest
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode

class SliderViewHolder(
    private val binding: AdvertisingItemBinding,
    listener: SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo>,
    private val imageLoader: ImageLoader
) : BaseViewHolder<SelriraSliderViewPageModel.ServiceInfo, SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo>>(
    binding.root,
    listener
) {

    override fun bind(item: SelriraSliderViewPageModel.ServiceInfo) {
        // A byte avatar wins over the picture URL and goes through the injected loader, which
        // holds the ByteArray fetcher.
        // Tiles of a definition JSON have no service node (null), so no avatar.
        (item.serviceVersionNode as ServiceVersionNode?)?.avatar?.let { avatar ->
            binding.advertisingImage.let { imageView ->
                imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(avatar)
                        .target(imageView)
                        .placeholderMemoryCacheKey(imageView.metadata?.memoryCacheKey)
                        .build()
                )
            }
        } ?: run {
            // With an empty or null URL no request is made, and the image view is left untouched.
            if (!TextUtils.isEmpty(item.informationPictureUrl)) {
                binding.advertisingImage.let { imageView ->
                    imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(item.informationPictureUrl)
                            .target(imageView)
                            .placeholderMemoryCacheKey(imageView.metadata?.memoryCacheKey)
                            .build()
                    )
                }
            }
        }

        // The listener is replaced on every bind. getModel() and bindingAdapterPosition are read
        // at click time, so a null model makes the click do nothing, and a removed item reports
        // NO_POSITION.
        itemView.setOnClickListener {
            getModel()?.onItemSelected(
                item.serviceVersionNode !is ServiceTWVNode,
                item,
                itemView,
                bindingAdapterPosition
            )
        }
    }
}
