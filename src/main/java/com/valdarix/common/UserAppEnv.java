package com.valdarix.common;

import com.valdarix.common.utils.AESCrypt;

/**
 * The app's encoders, reached by a command number.
 */
public class UserAppEnv {
    /** Encodes the parameters of a pay server request. */
    private static final String CMD_PAY_PARAMS = "3";
    /** The key and iv that PayNetClient decrypts the pay server's answers with. */
    private static final String PAY_KEY = "YOUR_PAY_AES_KEY";
    private static final String PAY_IV = "0000000000000000";

    private static UserAppEnv appEnv;

    public static synchronized UserAppEnv getAppEnv() {
        if (appEnv == null) {
            appEnv = new UserAppEnv();
        }
        return appEnv;
    }

    /**
     * Command "3": the data encrypted with AESCrypt and the pay key. Any other command: null.
     */
    public Object jniCall(String cmd, String data) {
        if (CMD_PAY_PARAMS.equals(cmd)) {
            return AESCrypt.encrypt(data, PAY_KEY, PAY_IV);
        }
        return null;
    }
}
