// Stand-in for the Tencent IM SDK (TIMCallBack): result of an IM call that carries no value.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onSuccess();

    void onError(int code, String desc);
}
