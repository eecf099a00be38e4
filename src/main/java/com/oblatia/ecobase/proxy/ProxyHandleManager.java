/*
 * Process-wide registry of URI handles, keyed by each handle's getType value. EcoProxyStubImp
 * fills it with register and then calls findHandle for every incoming path. findHandle scans
 * handles in ascending type order and, within each handle, its path keys from 0 upward, returning
 * the first handle that lists the path exactly. getHandle, removeHandle and clearHandles act on
 * the same type keys.
 */
package com.oblatia.ecobase.proxy;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 类描述：路由管理
 */
public class ProxyHandleManager {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * Set by the first construction; any later call to the constructor throws, so only the
     * holder's instance can exist.
     */
    private static boolean created;

    private ProxyHandleManager() {
        synchronized (this) {
            if (!created)
                created = !created;
            else {
                throw new RuntimeException("ProxyHandleManager Can't be repeated to create");
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * manager lazily; the JVM runs that class initialisation once.
     */
    private static class Instance {
        public static ProxyHandleManager manager = new ProxyHandleManager();
    }

    public static ProxyHandleManager getInstance() {
        return Instance.manager;
    }

    /**
     * 路由集合
     */
    private SparseArray<AbsHandle> handles = new SparseArray<>();

    /**
     * 注册路由器
     *
     * @param handle
     * @return 是否注册成功
     */
    public boolean register(AbsHandle handle) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{handle}, this, changeRedirect, false, 3696)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{handle}, this, changeRedirect, false, 3696)).booleanValue();
        }
        boolean isRegist = false;
        if (handle == null) {
            throw new NullPointerException("handle is null");
        }
        // Registration is first-wins. With two handles that both return type 0, the first call
        // returns true, and the second returns false and leaves the first in place.
        if (handles.indexOfKey(handle.getType()) < 0) {
            handles.put(handle.getType(), handle);
            isRegist = true;
        }
        return isRegist;
    }

    /**
     * 移除路由器
     *
     * @param handleIndex 路由下标（非负）
     */
    public void removeHandle(int handleIndex) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(handleIndex)}, this, changeRedirect, false, 3697)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(handleIndex)}, this, changeRedirect, false, 3697);
            return;
        }
        // The argument is a type key, not a position in the array; removing a type that is absent
        // does nothing.
        if (handleIndex < 0) {
            throw new RuntimeException("handleIndex Not less than zero");
        }
        handles.remove(handleIndex);
    }

    /**
     * 清空所有路由
     */
    public void clearHandles() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3698)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 3698);
        } else {
            // After clearing, findHandle returns null for every path until handles are registered
            // again.
            handles.clear();
        }
    }

    /**
     * 获取路由器
     *
     * @param handleIndex 路由下标（非负）
     * @return 路由器
     */
    public AbsHandle getHandle(int handleIndex) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(handleIndex)}, this, changeRedirect, false, 3699)) {
            return (AbsHandle) PatchProxy.accessDispatch(new Object[]{new Integer(handleIndex)}, this, changeRedirect, false, 3699);
        }
        if (handleIndex < 0) {
            throw new RuntimeException("handleIndex Not less than zero");
        }
        // Returns null when no handle has that type.
        return handles.get(handleIndex);
    }

    /**
     * 查找相匹配的路由器
     *
     * @param path
     * @return 路由器
     */
    public AbsHandle findHandle(String path) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{path}, this, changeRedirect, false, 3700)) {
            return (AbsHandle) PatchProxy.accessDispatch(new Object[]{path}, this, changeRedirect, false, 3700);
        }
        AbsHandle handle = null;
        boolean found = false;
        // A null or empty path throws NullPointerException, so callers must check first, as
        // EcoProxyStubImp does.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is null");
        }
        // Example: if handles of types 0 and 1 both list "/my/cart", the type-0 handle is
        // returned, because SparseArray iterates keys in ascending order.
        for (int i = 0; i < handles.size(); i++) {
            handle = handles.valueAt(i);
            for (int j = 0; j < handle.count(); j++) {
                if (handle.getPath(j).equals(path)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        // When nothing matched, handle still holds the last one inspected, so the found flag
        // decides between it and null.
        return found ? handle : null;
    }
}
