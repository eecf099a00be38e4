/*
 * Bridges greenrobot EventBus to one VideoEventListener. While registered, each onEventMainThread
 * overload receives its event type on the main thread and passes it to the matching listener
 * method if a listener is still set. register and unregister each change the subscription only
 * when it is in the opposite state. destroy unregisters and drops the listener so later events are
 * ignored.
 */
package com.quavolix.crsdk.video.event;

import com.oblatia.app.common.event.NetChangeEvent;
import com.oblatia.app.common.event.ScreenStatusChangeEvent;
import com.oblatia.framework.biz.event.FragmentVisibleEvent;

import de.greenrobot.event.EventBus;

public class VideoEventController {

    private VideoEventListener listener;
    private boolean registered = false;
    /**
     * A negative id turns register and unregister into no-ops, so such a controller never
     * subscribes.
     */
    private int id;


    public interface VideoEventListener {
        void onJumpToFull(JumpToFullEvent event);

        void onVideoPlayComplete(VideoPlayCompleteEvent event);

        void onBackFullScreen(BackFullScreenEvent event);

        void onFragmentVisible(FragmentVisibleEvent event);

        void onNetChange(NetChangeEvent event);

        void onScreenStatusChange(ScreenStatusChangeEvent event);

        void onNewsHomeSelected(NewsHomeSelectedEvent event);

    }

    public VideoEventController(VideoEventListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public void destroy() {
        unregister();
        listener = null;
    }

    /**
     * 注册各种事件的监听
     */
    public void register() {
        // The unlocked check is repeated inside the synchronized setRegistered, so concurrent
        // calls still register once; registering the same subscriber twice would make EventBus
        // throw.
        if (!registered)
            setRegistered(true);
    }

    /**
     * 放弃事件的监听
     */
    public void unregister() {
        if (registered)
            setRegistered(false);
    }

    private synchronized void setRegistered(boolean registered) {
        if (id < 0)
            return;
        if (registered) {
            if (!this.registered) {
                this.registered = true;
                //事件绑定
                EventBus.getDefault().register(this);
            }
        } else {
            if (this.registered) {
                this.registered = false;
                //事件解绑
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * EventBus finds these handlers by the onEventMainThread name and parameter type, so renaming
     * them stops delivery.
     */
    public void onEventMainThread(JumpToFullEvent event) {
        if (this.listener != null)
            listener.onJumpToFull(event);
    }

    public void onEventMainThread(VideoPlayCompleteEvent event) {
        if (this.listener != null)
            listener.onVideoPlayComplete(event);
    }

    public void onEventMainThread(BackFullScreenEvent event) {
        if (this.listener != null)
            listener.onBackFullScreen(event);
    }

    public void onEventMainThread(FragmentVisibleEvent event) {
        if (this.listener != null)
            listener.onFragmentVisible(event);
    }

    public void onEventMainThread(NetChangeEvent event) {
        if (this.listener != null)
            listener.onNetChange(event);
    }

    public void onEventMainThread(ScreenStatusChangeEvent event) {
        if (this.listener != null)
            listener.onScreenStatusChange(event);
    }

    public void onEventMainThread(NewsHomeSelectedEvent event) {
        if (this.listener != null)
            listener.onNewsHomeSelected(event);
    }

}
