package com.obnorex.merge.http;

/**
 * A handler of one game-server answer.
 */
public abstract class BaseHttpMessage {

    public String apiPath;

    public abstract void handleResponse(String biz);
}
