package com.vallavan.lib.leto;

/**
 * The mini-game SDK's entry point: one instance per process.
 */
public class Leto {
    private static Leto instance;

    public static synchronized Leto getInstance() {
        if (instance == null) {
            instance = new Leto();
        }
        return instance;
    }
}
