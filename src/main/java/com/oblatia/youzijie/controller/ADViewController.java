package com.oblatia.youzijie.controller;

public class ADViewController {
}
