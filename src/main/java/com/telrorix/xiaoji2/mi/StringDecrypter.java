/*
 * Decrypts a string through StringCipher using one fixed key held in this class.
 */
package com.telrorix.xiaoji2.mi;

import com.uelink.game.StringCipher;

/**
 * 字符串解密工具类
 */
public final class StringDecrypter {

    /**
     * 解密处理
     */
    public static String decrypt(String data) {
        return StringCipher.decrypt(data, "i3VLf$6y@KBx");
    }
}
