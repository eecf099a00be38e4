/*
 * Builder fills one TravelerConfig field by field, and build returns that same instance, so setter
 * calls made after build still change the returned object. The fields are package-private and are
 * read directly when the account is stored. accountType starts as NORAML, so a config built
 * without a type is stored with value 0.
 */
package com.oblatia.framework.biz.ui.traveler;

/**
 * The account the app is signed in with, as offered for the next sign-in.
 */
public class TravelerConfig {
    String appName;
    AccountType accountType = AccountType.NORAML;
    String displayName;
    String avatar;
    String token;
    String userId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final TravelerConfig config = new TravelerConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAccountType(AccountType accountType) {
            config.accountType = accountType;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            config.displayName = displayName;
            return this;
        }

        public Builder setAvatar(String avatar) {
            config.avatar = avatar;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public TravelerConfig build() {
            return config;
        }
    }
}
