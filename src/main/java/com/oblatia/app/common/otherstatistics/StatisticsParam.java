/*
 * Carries one event's fields from a chained Builder to AppStatisticsController.send, which writes
 * them into a JSON object under "path", "link_type", "position", "click_id" and "values" and posts
 * it. Start with newBuilder(), call the setters and addValue, then build().
 */
package com.oblatia.app.common.otherstatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * One statistics event: a path code, the kind of link clicked, the position and id of the
 * clicked item, and extra values.
 */
public class StatisticsParam {

    public final String pathCode;
    public final String linkType;
    public final int position;
    public final String clickId;
    public final List<String> values;

    private StatisticsParam(Builder builder) {
        pathCode = builder.pathCode;
        linkType = builder.linkType;
        position = builder.position;
        clickId = builder.clickId;
        // This is the builder's own list, not a copy, so values added to the same builder after
        // build() also show up here.
        values = builder.values;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Strings left unset stay "" and position stays 0; a setter given null replaces the ""
         * with null.
         */
        private String pathCode = "";
        private String linkType = "";
        private int position;
        private String clickId = "";
        private final List<String> values = new ArrayList<String>();

        public Builder setPathCode(String pathCode) {
            this.pathCode = pathCode;
            return this;
        }

        public Builder setLinkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }

        /**
         * Values keep the order they were added in, and duplicates are kept.
         */
        public Builder addValue(String value) {
            values.add(value);
            return this;
        }

        public StatisticsParam build() {
            return new StatisticsParam(this);
        }
    }
}
