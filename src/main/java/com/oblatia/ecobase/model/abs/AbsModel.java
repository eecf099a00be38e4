package com.oblatia.ecobase.model.abs;

/**
 * Marks a presenter's model.
 */
public interface AbsModel {
}
