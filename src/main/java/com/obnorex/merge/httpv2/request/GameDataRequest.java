/*
 * Builds the body of a game data report: identity fields from SdkInfo always go in, and each
 * count, ecpm or time field goes in only when greater than zero. Unlike the revenue report it
 * sends no channel. The object is stored in requestBody and the returned string comes from the
 * base class's buildJsonBody.
 */
package com.obnorex.merge.httpv2.request;

import com.obnorex.merge.http.BaseHttpRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * 游戏数据上报协议
 */
public final class GameDataRequest extends BaseHttpRequest {

	public int hongbaoCoin;
	public int videoShowNum;
	public int plaqueShowNum;
	public int videoEcpmNum;
	public int plaqueEcpmNum;
	public float videoEcpm;
	public float plaqueEcpm;
	public int adsClick;
	public float ltv;
	public int txNum;
	public float txAmount;
	public int gameTime;
	public int messageShowNum;
	public int halfPlaqueShowNum;
	public int sessionCount;
	public int loginDays;
	public float messageEcpm;
	public float halfPlaqueEcpm;

	public GameDataRequest() {
		super();
		// Fixes the protocol code for this request type.
		protocolCode = 30020;
	}

	@Override
	public String buildJsonBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("projectId", SdkInfo.projectId);
			// The project id is sent under both projectId and appid.
			body.put("appid", SdkInfo.projectId);
			body.put("userId", SdkInfo.userId);
			body.put("qmhdId", SdkInfo.qmhdId);
			body.put("trackingKey", SdkInfo.trackingKey);

			// Zero or negative values are omitted, so the server cannot tell 0 from unset; for
			// example halfPlaqueShowNum 0 is left out and 3 is sent.
			if (halfPlaqueShowNum > 0) {
				body.put("halfPlaqueShowNum", halfPlaqueShowNum);
			}
			if (halfPlaqueEcpm > 0) {
				body.put("halfPlaqueEcpm", halfPlaqueEcpm);
			}
			if (messageShowNum > 0) {
				body.put("messageShowNum", messageShowNum);
			}
			if (messageEcpm > 0) {
				body.put("messageEcpm", messageEcpm);
			}

			if (hongbaoCoin > 0) {
				body.put("hongbaoCoin", hongbaoCoin);
			}
			if (videoShowNum > 0) {
				body.put("videoShowNum", videoShowNum);
			}
			if (plaqueShowNum > 0) {
				body.put("plaqueShowNum", plaqueShowNum);
			}
			if (videoEcpmNum > 0) {
				body.put("videoEcpmNum", videoEcpmNum);
			}
			if (plaqueEcpmNum > 0) {
				body.put("plaqueEcpmNum", plaqueEcpmNum);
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
			if (ltv > 0) {
				body.put("ltv", ltv);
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
			// Set only if every put succeeded; an infinite float such as ltv passes its check but
			// makes put throw, so requestBody keeps its earlier value.
			requestBody = body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.buildJsonBody();
	}

}
