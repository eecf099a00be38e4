package com.oblatia.youzijie.user.manager.login;

public class LocalAccountManager {
}
