package com.quavolix.eco.util;

/**
 * Sample data for trying the sale pages out by hand.
 */
public class TestUtils {
    /** Channel pictures. */
    public static final String[] testPictures = {
            "http://img.shop.example/test/channel_1.png",
            "http://img.shop.example/test/channel_2.png",
            "http://img.shop.example/test/channel_3.png",
            "http://img.shop.example/test/channel_4.png"
    };
}
