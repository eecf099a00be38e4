package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ad server's check rule (its /ad_validation answer): the sources whose ads are logged for
 * checking (none listed: all), and the words that make an ad be ignored when its title or links
 * hold one.
 */
public class CRRule implements Serializable {

    public List<String> sources;
    public List<String> keywords;
}
