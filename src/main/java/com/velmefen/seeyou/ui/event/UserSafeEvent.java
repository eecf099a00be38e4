package com.velmefen.seeyou.ui.event;

/**
 * Posted when the account's security settings (bound phone) changed.
 */
public class UserSafeEvent {
}
