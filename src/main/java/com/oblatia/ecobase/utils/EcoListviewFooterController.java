/*
 * Manages the "load more" footer of list views through one shared instance that caches the
 * subviews of the footer it last inflated. createFooterView inflates the built-in layout and
 * caches its progress bar, text, normal layout, image and divider line. createFooterViewFromLayout
 * inflates a caller's layout and caches only the progress bar and text. updateFooterState looks up
 * the text and progress bar again in the view it is given, so it works on any footer.
 * setImageVisibility and loadFooterImage use the cached image, which only createFooterView sets,
 * and releaseViews drops every cached reference.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class EcoListviewFooterController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers, so creating a second footer through this instance replaces the cached
     * views of the first.
     */
    private static EcoListviewFooterController instance;
    private View footerView;
    private LoaderImageView footerImage;
    private View footerLine;
    private TextView loadMoreText;
    private LinearLayout normalLayout;
    private ProgressBar progressBar;

    /**
     * SHOW_IMG has no branch in updateFooterState: the footer and its text become visible, but the
     * text and progress bar keep their previous state.
     */
    public enum ListViewFooterState {
        NORMAL,
        LOADING,
        COMPLETE,
        ERROR,
        SHOW_IMG;
        
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static EcoListviewFooterController getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3969)) {
            return (EcoListviewFooterController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3969);
        } else if (instance == null) {
            instance = new EcoListviewFooterController();
        }
        return instance;
    }

    public View createFooterView(LayoutInflater inflater) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater}, this, changeQuickRedirect, false, 3970)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater}, this, changeQuickRedirect, false, 3970);
        }
        // Inflated with no parent, so the returned view is not attached anywhere until the caller
        // adds it to a list.
        this.footerView = inflater.inflate(R.layout.eco_listfooter_more, null, false);
        this.progressBar = (ProgressBar) this.footerView.findViewById(R.id.pull_to_refresh_progress);
        this.loadMoreText = (TextView) this.footerView.findViewById(R.id.load_more);
        this.normalLayout = (LinearLayout) this.footerView.findViewById(R.id.normal_ly);
        this.footerImage = (LoaderImageView) this.footerView.findViewById(R.id.footer_loader_image);
        this.footerLine = this.footerView.findViewById(R.id.img_footer_line);
        return this.footerView;
    }

    public View createFooterViewFromLayout(LayoutInflater inflater, int footerViewLayout) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, Integer.valueOf(footerViewLayout)}, this, changeQuickRedirect, false, 3971)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, Integer.valueOf(footerViewLayout)}, this, changeQuickRedirect, false, 3971);
        }
        try {
            // If inflation fails, the error is printed and the previously cached footerView is
            // returned, which may be null.
            this.footerView = inflater.inflate(footerViewLayout, null);
            this.progressBar = (ProgressBar) this.footerView.findViewById(R.id.pull_to_refresh_progress);
            this.loadMoreText = (TextView) this.footerView.findViewById(R.id.load_more);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.footerView;
    }

    /**
     * A null view is ignored, and GONE also removes the footer's space from the layout.
     */
    public void hideView(View view) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3972)) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 3972);
    }

    /**
     * The image, line and normal layout references are cleared as well, so loadFooterImage does
     * nothing until createFooterView is called again.
     */
    public void releaseViews() {
        this.footerView = null;
        this.progressBar = null;
        this.loadMoreText = null;
        this.footerImage = null;
        this.footerLine = null;
        this.normalLayout = null;
    }

    /**
     * Does nothing until createFooterView has cached the image view.
     */
    public void setImageVisibility(int visibility) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 3973)) {
            if (this.footerImage != null) {
                this.footerImage.setVisibility(visibility);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 3973);
    }

    public void updateFooterState(View view, ListViewFooterState state, String content) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view, state, content}, this, changeQuickRedirect, false, 3974)) {
            try {
                // The lookups are repeated on the given view each time and overwrite the cached
                // references; a view without these ids raises an exception, which is caught and
                // printed.
                this.loadMoreText = (TextView) view.findViewById(R.id.load_more);
                this.progressBar = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
                view.setVisibility(View.VISIBLE);
                this.loadMoreText.setVisibility(View.VISIBLE);
                // NORMAL clears the text and uses INVISIBLE, so the footer keeps its height
                // without showing progress.
                if (state == ListViewFooterState.NORMAL) {
                    this.loadMoreText.setText("");
                    this.progressBar.setVisibility(View.INVISIBLE);
                } else if (state == ListViewFooterState.LOADING) {
                    // Each state shows content when it is non-empty and its own built-in message
                    // otherwise; only LOADING shows the progress bar.
                    if (StringUtils.isEmpty(content)) {
                        this.loadMoreText.setText("正在加载更多...");
                    } else {
                        this.loadMoreText.setText(content);
                    }
                    this.progressBar.setVisibility(View.VISIBLE);
                } else if (state == ListViewFooterState.COMPLETE) {
                    if (StringUtils.isEmpty(content)) {
                        this.loadMoreText.setText("没有更多数据啦~");
                    } else {
                        this.loadMoreText.setText(content);
                    }
                    this.progressBar.setVisibility(View.INVISIBLE);
                } else if (state == ListViewFooterState.ERROR) {
                    if (StringUtils.isEmpty(content)) {
                        this.loadMoreText.setText("加载失败！");
                    } else {
                        this.loadMoreText.setText(content);
                    }
                    this.progressBar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{view, state, content}, this, changeQuickRedirect, false, 3974);
        }
    }

    public void loadFooterImage(Context cntext, String url) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{cntext, url}, this, changeQuickRedirect, false, 3975)) {
            // Needs the cached layout and image from createFooterView; without them the call does
            // nothing.
            if (this.normalLayout != null && this.footerImage != null) {
                // An empty url hides both the divider line and the image instead of loading
                // anything.
                if (StringUtils.isEmpty(url)) {
                    this.footerLine.setVisibility(View.GONE);
                    this.footerImage.setVisibility(View.GONE);
                    return;
                }
                this.footerLine.setVisibility(View.VISIBLE);
                this.footerImage.setVisibility(View.VISIBLE);
                int screenWidth = DeviceUtils.getScreenWidth(cntext);
                int screenHeight;
                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.footerImage.getLayoutParams();
                // params is the same object getLayoutParams returns, so both the width set here
                // and the height set below take effect on requestLayout.
                this.footerImage.getLayoutParams().width = screenWidth;
                // width and height encoded in the image url
                int[] arrWH = UrlUtil.getImageSize(url);
                // The image spans the screen width, and its height is scaled from the size in the
                // url. For a 750x300 image on a 1080-pixel screen, the height is 300 * 1080 / 750
                // = 432 pixels, using integer division. Without a two-element size, the height
                // falls back to 100dp.
                if (arrWH == null || arrWH.length != 2) {
                    screenHeight = DeviceUtils.dip2px(cntext, 100.0f);
                    params.height = screenHeight;
                } else {
                    screenHeight = (arrWH[1] * screenWidth) / arrWH[0];
                    params.height = screenHeight;
                }
                this.footerImage.requestLayout();
                if (!StringUtils.isEmpty(url)) {
                    // The width and height computed above are also passed to ImageLoader.
                    ImageLoader.getInstance().loadImage(cntext, this.footerImage, url, (int) R.drawable.apk_quavolix_two, (int) R.drawable.apk_remind_noimage, (int) R.drawable.apk_quavolix_two, (int) R.color.bg_transparent, false, screenWidth, screenHeight, null);
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{cntext, url}, this, changeQuickRedirect, false, 3975);
        }
    }
}
