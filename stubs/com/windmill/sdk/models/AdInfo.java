package com.windmill.sdk.models;

/** Stand-in for the WindMill SDK: the info handed to show, click and close callbacks. */
public class AdInfo {
}
