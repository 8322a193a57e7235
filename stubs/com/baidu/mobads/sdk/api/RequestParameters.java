package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu SDK: native request parameters (accepted and ignored). */
public class RequestParameters {

    public static class Builder {
        public Builder addCustExt(String key, String value) {
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
