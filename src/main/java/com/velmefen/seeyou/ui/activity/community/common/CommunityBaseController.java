/*
 * Submits HTTP tasks for community screens through the inherited task submission and can wrap them
 * in a modal spinner dialog. runCommunityTask files a task under the community group with no
 * dialog. runWithProgress builds the task and attaches start and finish hooks only when a dialog
 * can be shown.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.app.common.controller.SeeyouController;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.common.task.task.TaskMiniExt;
import com.oblatia.sdk.core.StringUtils;

public class CommunityBaseController extends SeeyouController {

    protected void runCommunityTask(String runName, HttpRunnable run) {
        // Passing a null context makes the dialog branch below skip, so these tasks run with no
        // visible progress.
        runWithProgress(null, null, "community", runName, run);
    }

    protected void runWithProgress(Activity context, final String msg, String taskGroup, final String taskName, HttpRunnable run) {
        TaskBuilder builder = new TaskBuilder(taskGroup, taskName, run);
        // A dialog needs both an Activity to attach to and a non-empty message; otherwise the task
        // is built without the extension hooks.
        if (context != null && !StringUtils.isNull(msg)) {
            final ProgressDialog progress = new ProgressDialog(context);

            builder.setTaskExt(new TaskMiniExt() {
                @Override
                public void onStart(CmpTask info) {
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Touching outside does not dismiss it, so the spinner stays up until onFinish
                    // dismisses it.
                    progress.setCanceledOnTouchOutside(false);
                    progress.setMessage(msg);
                    progress.show();
                }

                @Override
                public void onFinish(CmpTask info) {
                    progress.dismiss();
                }
            });
        }
        super.submitTask(builder.build().setRunMode(1));
    }
}
