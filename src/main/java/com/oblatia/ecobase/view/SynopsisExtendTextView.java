/*
 * Shows a description text with an arrow, and clicking rl_main toggles the text between 3 and 10
 * maximum lines. setArrowText sets the text, then waits for one global layout pass to decide from
 * the text's line layout whether the arrow is shown. Each toggle swaps the arrow icon, requests
 * layout and posts an UpdateSpecialHeaderEventMessage on the default EventBus, so subscribers can
 * react to the size change.
 */
package com.oblatia.ecobase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.event.UpdateSpecialHeaderEventMessage;

import de.greenrobot.event.EventBus;

public class SynopsisExtendTextView extends RelativeLayout implements View.OnClickListener{
	private View contentView;
    private RelativeLayout clickLayout;
    private TextView descriptionText = null;
    private ImageView arrowImage = null;
    /**
     * True selects collapsedMaxLines; it is flipped on every click before the new limit is
     * applied.
     */
    private boolean collapsed = true;
    private final int collapsedMaxLines = 3;
    private final int expandedMaxLines = 10;
    private ViewTreeObserver treeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SynopsisExtendTextView(Context context) {
        super(context);
        initView(context);
    }

    public SynopsisExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_description_view, this);
        clickLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main);
        descriptionText = (TextView) contentView.findViewById(R.id.session_des_tv);
        arrowImage = (ImageView) contentView.findViewById(R.id.session_des_arrow_iv);
        showDownArrow();
        clickLayout.setOnClickListener(this);
        collapsed = true;
    }

    /**
     * removeOnGlobalLayoutListener exists only from API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setArrowText(String sentedText) {
        descriptionText.setText(sentedText);
        treeObserver = descriptionText.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Unregister the listener and do initial state update once the layout has been computed.
            @Override
            public void onGlobalLayout() {
            	// Removal uses the current observer rather than treeObserver, and it happens
            	// first, so later layouts, including those caused by toggling, do not recompute
            	// the arrow.
            	descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateArrowVisibility();
            }
        };
        treeObserver.addOnGlobalLayoutListener(layoutListener);
    }
    
    public void setArrowTextColor(int color){
    	// The argument is a color resource id, resolved through the resources.
    	if(descriptionText != null) descriptionText.setTextColor(getResources().getColor(color));
    }

    private void updateArrowVisibility() {
        Layout layout = descriptionText.getLayout();
        // Before the first layout there is no Layout, so the arrow stays as it was.
        if (layout != null) {
            int lineCount = layout.getLineCount();
            // Exactly three lines need the arrow only if the last line is ellipsized, meaning text
            // was cut; more than three lines always show it, and fewer hide it.
            if (lineCount == 3) {
                /*  check if ellipsized  */
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    arrowImage.setVisibility(VISIBLE);
                } else {
                    arrowImage.setVisibility(GONE);
                }
            } else if (lineCount > 3) {
                arrowImage.setVisibility(VISIBLE);
            } else {
                arrowImage.setVisibility(GONE);
            }
        }
    }

    private void showDownArrow() {
    	if(arrowImage != null){
            arrowImage.setImageResource(R.drawable.apk_b2c_ic_more);
    	}
    }
    
    private void showUpArrow() {
    	if(arrowImage != null){
            arrowImage.setImageResource(R.drawable.apk_b2c_ic_more_up);
    	}
    }

    private void applyMaxLines(int maxLines) {
    	// Any limit other than collapsedMaxLines counts as expanded and shows the up arrow.
    	if(maxLines == collapsedMaxLines){
        	showDownArrow();
        }else{
        	showUpArrow();
        }
        descriptionText.setMaxLines(maxLines);
        requestLayout();
        // A new event is posted on every toggle, whether expanding or collapsing.
        EventBus.getDefault().post(new UpdateSpecialHeaderEventMessage(true));

    }

    @Override
    public void onClick(View v) {
        toggleExpanded();
    }

    private void toggleExpanded() {
        collapsed = !collapsed;

        if (collapsed) {
            applyMaxLines(collapsedMaxLines);
        } else {
            applyMaxLines(expandedMaxLines);
        }
    }
}
