package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: one picture of a native ad.
public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
