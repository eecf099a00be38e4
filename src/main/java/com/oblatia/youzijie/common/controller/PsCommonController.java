package com.oblatia.youzijie.common.controller;

public class PsCommonController {
}
