// Stand-in for the cipher behind the app's hidden strings: it decodes nothing and returns data as given.
package com.uelink.game;

public class StringCipher {
    public static String decrypt(String data, String key) {
        return data;
    }
}
