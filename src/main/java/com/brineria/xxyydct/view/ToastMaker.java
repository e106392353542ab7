package com.brineria.xxyydct.view;

/** 旧名：即 app.toast.ToastUtils */
public abstract class ToastMaker extends app.toast.ToastUtils {
}
