package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * A product of the U-coin home. An empty model (id 0) pads the grid to an even count and is drawn
 * invisible.
 */
public class UCoinProductModel implements Serializable {
    public long id;
    public String name;
    /** Price in coins. */
    public double price;
    public String images;
    /** Detail page. */
    public String url;
    /** "trial", "new" or "sold_out" show a tag; anything else none. */
    public String type;
    /** An ad product: its title takes two lines. */
    public boolean isAD;
}
