/*
 * Holds a bid response as plain fields: ids and currency at the top, then seat bids, each listing
 * bids with a price, a size and identifying strings.
 */
package com.smart.show.network.gdt.bidding;

import java.util.List;

public class GDTBiddingResponse {
    public String bidid;
    public String cur;
    public String id;
    public List<SeatBid> seatbids;

    public class SeatBid {
        public List<Bid> bids;
        public String seat;
    }

    public class Bid {
        String nurl;
        String id;
        String impid;
        float price;
        String bundle;
        String cid;
        String crid;
        int w;
        int h;
        String lurl;
    }
}
