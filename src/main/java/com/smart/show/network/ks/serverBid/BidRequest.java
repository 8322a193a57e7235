package com.smart.show.network.ks.serverBid;

import java.util.List;

public class BidRequest {
    //透传数据
    public String sdkToken;
    //adx 平台 id
    public String adxId;
    //请求 ip
    public String ip;
    //广告位信息
    public List<AdImpInfo> adImpInfos;

    /**
     * One entry per requested ad slot. Any field left unset is sent as 0.
     */
    public static class AdImpInfo {
        //posId 为 long 类型需要注意
        public long posId;
        //广告数量
        public int adCount;
        //底价
        public int cpmBidFloor;
    }
}
