package com.valdarix.common.ct;

import android.app.Application;

import com.valdarix.common.UserApp;

public class CtUrlHelper {

    /**
     * The id of the app's resource of this type ("drawable", "string", ...) and name; 0 if none.
     */
    public static int getIdByName(String type, String name) {
        Application app = UserApp.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
