package com.quavolix.crsdk.model;

/**
 * What a statistics report tells the ad server: an ad shown, clicked, its download clicked, the
 * side ad opened, a third-party SDK's answer, or a cold (first) or warm (second) app start.
 */
public enum ACTION {
    SHOW(1),
    CLICK(2),
    CLICK_DOWNLOAD(3),
    BESIDE_EXPEND(4),
    SDK_GET(5),
    APP_START_FIRST(6),
    APP_START_SECOND(7);

    private final int value;

    ACTION(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
