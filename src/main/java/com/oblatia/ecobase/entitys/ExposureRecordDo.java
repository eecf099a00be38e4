/*
 * Serializable exposure record holding string item and area ids plus a repeat-exposure count.
 */
package com.oblatia.ecobase.entitys;

import java.io.Serializable;

public class ExposureRecordDo implements Serializable {
    public String brand_area_id;
    public String item_id;
    public String left_item_id;
    public String rt_item_id;
    public String rb_item_id;

    public int times; // 间断多次曝光


}
