package adserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the ad networks' bidding server (GDT, Kuaishou, Sigmob server-to-server bidding).
 * Runs on 127.0.0.1. POST /gdt, /ks and /sigmob answer a bid at the network's price setting, in the
 * shape its adapter parses, with notice URLs pointing back at /notice/<net>/win|loss. A network
 * whose price is <= 0 answers 204 No Content (no bid). Notices are logged and kept in notices.
 */
public class BiddingServer {

    // Bid prices in cents CPM (1500 = 15.00), set by the host or a test.
    public volatile int gdtPrice;
    public volatile int ksPrice;
    public volatile int sigmobPrice;
    // Received notice URIs, e.g. "/notice/gdt/win?price=1500.0&second=1200.0".
    public final List<String> notices = Collections.synchronizedList(new ArrayList<>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicLong ids = new AtomicLong();
    private final HttpServer server;

    private BiddingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gdt", ex -> bid(ex, gdtPrice, price -> Map.of(
                "token", "gdt-token-" + ids.incrementAndGet(),
                "seatbid", List.of(Map.of("bid", List.of(Map.of("price", price,
                        "nurl", url("/notice/gdt/win?price=${AUCTION_PRICE}&second=${HIGHEST_LOSS_PRICE}"),
                        "lurl", url("/notice/gdt/loss?price=${AUCTION_PRICE}&seat=${AUCTION_SEAT_ID}&reason={AUCTION_LOSS}"))))))));
        server.createContext("/ks", ex -> bid(ex, ksPrice, price -> Map.of(
                "result", 0,
                "llsid", ids.incrementAndGet(),
                "adBids", List.of(Map.of("creativeId", ids.get(), "ecpm", price, "bidEcpm", price,
                        "materialId", "ks-material-" + ids.get(),
                        "winNoticeUrl", url("/notice/ks/win?price=${WIN_PRICE}&second=__LOSS_PR__"),
                        "lossNoticeUrl", url("/notice/ks/loss?price=${WIN_PRICE}&adnType=__ADN_TYPE__&adnName=__ADN_NAME__"))))));
        server.createContext("/sigmob", ex -> bid(ex, sigmobPrice, price -> Map.of(
                "bidid", "sigmob-bid-" + ids.incrementAndGet(),
                "seatbid", List.of(Map.of("bid", List.of(Map.of("price", price,
                        "nurl", url("/notice/sigmob/win?price=__AUCTION_PRICE__"),
                        "lurl", url("/notice/sigmob/loss?price=__AUCTION_PRICE__&code=_BIDLOSSCODE_&winner=_WINADNID_"))))))));
        server.createContext("/notice/", ex -> {
            String notice = ex.getRequestURI().toString();
            notices.add(notice);
            System.out.println("BiddingServer notice " + notice);
            answer(ex, 200, "");
        });
        server.start();
    }

    public static BiddingServer start() throws IOException {
        return new BiddingServer();
    }

    // e.g. url("/gdt") for GDTS2SBiddingUtils.serverUrl.
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private interface Answer {
        Object make(int price);
    }

    private void bid(HttpExchange ex, int price, Answer answer) throws IOException {
        String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("BiddingServer " + ex.getRequestURI() + " <- " + request + " (price " + price + ")");
        if (price <= 0) {
            answer(ex, 204, null);
        } else {
            answer(ex, 200, gson.toJson(answer.make(price)));
        }
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
