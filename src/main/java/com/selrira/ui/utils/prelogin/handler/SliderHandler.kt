/*
 * Drives the slider's auto-scroll loop. Each message whose what equals messageWhat scrolls the
 * view once, and the view then queues the next message.
 */
package com.selrira.ui.utils.prelogin.handler

import android.os.Handler
import android.os.Message
import com.selrira.ui.utils.prelogin.SelriraSliderView
import java.lang.ref.WeakReference

class SliderHandler(selriraSliderView: SelriraSliderView) : Handler() {
    /**
     * The reference is weak, so a queued message does not keep the view alive. Once the view is
     * gone, no next message is sent and the loop ends.
     */
    private var sliderViewRef: WeakReference<SelriraSliderView> = WeakReference(selriraSliderView)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == messageWhat) {
            sliderViewRef.get()?.run {
                scrollOnlyOnce()
                sendMessageToScroll()
            }
        }
    }

    companion object {
        /**
         * Stays 0, since the setter is private and this class never assigns it.
         */
        var messageWhat = 0
            private set
    }
}
