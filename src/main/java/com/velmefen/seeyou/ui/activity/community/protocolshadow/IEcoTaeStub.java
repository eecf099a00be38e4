package com.velmefen.seeyou.ui.activity.community.protocolshadow;

public interface IEcoTaeStub {
}
