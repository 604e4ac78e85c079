/*
 * Page-change callback for a ViewPager2 that forwards each selected page position to the slider
 * view it was built with.
 */
package com.selrira.ui.utils.prelogin;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public final class SelriraSliderPageListener extends ViewPager2.OnPageChangeCallback {

    @NonNull
    private final SelriraSliderView sliderView;


    /**
     * Package-private, so only code in this package can create it.
     */
    SelriraSliderPageListener(@NonNull SelriraSliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        SelriraSliderView.updateCurrentPage(this.sliderView, position);
    }
}
