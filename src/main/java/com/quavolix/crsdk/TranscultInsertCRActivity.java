/*
 * Shows one CRModel, passed in through the launch intent, as either an alert dialog or a
 * full-screen image dialog, reports the user's choice to a listener and then finishes. start()
 * stores the listener in a static field and launches the activity with the serialized model.
 * onCreate snapshots that listener, hides the title bar and reads the model, and showByTriggerType
 * then picks the dialog. Every way out of a dialog ends in finish(). onRestart, or an
 * AppBackgroundEvent delivered to onEventMainThread, dismisses whichever dialog exists and
 * finishes as well.
 */
package com.quavolix.crsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.framework.biz.event.AppBackgroundEvent;
import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class TranscultInsertCRActivity extends VelmefenActivity {

	public static final String EXTRA_INSERT_DATA = "TranscultInsertData";
    /**
     * Only one listener is held at a time: start() overwrites it, and onDestroy() sets it back
     * to null if it is still the one this activity was started with.
     */
    public static OnInsertCRListener insertCRListener;
    /**
     * Copy of the static listener taken in onCreate, so onDestroy can tell whether a newer start()
     * call has replaced it.
     */
    private OnInsertCRListener ownInsertCRListener;
	public CRModel crModel;
	public Dialog dialog;
    public XiuAlertDialog alertDialog;//弹窗视图

    /**
     * The listener is stored before startActivity so it is already in place when the new
     * instance's onCreate reads it. FLAG_ACTIVITY_NEW_TASK lets this call work from a context that
     * is not an Activity.
     */
    public static void start(final Context context, final CRModel crModel, OnInsertCRListener listener) {
	    Intent intent = new Intent();
	    intent.setClass(context,TranscultInsertCRActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra(EXTRA_INSERT_DATA, crModel);
        TranscultInsertCRActivity.insertCRListener = listener;
	    context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ownInsertCRListener = insertCRListener;
		super.onCreate(savedInstanceState);
        // overridePendingTransition exists from API level 5, hence the check; finish() applies the
        // same "none" animation on exit.
        if (Build.VERSION.SDK_INT > 4) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
		hideTitleBar();
		readModelFromIntent();
	}

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT > 4) {
            overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        }
    }

    private void hideTitleBar() {
		titleBarCommon.setVisibility(View.GONE);
	}

	/**
	 * A missing model, or one that fails the cast, finishes the activity at once without any
	 * listener callback.
	 */
	private void readModelFromIntent() {
		try {
			crModel = (CRModel) this.getIntent().getSerializableExtra(EXTRA_INSERT_DATA);
			if (crModel == null) {
				finish();
			}else{
                showByTriggerType(crModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

    public void showByTriggerType(CRModel model){
        // Only trigger_type 1 gives the alert dialog; every other value, 0 included, falls through
        // to the image dialog.
        if(model.trigger_type == 1) { // 弹窗
            showAlertDialog(model);
        } else { // 图片
            showImageDialog(model);
        }
    }

	private void showImageDialog(final CRModel model) {
		try {
			View view = View.inflate(this, R.layout.main_insert_ad_dialog, null);
			ImageView ivColse = (ImageView)view.findViewById(R.id.ivColse);
			LoaderImageView ivAD = (LoaderImageView)view.findViewById(R.id.ivAD);

            String news_image_url = null;
            // With no images the URL stays null, the size lookup is skipped, and the pen is still
            // built and displayed from a null URI.
            if(model.getImages() !=  null && model.getImages().size() != 0){
                news_image_url = model.getImages().get(0);
            }
			FrescoPainterPen pen = FrescoPainterPen.fromUri(news_image_url)
                    .setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
			if (!StringUtils.isNull(news_image_url)) {
				ImageSize imageSize = UrlUtil.getImageSize(news_image_url);
				if (imageSize != null) {
                    // Width is fixed at 300dp and height follows the image's aspect ratio with
                    // integer division. For example, if 300dp is 900px and the image is 600x400,
                    // height = 900 * 400 / 600 = 600. A reported width of 0 throws, and the catch
                    // below turns that into onDismiss and finish.
                    int width = DeviceUtils.dip2px(getApplicationContext(), 300);
					pen.setResizeWidth(width).setResizeHeight(width * imageSize.getHeight() / imageSize.getWidth());
				}
			}
            FrescoPainter.getInstance().display(ivAD, pen);

			dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
            // Tapping the image reports onClick; dialog.dismiss() then also fires the dismiss
            // listener, so finish runs twice.
            ivAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insertCRListener!=null){
                        insertCRListener.onClick(model);
                    }
                    dialog.dismiss();
                    finish();
                }
            });

            ivColse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insertCRListener != null) {
                        insertCRListener.onClose(model);
                    }
                    dialog.dismiss();
                    finish();
                }
            });

			// Any dismissal, including those made by onRestart or the background handler, finishes
			// the activity, so it never outlives its dialog.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});


            // Cancelling with the back key is reported as onClose, the same callback as the close
            // button. Cancel also dismisses the dialog, so the dismiss listener runs afterwards.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (insertCRListener != null) {
                        insertCRListener.onClose(model);
                    }
                    finish();
                }
            });

            // Posted only after the dialog is shown and wired, so a failure above sends no SHOW.
            // The alert path instead posts before building its dialog.
            CRController.getInstance().postStatics(model,ACTION.SHOW);
		} catch (Exception e) {
			e.printStackTrace();
			if (insertCRListener != null) {
				insertCRListener.onDismiss(model);
			}
			finish();
		}
	}

    private void showAlertDialog(final CRModel model) {
        try {
            CRController.getInstance().postStatics(model,ACTION.SHOW);
            alertDialog = new XiuAlertDialog(this, model.title, model.content);
            String btnOk = StringUtils.isNull(model.btn_name) ? "确定" : model.btn_name;
            alertDialog.setButtonOkText(btnOk);
            String btnCancel = StringUtils.isNull(model.cancel_btn) ? "取消" : model.cancel_btn;
            alertDialog.setButtonCancelText(btnCancel);

            //弹窗的Window不获取焦点
            this.alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            // The OK button maps to onClick and the cancel button to onDismiss, unlike the image
            // dialog's close button, which reports onClose.
            alertDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    if (insertCRListener != null) {
                        insertCRListener.onClick(model);
                    }
                    alertDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancle() {
                    if (insertCRListener != null) {
                        insertCRListener.onDismiss(model);
                    }
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (insertCRListener != null) {
                insertCRListener.onDismiss(model);
            }
            finish();
        }

    }


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (insertCRListener == ownInsertCRListener) {
            insertCRListener = null;
        }
    }

    /**
     * Coming back to this activity after it was stopped dismisses any dialog and finishes, so the
     * item is not shown again; no listener callback is made.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Same teardown as onRestart, triggered when an AppBackgroundEvent is delivered here.
	 */
	public void onEventMainThread(AppBackgroundEvent event) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
