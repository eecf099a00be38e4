package com.velmefen.seeyou.ui.event;

/**
 * Posted when the user's account bindings changed.
 */
public class UserBindEvent {
}
