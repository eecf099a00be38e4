/*
 * Fetches and submits user feedback through the injected FeedBackManagerNew and reports each
 * outcome as an event on the default EventBus instead of returning it. requestFeedBack and
 * postFeedBack each run their HTTP call inside a task given to submitNetworkTask. They read an
 * EncryptDO response, decrypt its data first when mode is 1, and parse the JSON into
 * QuestionReportDO types. checkFeedBackInput is the synchronous gate meant to run before
 * postFeedBack: it shows a toast for the first problem it finds and returns false.
 * enterFeedBackActivity only posts a marker event.
 */
package com.oblatia.youzijie.user.controller.my;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.common.app.AppEnv;
import com.oblatia.youzijie.common.data.EncryptDO;
import com.oblatia.youzijie.common.data.ErrorDO;
import com.oblatia.youzijie.common.utils.HttpUtils;
import com.oblatia.youzijie.user.R;
import com.oblatia.youzijie.user.controller.PsUserController;
import com.oblatia.youzijie.user.data.QuestionReportDO;
import com.oblatia.youzijie.user.manager.my.FeedBackManagerNew;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class FeedBackControllerNew extends PsUserController {

    public static ChangeQuickRedirect patchRedirect;
    @Inject
    FeedBackManagerNew feedBackManagerNew;

    /**
     * Always ends by posting a GetFeedBackEvent, and echoes isLoading and isRefresh back so the
     * subscriber can tell which kind of load this answers.
     */
    public void requestFeedBack(final String lastId, final String completely, final boolean isLoading, final boolean isRefresh) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{lastId, completely, new Boolean(isLoading), new Boolean(isRefresh)}, this, patchRedirect, false, 1126)) {
            PatchProxy.accessDispatchVoid(new Object[]{lastId, completely, new Boolean(isLoading), new Boolean(isRefresh)}, this, patchRedirect, false, 1126);
            return;
        }
        submitNetworkTask("get-feedback-new", new HttpRunnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1124)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1124);
                    return;
                }
                QuestionReportDO questionReportDO = null;
                // lastId and completely are passed through unchanged to the manager, which builds
                // the request.
                HttpResult questionReportDOHttpResult = feedBackManagerNew.getFeedBack(getHttpHelper(), lastId, completely);
                try {
                    // Success is judged here only by error_code being 0. A null result or a
                    // non-zero code leaves questionReportDO null.
                    if (questionReportDOHttpResult != null && ((EncryptDO) questionReportDOHttpResult.getResult()).error_code == 0) {
                        // mode 1: the payload is encrypted
                        if (((EncryptDO) questionReportDOHttpResult.getResult()).mode == 1) {
                            // Mode 1 means the data string must be decrypted before it is JSON.
                            // Any other mode parses data directly as JSON.
                            String data = HttpUtils.decrypt(((EncryptDO) questionReportDOHttpResult.getResult()).data);
                            LogUtils.debug("get-feedback-new decrypt result: ", data);
                            questionReportDO = JSON.parseObject(data, QuestionReportDO.class);
                        } else {
                            questionReportDO = JSON.parseObject(((EncryptDO) questionReportDOHttpResult.getResult()).data, QuestionReportDO.class);
                        }
                    }
                } catch (Exception ex) {
                    // A failed cast, decrypt or parse is only printed. questionReportDO stays
                    // null, and the event below is still posted.
                    ex.printStackTrace();
                }
                // Posted on every path that reaches here, so a null feedBack in the event is how a
                // subscriber sees a failure.
                EventBus.getDefault().post(new GetFeedBackEvent(questionReportDO, isLoading, isRefresh));
            }
        });
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. For example,
     * questionType 2, qq "12345" and phone "" stop at the contact check with one toast and return
     * false. questionType -1 means no type was chosen. The method returns true only when every
     * check passes and a network is available.
     */
    public boolean checkFeedBackInput(String content, String qq, String phone, int questionType) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{content, qq, phone, new Integer(questionType)}, this, patchRedirect, false, 1127)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content, qq, phone, new Integer(questionType)}, this, patchRedirect, false, 1127);
        }
        if (-1 == questionType) {
            ToastUtils.show(AppEnv.context, "请选择您要反馈的问题类型哦~");
        } else if (StringToolUtils.isEmpty(qq) || StringToolUtils.isEmpty(phone)) {
            ToastUtils.show(AppEnv.context, "为更好的解决你的问题，请填写两种联系方式哦~");
        } else if (!StringToolUtils.isEmpty(phone) && !StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(AppEnv.context, "电话号码格式不正确~");
        } else if (StringToolUtils.isEmpty(qq) || StringUtils.isQQ(qq)) {
            if (StringToolUtils.isEmpty(content)) {
                ToastUtils.show(AppEnv.context, "请输入反馈内容~");
            } else {
                // A network check is the last step, so a user with valid input but no connection
                // sees a network toast rather than a send attempt.
                if (!NetWorkStatusUtil.isNetworkAvailable(AppEnv.context)) {
                    ToastUtils.showRes(AppEnv.context, R.string.network_broken);
                } else {
                    return true;
                }
            }
        } else {
            ToastUtils.show(AppEnv.context, "QQ格式不正确~");
        }
        return false;
    }

    /**
     * Expects checkFeedBackInput to have passed first; this method does no validation itself.
     * resultList is passed as-is to the manager.
     */
    public void postFeedBack(final String qq, final String phone, final String content, final int questionType, final List<String> resultList) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{qq, phone, content, new Integer(questionType), resultList}, this, patchRedirect, false, 1128)) {
            PatchProxy.accessDispatchVoid(new Object[]{qq, phone, content, new Integer(questionType), resultList}, this, patchRedirect, false, 1128);
            return;
        }
        submitNetworkTask("post-feedback-new", new HttpRunnable() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1125)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1125);
                    return;
                }
                HttpResult result = feedBackManagerNew.postFeedBack(getHttpHelper(), qq, phone, content, questionType, resultList);
                try {
                    // Unlike requestFeedBack, this path also needs result.isSuccess() to be true,
                    // as well as error_code 0.
                    if (result != null && result.isSuccess() && ((EncryptDO) result.getResult()).error_code == 0) {
                        QuestionReportDO.DataDO data = null;
                        if (((EncryptDO) result.getResult()).mode == 1) {
                            String data1 = HttpUtils.decrypt(((EncryptDO) result.getResult()).data);
                            LogUtils.debug("post-feedback-new decrypt result: ", data1);
                            // The response body here is a single QuestionReportDO.DataDO, not a
                            // whole QuestionReportDO.
                            data = JSON.parseObject(data1, QuestionReportDO.DataDO.class);
                        } else {
                            data = JSON.parseObject(((EncryptDO) result.getResult()).data, QuestionReportDO.DataDO.class);
                        }
                        EventBus.getDefault().post(new PostFeedBackEvent(true, data, null));
                    } else {
                        // The error message is parsed as ErrorDO JSON. When no result came back at
                        // all, the event carries a null error.
                        ErrorDO error = result == null ? null : JSON.parseObject(result.getErrorMessage(), ErrorDO.class);
                        EventBus.getDefault().post(new PostFeedBackEvent(false, null, error));
                    }
                } catch (Exception ex) {
                    // If decrypting or parsing throws, no PostFeedBackEvent is posted at all, so a
                    // subscriber waiting for one gets nothing.
                    ex.printStackTrace();
                }
            }
        });
    }

    public void enterFeedBackActivity() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1129)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 1129);
            return;
        }
        // Has no payload; whoever subscribes to EnterFeedBackActivityEvent decides what happens.
        EventBus.getDefault().post(new EnterFeedBackActivityEvent());
    }

    public static class EnterFeedBackActivityEvent {
    }

    /**
     * When success is true, data is set and error is null. When it is false, data is null and error
     * is set, unless no result came back at all.
     */
    public static class PostFeedBackEvent {
        public boolean success;
        public ErrorDO error;
        public QuestionReportDO.DataDO data;

        public PostFeedBackEvent(boolean success, QuestionReportDO.DataDO data, ErrorDO error) {
            this.success = success;
            this.error = error;
            this.data = data;
        }
    }

    /**
     * feedBack is null whenever the fetch failed or could not be parsed; isLoading and isRefresh
     * are the values passed to requestFeedBack.
     */
    public static class GetFeedBackEvent {
        public QuestionReportDO feedBack;
        public boolean isLoading;
        public boolean isRefresh;

        public GetFeedBackEvent(QuestionReportDO feedBack, boolean isLoading, boolean isRefresh) {
            this.feedBack = feedBack;
            this.isLoading = isLoading;
            this.isRefresh = isRefresh;
        }
    }
}
