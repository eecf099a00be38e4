package com.quavolix.eco.ui;

import android.view.View;

import com.quavolix.eco.R;
import com.quavolix.eco.event.CartFragOnResumeEventMessage;
import com.quavolix.eco.event.CartTabOnClickEventMessage;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoActivityCtrl;

import de.greenrobot.event.EventBus;

/**
 * The cart tab of the bottom bar. The cart itself is the trade page: a tap on the tab
 * ({@link CartTabOnClickEventMessage}, posted sticky by the tab bar) opens it, and the page's
 * button opens it again. Each time the tab comes to the front it says so
 * ({@link CartFragOnResumeEventMessage}), so that the host can go back to its first tab once the
 * user returns from the cart.
 */
public class CartFragment extends EcoBaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getTitleBar().setTitle(getString(R.string.cart_title));
        view.findViewById(R.id.cart_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        takeTabClick(EventBus.getDefault().removeStickyEvent(CartTabOnClickEventMessage.class));
        EventBus.getDefault().post(new CartFragOnResumeEventMessage(true));
    }

    /** The tab was tapped while this page was already there. */
    public void onEventMainThread(CartTabOnClickEventMessage event) {
        takeTabClick(EventBus.getDefault().removeStickyEvent(CartTabOnClickEventMessage.class));
    }

    private void takeTabClick(CartTabOnClickEventMessage click) {
        if (click != null && click.isClicked()) {
            openCart();
        }
    }

    private void openCart() {
        EcoActivityCtrl.getInstance().openCartPage(getActivity(), 0, 0);
    }
}
