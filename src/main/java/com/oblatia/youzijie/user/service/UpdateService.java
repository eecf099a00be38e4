package com.oblatia.youzijie.user.service;

public class UpdateService {
}
