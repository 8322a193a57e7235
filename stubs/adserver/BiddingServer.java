package adserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.function.Function;

/**
 * Stand-in for the ad networks' bidding server (GDT, Kuaishou, Sigmob server-to-server bidding).
 * Runs on 127.0.0.1. POST /gdt, /ks and /sigmob answer a bid at the network's price setting, in the
 * shape its adapter parses, naming the requested slot, with notice URLs pointing back at
 * /notice/<net>/win|loss. A network whose price is <= 0, or a request whose slot id or SDK token is
 * empty, answers 204 No Content (no bid). Notices are logged and kept in notices.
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
        server.createContext("/gdt", ex -> bid(ex, gdtPrice, request -> text(request, "posId"), (price, slot) -> Map.of(
                "token", "gdt-token-" + slot + "-" + ids.incrementAndGet(),
                "seatbid", List.of(Map.of("bid", List.of(Map.of("price", price,
                        "nurl", url("/notice/gdt/win?price=${AUCTION_PRICE}&second=${HIGHEST_LOSS_PRICE}"),
                        "lurl", url("/notice/gdt/loss?price=${AUCTION_PRICE}&seat=${AUCTION_SEAT_ID}&reason=${AUCTION_LOSS}"))))))));
        server.createContext("/ks", ex -> bid(ex, ksPrice, BiddingServer::ksSlot, (price, slot) -> Map.of(
                "result", 0,
                "llsid", ids.incrementAndGet(),
                "adBids", List.of(Map.of("creativeId", ids.get(), "ecpm", price, "bidEcpm", price,
                        "materialId", "ks-material-" + slot + "-" + ids.get(),
                        "winNoticeUrl", url("/notice/ks/win?price=${WIN_PRICE}&second=__LOSS_PR__"),
                        "lossNoticeUrl", url("/notice/ks/loss?price=${WIN_PRICE}&adnType=__ADN_TYPE__&adnName=__ADN_NAME__"))))));
        server.createContext("/sigmob", ex -> bid(ex, sigmobPrice,
                request -> text(request, "sdkToken") == null ? null : text(request, "placementId"), (price, slot) -> Map.of(
                "bidid", "sigmob-bid-" + slot + "-" + ids.incrementAndGet(),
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
        Object make(int price, String slot);
    }

    // slotOf gives the requested slot id, or null where the request lacks it or its SDK token.
    private void bid(HttpExchange ex, int price, Function<JsonObject, String> slotOf, Answer answer) throws IOException {
        String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("BiddingServer " + ex.getRequestURI() + " <- " + request + " (price " + price + ")");
        String slot = slotOf.apply(JsonParser.parseString(request).getAsJsonObject());
        if (price <= 0 || slot == null) {
            answer(ex, 204, null);
        } else {
            answer(ex, 200, gson.toJson(answer.make(price, slot)));
        }
    }

    // A Kuaishou request names its slots in adImpInfos; a posId left unset is sent as 0.
    private static String ksSlot(JsonObject request) {
        JsonArray imps = request.getAsJsonArray("adImpInfos");
        String slot = null;
        if (text(request, "sdkToken") == null || imps == null) {
            return null;
        }
        for (JsonElement imp : imps) {
            slot = text(imp.getAsJsonObject(), "posId");
            if (slot == null || "0".equals(slot)) {
                return null;
            }
        }
        return slot;
    }

    // The field as text, or null where it is missing or empty.
    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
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
