/*
 * Builds the body of a revenue and statistics report: identity fields from SdkInfo always go in,
 * and each counter or ecpm field goes in only when greater than zero. The finished object is
 * stored in requestBody, and the returned string comes from the base class's buildJsonBody.
 */
package com.obnorex.merge.httpv2.request;

import com.obnorex.merge.http.BaseHttpRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * 统计数据上报协议
 */
public final class AdRevenueRequest extends BaseHttpRequest {

	public int payNum;
	public double payAmount;
	public int ipu;
	public int hongbaoCoin;
	public double videoEcpm;
	public double plaqueEcpm;
	public int adsClick;
	public float arpu;
	public int txNum;
	public float txAmount;
	public int gameTime;
	public double messageEcpm;
	public double halfPlaqueEcpm;
	public int withdrawClick;
	public int withdrawReq;
	public int withdrawSucc;
	public int withdrawFail;

	public AdRevenueRequest() {
		super();
		// Fixes the protocol code for this request type.
		protocolCode = 30022;
	}

	@Override
	public String buildJsonBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("projectId", SdkInfo.projectId);
			// The project id is sent twice, under projectId and under appid.
			body.put("appid", SdkInfo.projectId);
			body.put("userId", SdkInfo.userId);
			body.put("qmhdId", SdkInfo.qmhdId);
			body.put("trackingKey", SdkInfo.trackingKey);
			body.put("channel", SdkInfo.channel);

			// Zero or negative values are left out, so an unset metric and one set to 0 look the
			// same; for example videoEcpm 0.0 is omitted while 1.5 is sent.
			if (hongbaoCoin > 0) {
				body.put("hongbaoCoin", hongbaoCoin);
			}
			if (videoEcpm > 0) {
				body.put("videoEcpm", videoEcpm);
			}
			if (plaqueEcpm > 0) {
				body.put("plaqueEcpm", plaqueEcpm);
			}
			if (adsClick > 0) {
				body.put("adsClick", adsClick);
			}
			if (arpu > 0) {
				body.put("arpu", arpu);
			}
			if (txNum > 0) {
				body.put("txNum", txNum);
			}
			if (txAmount > 0) {
				body.put("txAmount", txAmount);
			}
			if (gameTime > 0) {
				body.put("gameTime", gameTime);
			}
			if (messageEcpm > 0) {
				body.put("messageEcpm", messageEcpm);
			}
			if (halfPlaqueEcpm > 0) {
				body.put("halfPlaqueEcpm", halfPlaqueEcpm);
			}

			if (ipu > 0) {
				body.put("ipu", ipu);
			}
			if (payNum > 0) {
				body.put("payNum", payNum);
			}
			if (payAmount > 0) {
				body.put("payAmount", payAmount);
			}

			if (withdrawClick > 0) {
				body.put("withdrawClick", withdrawClick);
			}
			if (withdrawReq > 0) {
				body.put("withdrawReq", withdrawReq);
			}
			if (withdrawSucc > 0) {
				body.put("withdrawSucc", withdrawSucc);
			}
			if (withdrawFail > 0) {
				body.put("withdrawFail", withdrawFail);
			}
			// Reached only if every put succeeded; a positive infinite double or float passes its
			// check and makes put throw, so requestBody keeps its earlier value.
			requestBody = body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.buildJsonBody();
	}

}
