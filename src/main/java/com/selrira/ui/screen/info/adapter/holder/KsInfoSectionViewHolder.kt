/*
 * Shows an info section with a title and a description taken from a KsInfoSection. title is a
 * string resource id resolved at bind time, and the text colour is set on each bind. Rows tagged
 * APP_VERSION or CB_VERSION report taps through setDelayedClickListener, and all other rows
 * through a plain click listener. Both paths pass the same item, the row view and the current
 * position.
 */
package com.selrira.ui.screen.info.adapter.holder

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.core.R
import app.info.section.KsInfoSection
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.screen.info.tag.AppInfoItemTag
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.setDelayedClickListener

class KsInfoSectionViewHolder<TAG>(
    itemView: View,
    private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>
) : BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>(itemView) {

    private val clickDelay: Int = 5000

    private val titleLabel: KsLabel = itemView.findViewById(R.id.section_title)
    private val descriptionLabel: KsLabel = itemView.findViewById(R.id.section_description)

    override fun bind(item: InfoModel<TAG>) {
        (item.item as? KsInfoSection)?.run {
            titleLabel.text = itemView.resources.getString(title)
            // The colour is set on every bind, so a recycled view always gets it.
            titleLabel.setTextColor(ContextCompat.getColor(itemView.context, R.color.selrira_text_dark_color))
            // The tag is compared with AppInfoItemTag values, so this branch applies only when TAG
            // holds those values.
            if (item.tag == AppInfoItemTag.APP_VERSION || item.tag == AppInfoItemTag.CB_VERSION) {
                descriptionLabel.text = description
                // version entries use the delayed click listener with its default delay
                itemView.setDelayedClickListener({
                    // itemView is passed here, which is the same view the plain branch receives as
                    // its click argument.
                    clickListener.onItemClick(
                        item,
                        itemView,
                        adapterPosition
                    )
                })
            } else {
                // The description is set the same way in both branches; only the click handling
                // differs.
                descriptionLabel.text = description
                itemView.setOnClickListener {
                    clickListener.onItemClick(
                        item,
                        it,
                        adapterPosition
                    )
                }
            }

        }
    }
}
