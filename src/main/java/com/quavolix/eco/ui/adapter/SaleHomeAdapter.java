/*
 * Backs a ViewPager of sale pages with a list of SaleHomeDo entries, each holding a type and a
 * fragment that is built when first needed. getItem builds a page's fragment through
 * EcoFragmentFactory from the entry's redirect_url the first time the pager asks for it, then
 * stores it in the entry so later calls reuse it. Pages leaving the pager are hidden rather than
 * detached and are shown again in instantiateItem, so their fragments stay in the FragmentManager.
 * updatePages merges a new list into the kept one and then calls notifyDataSetChanged. Most
 * methods first offer the call to PatchProxy through patchRedirect and return its result when it
 * reports support.
 */
package com.quavolix.eco.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quavolix.eco.model.SaleHomeDo;
import com.quavolix.eco.ui.factory.EcoFragmentFactory;
import com.quavolix.eco.ui.sale.SaleChannelFragment;
import com.quavolix.eco.ui.view.OnChangeModelListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class SaleHomeAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect patchRedirect;


    public LinkedList<SaleHomeDo> getHomeItems() {
        return homeItems;
    }

    public FragmentManager fragmentManager;


    /**
     * The same list object passed to the constructor. getHomeItems exposes it, and replaceItems
     * and updatePages change it in place, so the caller's list changes with them.
     */
    private LinkedList<SaleHomeDo> homeItems;
    /**
     * Passed to SaleChannelFragment pages only when getItem first creates them, so it must be set
     * before pages are built to reach them.
     */
    private OnChangeModelListener changeModelListener;

    /**
     * Does not notify the pager, so a caller must call notifyDataSetChanged afterwards for the new
     * count and titles to show. Entries are replaced whole, and their cached fragments go with
     * them.
     */
    public void replaceItems(LinkedList<SaleHomeDo> mHomeItems){
        if (patchRedirect!=null&&PatchProxy.isSupport(new Object[]{mHomeItems}, this, patchRedirect, false, 2573)){
            PatchProxy.accessDispatchVoid(new Object[]{mHomeItems}, this, patchRedirect, false, 2573);
            return;
        }
        getHomeItems().clear();
        getHomeItems().addAll(mHomeItems);


    }

    /**
     * Merges by position. For indexes both lists share, only typeDo is copied, so those entries
     * keep their fragments. Extra old entries are dropped and extra new ones are appended.
     */
    public void updatePages(ViewPager viewPager,LinkedList<SaleHomeDo> mHomeItems){
        if (patchRedirect!=null&&PatchProxy.isSupport(new Object[]{viewPager,mHomeItems}, this, patchRedirect, false, 2574)){
            PatchProxy.accessDispatchVoid(new Object[]{viewPager,mHomeItems}, this, patchRedirect, false, 2574);
            return;
        }
        // Shrinking example with 5 kept items and 3 new ones: indexes 0 to 2 take the new types.
        // At i=3, item 3 is removed and the list shrinks to 4, so i comes back to 3 and removes
        // the old item 4. The list is now 3 long, 3 is not below 3, and the loop ends.
        if(mHomeItems.size()<homeItems.size()){
            for(int i=0;i<homeItems.size();i++){
                if(i<mHomeItems.size()){
                    homeItems.get(i).typeDo = mHomeItems.get(i).typeDo;

                }else{
                    // destroyItem here only hides the fragment. The removal below takes it out of
                    // the FragmentManager, and executePendingTransactions runs that removal at
                    // once instead of queueing it behind notifyDataSetChanged.
                    destroyItem(viewPager,i,homeItems.get(i).fragment);
                    Fragment removed = homeItems.get(i).fragment;
                    if (removed != null) {
                        fragmentManager.beginTransaction().remove(removed).commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                    homeItems.remove(i);
                    // the next item has moved to index i
                    i--;
                }

            }

        }else if(mHomeItems.size()==homeItems.size()){
            for(int i=0;i<homeItems.size();i++){
                homeItems.get(i).typeDo = mHomeItems.get(i).typeDo;
            }
        }else{
            for(int i=0;i<mHomeItems.size();i++){
                if(i<homeItems.size()){
                    homeItems.get(i).typeDo = mHomeItems.get(i).typeDo;
                }else{
                    // Appended entries are the caller's own objects; where their fragment is null,
                    // getItem builds it when the pager reaches that position.
                    homeItems.add(mHomeItems.get(i));
                }

            }
        }


        // Runs after every branch, including the equal-size one, so the pager rereads the count
        // and titles.
        notifyDataSetChanged();

    }
    /**
     * The FragmentManager is also kept in a field because destroyItem, instantiateItem and
     * updatePages run their own hide, show and remove transactions on it.
     */
    public SaleHomeAdapter(FragmentManager supportFragmentManager, LinkedList<SaleHomeDo> mHomeItems) {
        super(supportFragmentManager);
        this.fragmentManager = supportFragmentManager;
        homeItems = mHomeItems;


    }

    public void setChangeModelListener(OnChangeModelListener changeModelListener) {
        this.changeModelListener = changeModelListener;
    }
    /**
     * FragmentPagerAdapter calls this only when its instantiateItem finds no fragment already
     * added for the position. On the first build, the position is written into typeDo, and channel
     * pages receive the type and the listener.
     */
    @Override
    public Fragment getItem(int position) {
        if (patchRedirect!=null&& PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 2575)){
            return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 2575);
        }
        SaleHomeDo shd = homeItems.get(position);
        if (shd.fragment == null){
            shd.fragment = EcoFragmentFactory.getInstance().getFragment(shd.typeDo.redirect_url);
            shd.typeDo.position = position;
            if (shd.fragment instanceof SaleChannelFragment){
                ((SaleChannelFragment) shd.fragment).setChannelType(shd.typeDo);
                ((SaleChannelFragment)shd.fragment).setChangeModelListener(changeModelListener);
            }
         }
        return homeItems.get(position).fragment;
    }


    @Override
    public int getCount() {
        if (patchRedirect!=null&& PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2576)){
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2576);
        }
        return getHomeItems().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (patchRedirect!=null&& PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 2577)){
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 2577);
        }
        // A position out of range gives null instead of throwing.
        if(position >= 0 && position < getHomeItems().size()) {
            return getHomeItems().get(position).typeDo.channel_name;
        }
        return null;
    }
    /**
     * Replaces the base detach with a hide and does not call the base method, so the fragment and
     * its view stay in the manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (patchRedirect!=null&& PatchProxy.isSupport(new Object[]{container,position,object}, this, patchRedirect, false, 2578)){
            PatchProxy.accessDispatchVoid(new Object[]{container,position,object}, this, patchRedirect, false, 2578);
            return;
        }
        Fragment fragment = getHomeItems().get(position).fragment;
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The base method finds or adds the fragment, and the show here undoes the hide from
     * destroyItem when a page comes back.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (patchRedirect!=null&& PatchProxy.isSupport(new Object[]{container,position}, this, patchRedirect, false, 2579)){
            return (Object) PatchProxy.accessDispatch(new Object[]{container,position}, this, patchRedirect, false, 2579);
        }
        Fragment fragment = (Fragment) super.instantiateItem(container, position);//获取已存在的fragment。为空则创建新的fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

}
