package com.oblatia.framework.biz.event;

/**
 * Posted on the EventBus when a fragment becomes the visible one; carries its name.
 */
public class FragmentVisibleEvent {
    private String fragmentName;

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }
}
