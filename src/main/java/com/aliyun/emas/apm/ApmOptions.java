/*
 * Once built, the options can't be changed. The builder collects the values, and Apm.start reads
 * the application, key, secret, user and component classes from the result. Only the online flag
 * can change, and it is static, so isOnline on any instance reports the most recent setOnline
 * call.
 */
package com.aliyun.emas.apm;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What Apm.start needs: the app's key and secret, the Application, the channel, the first user and
 * the components to start. The environment (online or pre-release gateway) is process-wide and
 * online unless set otherwise.
 */
public final class ApmOptions {
    private static volatile boolean online = true;

    private final String appKey;
    private final String appSecret;
    private final String appRsaSecret;
    private final String channel;
    private final String userId;
    private final String userNick;
    private final Application application;
    private final List<Class<?>> components;
    private final List<ApmProductOptions> productOptions;

    private ApmOptions(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        appRsaSecret = builder.appRsaSecret;
        channel = builder.channel;
        userId = builder.userId;
        userNick = builder.userNick;
        application = builder.application;
        // Both lists are copied into unmodifiable lists. A builder that is changed or reused after
        // build therefore never alters options already built, and callers of the getters can't add
        // to them.
        components = Collections.unmodifiableList(new ArrayList<>(builder.components));
        productOptions = Collections.unmodifiableList(new ArrayList<>(builder.productOptions));
    }

    /**
     * Changes the flag for every options object at once, including ones already started, because
     * the field is static and volatile.
     */
    public static void setOnline(boolean isOnline) {
        online = isOnline;
    }

    public boolean isOnline() {
        return online;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public Application getApplication() {
        return application;
    }

    public List<Class<?>> getComponents() {
        return components;
    }

    public List<ApmProductOptions> getProductOptions() {
        return productOptions;
    }

    /**
     * Each setter returns the builder for chaining. They may be called in any order, and a setter
     * called twice keeps its last value.
     */
    public static final class Builder {
        private String appKey;
        private String appSecret;
        private String appRsaSecret;
        private String channel;
        private String userId;
        private String userNick;
        private Application application;
        private final List<Class<?>> components = new ArrayList<>();
        private final List<ApmProductOptions> productOptions = new ArrayList<>();

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAppRsaSecret(String appRsaSecret) {
            this.appRsaSecret = appRsaSecret;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        /** A component class added twice is started once. */
        public Builder addComponent(Class<?> component) {
            // contains uses equals, which for Class means the same class object, so the list keeps
            // first-added order; Apm.start creates the registrars in that order.
            if (!components.contains(component)) {
                components.add(component);
            }
            return this;
        }

        /**
         * No field is checked here. A missing application, key or secret is only caught when
         * Apm.start runs, which logs it and returns.
         */
        public ApmOptions build() {
            return new ApmOptions(this);
        }
    }
}
