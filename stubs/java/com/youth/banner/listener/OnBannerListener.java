// Stand-in for the Youth Banner library's click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** @param position the 0-based index of the clicked image in the list given to setImages */
    void OnBannerClick(int position);
}
