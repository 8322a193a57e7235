/*
 * Plain data holder for a server-bid reply: public fields with no logic, where result 0 means
 * success and adBids holds the offered bids.
 */
package com.smart.show.network.ks.serverBid;

import java.util.List;

public class BidResponse {
    //客户端原样回退透传字段
    public String adxId;
    //表示是否请求了adx更多的广告数量
    public boolean hasMore;
    //上报竞胜竞败时上报
    public String cookie;
    public String extra;
    //广告出价列表
    public List<AdBid> adBids;
    public long llsid;
    //0为成功
    public int result;
    public String errorMsg;
    public String egid;
    public String impAdInfo;

    /**
     * Inner, not static, so each AdBid instance belongs to an enclosing BidResponse.
     */
    public class AdBid {
        //创意id
        public long creativeId;
        public int ecpm;
        //竞败上报url
        public String lossNoticeUrl;
        //竞胜上报url
        public String winNoticeUrl;
        public int bidEcpm;
        public String materialId;
    }
}
