package com.oblatia.ecomain.adpter;

import com.oblatia.ecobase.entitys.ExposureRecordDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the items a grid adapter has shown since the last report: an item counts again each
 * time a cell newly shows it (a cell redrawn with the same item does not count).
 */
class ExposureRecorder {

    private final Map<Long, ExposureRecordDo> records = new LinkedHashMap<>();
    private final Map<Object, Long> shownInCell = new HashMap<>();

    /** The cell (its holder) now shows the item with this id. */
    void onShown(Object cell, long itemId) {
        Long before = shownInCell.put(cell, itemId);
        if (before != null && before == itemId) {
            return;
        }
        ExposureRecordDo record = records.get(itemId);
        if (record == null) {
            record = new ExposureRecordDo();
            record.item_id = String.valueOf(itemId);
            records.put(itemId, record);
        }
        record.times++;
    }

    /** The records since the last call; the count starts again. */
    List<ExposureRecordDo> takeRecords() {
        List<ExposureRecordDo> list = new ArrayList<>(records.values());
        records.clear();
        return list;
    }
}
