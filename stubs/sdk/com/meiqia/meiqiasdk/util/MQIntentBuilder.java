/*
 * Stand-in for the Meiqia customer-service SDK (no registry serves it): only the members the app
 * calls. The SDK's chat screen is a hosted service that is not rebuilt here: the intent it builds
 * names that screen's action and carries the client info, and nothing is sent anywhere.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {

    public static final String ACTION_CHAT = "com.meiqia.meiqiasdk.CHAT";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    private final Context context;
    private HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(ACTION_CHAT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        return intent;
    }
}
