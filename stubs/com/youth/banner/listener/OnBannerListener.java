/*
 * Replacement for the youth Banner library (outside code that no registry serves), written for this
 * project from its callers, under the library's public names: a ViewPager that pages its images through the
 * given loader, reports clicks by position, and turns pages on a timer while started.
 */
package com.youth.banner.listener;

/**
 * Hears clicks on a banner's pages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
