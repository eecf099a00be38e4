package com.quavolix.crsdk.video.event;

/** The news home tab was chosen; its videos may play. */
public class NewsHomeSelectedEvent {
}
