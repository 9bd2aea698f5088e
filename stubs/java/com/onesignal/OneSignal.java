package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK, which can't be had here; no push service is reached. init()
 * gives this install its subscription user id once and keeps it in the "onesignal" preferences.
 */
public class OneSignal {

    private static SharedPreferences store;

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(store == null ? null : store.getString("userId", null));
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            store = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            if (!store.contains("userId")) {
                store.edit().putString("userId", UUID.randomUUID().toString()).commit();
            }
        }
    }
}
