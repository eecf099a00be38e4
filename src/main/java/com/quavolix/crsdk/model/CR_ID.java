package com.quavolix.crsdk.model;

/**
 * The ad server's page and slot ids. A page id names the screen an ad request is made for, a slot
 * id the place on it; an ad's {@code position} is its slot id. The numbers are the server's.
 */
public enum CR_ID {
    WELCOME(1),
    HOME(2),
    BLOCK_HOME(3),
    BLOCK_ITEM(4),
    BLOCK_BANNER(5),
    BLOCK_MINI_BANNER(6),
    BLOCK_BESIDE(7),
    BLOCK_SIGN(8),
    BLOCK_TOP(9),
    TOPIC_DETAIL(10),
    TOPIC_DETAIL_HEADER(11),
    TOPIC_DETAIL_ITEM(12),
    TOPIC_DETAIL_BESIDE(13),
    COMUNITY_HOME(14),
    COMUNITY_HOME_FEED(15),
    TODAY_TIPS(16),
    TODAY_TIPS_BANNER(17),
    TODAY_TIPS_ITEM(18),
    PREGNANCY_HOME(19),
    PREGNANCY_HOME_BESIDE(20),
    PREGNANCY_HOME_TOPIC_ITEM(21),
    PREGNANCY_WELFARE(22),
    PREGNANCY_WELFARE_ITEM(23),
    SEARCH(24),
    SEARCH_WORDS(25),
    SEARCH_RESULTS(26),
    SEARCH_RESULTS_ITEM(27),
    SCREEN_INSERT(28),
    SCREEN_INSERT_HOME(29),
    SCREEN_INSERT_COMMUNITY(30);

    private final int value;

    CR_ID(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
