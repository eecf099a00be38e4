/*
 * Hosts the left menu list: it inflates the layout, puts a MainLeftMenuAdapter over its own groups
 * list, and forwards row taps to the host activity, which must implement IMainMenuListener. After
 * setup it asks the injected controller to refresh the menu. onEventMainThread handles
 * MainMenuEvent: it replaces the groups, remembers the latest open flag, and posts a
 * DrawerLockModeEventMessage for the drawer. Android calls onAttach before onActivityCreated, so
 * the listener is set before the click handler exists.
 */
package com.oblatia.youzijie.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavolix.eco.event.DrawerLockModeEventMessage;
import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.quavolix.eco.slidingmenu.IMainMenuListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.ui.PsFragment;
import com.oblatia.youzijie.controller.MainLeftMenuController;
import com.oblatia.youzijie.event.MainMenuEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainLeftMenuFragment extends PsFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach from the host activity. The click handler skips the callback while this is
     * null.
     */
    IMainMenuListener menuListener;
    /**
     * Filled through the inject adapter. onActivityCreated uses it with no null check, so
     * injection must happen before that callback.
     */
    @Inject MainLeftMenuController mainLeftMenuController;

    ListView menuList;
    MainLeftMenuAdapter adapter;
    /**
     * This same list object is given to the adapter, so event handling changes it in place rather
     * than replacing it.
     */
    List<EcoCatelogGroupDO> groups = new ArrayList<EcoCatelogGroupDO>();
    /** The latest tab change's say: whether the current tab is the sale tab. */
    private boolean open = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4953)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4953);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with the activity's inflater and no parent. The value returned by
        // super.onCreateView is not used.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_main_left_menu, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4954)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4954);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in onCreateView, which holds the list.
        menuList = (ListView) getView().findViewById(R.id.lv_menu);
        adapter = new MainLeftMenuAdapter(getActivity(), groups);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4952)) {
                    PatchProxy.accessDispatchVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4952);
                    return;
                }
                if (menuListener != null) {
                    // Passes the tapped group and its position to the host. This handler does not
                    // change the adapter's highlighted row.
                    menuListener.onMenuItemClick(adapter.getGroup(position), position);
                }
            }
        });
        // Runs after the adapter exists, so a MainMenuEvent handled afterwards can call
        // notifyDataSetChanged on it.
        mainLeftMenuController.refreshMenu(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4955)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 4955);
            return;
        }
        super.onAttach(activity);
        // The cast fails right at attach when the host lacks the interface. The exception is
        // rethrown with the activity named in its message.
        try {
            menuListener = (IMainMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement IMainMenuListener");
        }
    }

    public void onEventMainThread(MainMenuEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 4956)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 4956);
            return;
        }
        DrawerLockModeEventMessage drawerLockModeEventMessage = new DrawerLockModeEventMessage();
        // A null groups field keeps the current list, and a null open field keeps the last flag,
        // so an event can update either one alone.
        if (event.groups != null) {
            groups.clear();
            groups.addAll(event.groups);
            adapter.notifyDataSetChanged();
        }
        if (event.open != null) {
            // The Boolean is unboxed and stored, so later events that carry no open value still
            // use this one.
            open = event.open;
        }
        // unlocked while the sale tab shows and the menu has groups, else locked closed
        drawerLockModeEventMessage.setLockMode(open && !groups.isEmpty() ? 0 : 1);
        // Sent for every event, so the drawer lock always follows the latest one.
        EventBus.getDefault().post(drawerLockModeEventMessage);
    }
}
