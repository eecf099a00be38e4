package com.oblatia.youzijie.user.manager;

public class LoginManger {
}
