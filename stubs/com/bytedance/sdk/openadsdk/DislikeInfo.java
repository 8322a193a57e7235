package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for the CSJ SDK: the dislike reasons of an ad. */
public final class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
