package com.qq.e.comm.listeners;

/** Stand-in for the GDT SDK: the user's complaint about an ad went through. */
public interface NegativeFeedbackListener {

    void onComplainSuccess();
}
