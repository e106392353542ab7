package com.brineria.xxyydct.application;

import settings.BookSettings;

/** 旧名：与 settings.BookSettings 是同一个用户状态对象（MyApplication.m_User） */
public class NewUserInfo extends BookSettings {
}
