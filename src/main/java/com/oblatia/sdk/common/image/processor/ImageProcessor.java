package com.oblatia.sdk.common.image.processor;

/**
 * Sees the address of each image ImageLoader loads.
 */
public interface ImageProcessor {

    void process(String url);
}
