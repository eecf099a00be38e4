package com.quavolix.crsdk.video.event;

/** The full-screen video was left; the list's player takes over again. */
public class BackFullScreenEvent {
}
