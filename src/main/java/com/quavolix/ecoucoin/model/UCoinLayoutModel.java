package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A banner row of the U-coin home: style 1 holds one entry, style 2 two, style 3 three.
 */
public class UCoinLayoutModel implements Serializable {
    public int style;
    public List<DataModel> data;

    public static class DataModel implements Serializable {
        public String title;
        public String subtitle;
        public String images;
        public String url;
        /** 1 opens url in the app's web page, 2 outside the app, 4 the skin home. */
        public int type;
        /** Activity kind, counted for statistics: 1 lottery, 2 challenge, 3 turntable, 4 ad. */
        public int act_type;
    }
}
