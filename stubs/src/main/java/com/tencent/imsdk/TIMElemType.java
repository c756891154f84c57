// Stand-in for the Tencent IM SDK (TIMElemType): kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom,
    GroupSystem
}
