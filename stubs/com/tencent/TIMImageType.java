// In-process stand-in for the Tencent IM SDK (no messaging server here): size of a stored image.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
