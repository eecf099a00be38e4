package com.oblatia.framework.biz.ui.webview.protocol.impl.web;

/**
 * Load statistics of a pushed web page, carried by the jump that opens it.
 */
public class PageLoadStatistics {
}
