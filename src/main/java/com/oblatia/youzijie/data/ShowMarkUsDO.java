/*
 * Holds a switchable prompt's settings: whether it is on, plus its content, confirm and cancel
 * texts. It is stored as a BaseDO and exposed through plain getters and setters over public
 * fields.
 */
package com.oblatia.youzijie.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.oblatia.sdk.common.database.BaseDO;

public class ShowMarkUsDO extends BaseDO {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean status;//是否开启
    public String cancel_text;//取消文案
    public String confirm_text;//确定文案
    public String content;//提示文案

    public ShowMarkUsDO() {
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCancel_text() {
        return cancel_text;
    }

    public void setCancel_text(String cancel_text) {
        this.cancel_text = cancel_text;
    }

    public String getConfirm_text() {
        return confirm_text;
    }

    public void setConfirm_text(String confirm_text) {
        this.confirm_text = confirm_text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
