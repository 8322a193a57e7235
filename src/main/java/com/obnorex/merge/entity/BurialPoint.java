package com.obnorex.merge.entity;

/**
 * One burial (tracking) point of the remote config.
 */
public final class BurialPoint {

    public String adTypeCode;
    public String burialKey;
    public String burialName;
    public String controlParam;
}
