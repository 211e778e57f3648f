package com.valdarix.common;

import android.Manifest;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the SDK's managers need from the host app: the runtime permissions to ask for.
 */
public class ReplaceManagerTemplate {
    private static ReplaceManagerTemplate instance;
    private final Set<String> permissions = new LinkedHashSet<>();

    private ReplaceManagerTemplate() {
        // The AF and Bugly managers and the pay requests read the IMEI.
        permissions.add(Manifest.permission.READ_PHONE_STATE);
    }

    public static synchronized ReplaceManagerTemplate getInstance() {
        if (instance == null) {
            instance = new ReplaceManagerTemplate();
        }
        return instance;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
