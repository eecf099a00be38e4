package com.oblatia.youzijie.user.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.youzijie.common.data.AccountDO;
import com.velmefen.supportlib.BeanManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in account: kept in memory and as the one AccountDO row of the app's content
 * provider (baseDAO), so it outlives the process. Its token also goes to BeanManager, where the
 * library modules read the user's token (the guest account's as the virtual token).
 */
@Singleton
public class AccountManager implements IAccountManager<AccountDO> {

    /** AccountDO.type of the guest account. */
    public static final int TYPE_VIRTUAL = 2;

    @Inject
    BaseDAO baseDAO;

    @Inject
    Context context;

    private AccountDO account;
    private boolean loaded;
    private long lastCheckedUserId = -1;

    @Inject
    public AccountManager() {
    }

    /** The signed-in (or guest) account, or null when there is none. */
    public synchronized AccountDO getAccount() {
        if (!loaded) {
            account = baseDAO.queryFirst(AccountDO.class);
            loaded = true;
        }
        return account;
    }

    /** The account, or an empty one (user id 0) when there is none. */
    public AccountDO getUser() {
        AccountDO current = getAccount();
        return current != null ? current : new AccountDO();
    }

    /** Whether a real (not guest) account with a token is signed in. */
    @Override
    public boolean isLogin() {
        AccountDO current = getAccount();
        return current != null && current.getType() != TYPE_VIRTUAL && !TextUtils.isEmpty(current.getAuthToken());
    }

    /** The nickname, else the screen name; "" when neither. */
    @Override
    public String getNickName() {
        AccountDO user = getUser();
        if (!TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return user.getScreenName() == null ? "" : user.getScreenName();
    }

    public long getUserId() {
        return getUser().getUserId();
    }

    /** The user's identity for the avatar store: the user id. */
    public String getUserIdentity() {
        return String.valueOf(getUserId());
    }

    public String getToken() {
        return getUser().getAuthToken();
    }

    public String getUserAvatar() {
        return getUser().getAvatar();
    }

    public String getAccountName() {
        return getUser().getScreenName();
    }

    public int getAccountType() {
        return getUser().getType();
    }

    /**
     * Whether the user id differs from the one the last call saw (the first call: whether anybody
     * is signed in).
     */
    public synchronized boolean isUserChanged() {
        long userId = getUserId();
        boolean changed = lastCheckedUserId == -1 ? userId > 0 : lastCheckedUserId != userId;
        lastCheckedUserId = userId;
        return changed;
    }

    /**
     * Makes the account the signed-in one.
     *
     * @param type 0 a real account, {@link #TYPE_VIRTUAL} the guest account
     */
    public synchronized void saveAccount(AccountDO accountDO, int type) {
        if (accountDO == null) {
            return;
        }
        accountDO.setType(type);
        setAccount(accountDO);
    }

    /** Stores the account as the signed-in one (replacing the stored one). */
    public synchronized void setAccount(AccountDO accountDO) {
        baseDAO.deleteAll(AccountDO.class);
        if (accountDO != null) {
            baseDAO.insert(accountDO);
        }
        account = accountDO;
        loaded = true;
        BeanManager beans = BeanManager.getInstance();
        if (accountDO == null) {
            beans.saveUserToken(context, "");
        } else if (accountDO.getType() == TYPE_VIRTUAL) {
            beans.saveUserVirtualToken(context, accountDO.getAuthToken());
        } else {
            beans.saveUserToken(context, accountDO.getAuthToken());
        }
    }

    /** Sets the id of the account (a new one when nobody is signed in). */
    public synchronized void setUserId(long userId) {
        AccountDO current = getAccount();
        if (current == null) {
            current = new AccountDO();
        }
        current.setUserId(userId);
        setAccount(current);
    }

    /** Signs the account out: nothing stays stored. */
    public synchronized void logout() {
        setAccount(null);
    }
}
