package com.dralevel.common.security.utils;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * Stand-in for the maker's common password utilities: decrypts a password that an operator
 * encrypted with jasypt under the key in the environment variable PASSWORD_KEY.
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    /**
     * @param encrypted the password as jasypt's default encryptor wrote it, or null
     * @return the plain password, or null when none is given
     */
    public static char[] decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(System.getenv("PASSWORD_KEY"));
        return encryptor.decrypt(encrypted).toCharArray();
    }
}
