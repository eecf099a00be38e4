/*
 * Serializable exposure entry pairing a page position and repeat count with its record.
 */
package com.oblatia.ecobase.entitys;

import java.io.Serializable;

public class ExposureItemDo implements Serializable {
    public int position; // 页面中的排序
    public int times; // 间断多次曝光
    public ExposureRecordDo itemDo;
}
