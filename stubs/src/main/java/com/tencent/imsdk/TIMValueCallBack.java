// Stand-in for the Tencent IM SDK (TIMValueCallBack): result of an IM call that carries a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String desc);
}
