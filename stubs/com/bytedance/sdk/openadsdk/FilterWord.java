package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ SDK: one dislike reason. */
public final class FilterWord {

    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
