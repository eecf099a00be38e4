package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * One ad that a third-party SDK gave for a slot; a CRModel's {@code ads} lists them when its
 * SDK_GET report is sent.
 */
public class CrsModel implements Serializable {
}
