package com.oblatia.framework.share;

import java.util.Map;

/**
 * Outcome of {@link SocialService#getUserInfo}: the platform's profile ("screen_name" or
 * "nickname", "gender" or "sex", "access_token"...).
 */
public interface GetDataListener {
    void onStart();

    void onComplete(int code, Map<String, String> data);

    void onError(int code, String message);

    void onCancel();
}
