package com.oblatia.ecobase.view.abs;

/**
 * Marks the view a presenter works for.
 */
public interface IBaseView {
}
