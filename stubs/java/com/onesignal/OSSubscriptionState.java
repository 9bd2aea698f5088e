package com.onesignal;

/**
 * Stand-in for OneSignal's subscription status (see OneSignal).
 */
public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
