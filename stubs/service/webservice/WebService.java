/*
 * Stands in for the app's web service: the .NET ASMX "Service.asmx" that the app calls over SOAP 1.1
 * on www.giftshop.example, service.example, www.wish-service.example and www.service-host.example.
 *
 * It is an HTTP server on 127.0.0.1:PORT. The app reaches it as its HTTP proxy (JVM properties
 * http.proxyHost=127.0.0.1, http.proxyPort=PORT), so requests arrive with absolute URIs and one server
 * answers every host: POST /Service.asmx is a SOAP call, a GET of any other path (picture urls) gets a
 * small PNG made on the fly. Data lives in an in-memory HSQLDB in SQL Server syntax mode, loaded from
 * the class-path resource /webservice/data.sql. Conditions the app sends (gift conditions, wish
 * conditions, SjStr id lists) are SQL by contract and go into the statement as given; every other
 * value is a JDBC parameter. Results are JSON text {"ds":[{...}]} (every value a string) or a plain
 * value; pages are 1-based, 10 rows each.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.hsqldb.jdbc.JDBCDataSource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebService {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final AtomicInteger STARTS = new AtomicInteger();
    private static final int PAGE_SIZE = 10;
    /** The gift columns the app reads, in select order; also the JSON keys. */
    private static final String GIFT = "FId,FTbId,FName,FXtURl,FJg,FNb,Fz,FMs,FWy,FDj";
    /** A category code: "F1-01" is that category, a bare group "F1" every code starting "F1-". */
    private static final String CATEGORY = "(FFl=? OR FFl LIKE ?)";

    private final JDBCDataSource db = new JDBCDataSource();
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private HttpServer server;

    /** Creates a fresh in-memory database, loads data.sql and serves on 127.0.0.1:port. */
    public static WebService start(int port) throws Exception {
        WebService ws = new WebService();
        ws.db.setUrl("jdbc:hsqldb:mem:webservice" + STARTS.incrementAndGet() + "_" + System.nanoTime()
                + ";sql.syntax_mss=true");
        ws.db.setUser("SA");
        ws.db.setPassword("");
        try (Connection c = ws.db.getConnection(); Statement s = c.createStatement()) {
            for (String sql : readData().split(";[ \\t]*(\\R|$)")) {
                if (!sql.isBlank()) s.execute(sql);
            }
        }
        ws.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ws.server.createContext("/", ws::handle);
        ws.server.setExecutor(ws.pool);
        ws.server.start();
        return ws;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (Connection c = db.getConnection(); Statement s = c.createStatement()) {
            s.execute("SHUTDOWN");
        } catch (SQLException e) {
            // already gone
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Web service stand-in listening on 127.0.0.1:" + port
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    /** data.sql without its comment lines. */
    private static String readData() throws IOException {
        try (InputStream in = WebService.class.getResourceAsStream("/webservice/data.sql")) {
            if (in == null) throw new IOException("class-path resource /webservice/data.sql not found");
            StringBuilder sql = new StringBuilder();
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                if (!line.trim().startsWith("--")) sql.append(line).append('\n');
            }
            return sql.toString();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean service = "/Service.asmx".equalsIgnoreCase(path);
            if (service && "POST".equals(ex.getRequestMethod())) {
                soap(ex);
            } else if (!service && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "image/png", png(path.hashCode() | 0x404040));
            } else {
                // This 405 also meets a GET of /Service.asmx, which ASMX by default answers with
                // an HTML help page.
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node soapBody = f.newDocumentBuilder().parse(ex.getRequestBody())
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            // The SOAPAction header is never read: the body's first element names the method,
            // while ASMX routes on SOAPAction by default.
            Element call = firstElement(soapBody.getFirstChild());
            String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            String method = call.getLocalName();
            Map<String, String> p = new HashMap<>();
            for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                // Parameters match by local name in any namespace; ASMX binds only those in the
                // service's namespace, leaving unqualified ones null.
                p.put(e.getLocalName(), e.getTextContent());
            }
            String result = xml(call(method, p));
            body = "<" + method + "Response xmlns=\"" + xml(ns).replace("\"", "&quot;") + "\"><" + method
                    + "Result>" + result + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            String code = e instanceof IllegalArgumentException ? "soap:Client" : "soap:Server";
            body = "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xml(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
        send(ex, status, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Node n) {
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }

    /** One web method: its answer text. */
    private String call(String method, Map<String, String> p) throws SQLException {
        String key = p.get("key");
        switch (method) {
            case "Login": {
                String sql = "SELECT FName FROM TUser WHERE FUserId=? AND FPassWord=?";
                List<Map<String, String>> user = rows("FName", sql, p.get("FId"), p.get("FPassWord"));
                return user.isEmpty() ? "0" : user.get(0).get("FName");
            }
            case "Zc": {
                String id = p.get("FUserId");
                if (!rows("FUserId", "SELECT FUserId FROM TUser WHERE FUserId=?", id).isEmpty()) return "0";
                update(false, "INSERT INTO TUser (FUserId, FName, FPassWord) VALUES (?,?,?)",
                        id, p.get("FName"), p.get("FPassWord"));
                return "1";
            }
            case "GetVersion":
                return json(rows("FVersion,FUrl", "SELECT FVersion, FUrl FROM TVersion"));
            case "GetHd":
                return json(rows("FHdKey,FHdName,FHdUrl,FTs,FParam",
                        "SELECT FHdKey, FHdName, FHdUrl, FTs, FParam FROM THd ORDER BY FId"));
            case "GetJpSp":
            case "GetJpSjSp":
                return gifts("FJp=1", "FId", page(p));
            case "GetZxSp":
                return gifts("1=1", "FDate DESC, FId DESC", page(p));
            case "GetZrSp":
                return gifts("1=1", "FRd DESC, FId", page(p));
            case "GetSjSp":
                return gifts(CATEGORY, "RAND()", 1, key, key + "-%");
            case "GetSp":
                return gifts(CATEGORY + notIn(p), "FId", page(p), key, key + "-%");
            case "GetSjJgSp":
                return gifts(condition(key), "RAND()", 1);
            case "GetJgSp":
                return gifts(condition(key) + notIn(p), "FId", page(p));
            case "GetWXhSp":
                return gifts("FId IN (SELECT FSpId FROM TUserSp WHERE FUserId=?)", "FId", page(p),
                        p.get("FUserId"));
            case "GetXyq":
                return json(rows("FId,FRq,FName,FNr", "SELECT FId, FDatetime, FName, FNr FROM TXy WHERE "
                        + condition(p.get("Fkey")) + " ORDER BY FDatetime DESC, FId DESC LIMIT " + PAGE_SIZE
                        + " OFFSET ?", offset(page(p))));
            case "SetXy": {
                long id = update(true, "INSERT INTO TXy (FUserId, FName, FNr, FDatetime)"
                        + " VALUES (?,?,?,CURRENT_DATE)", p.get("Fid"), p.get("FName"), p.get("FNr"));
                return json(rows("ts,rq", "SELECT FId, FDatetime FROM TXy WHERE FId=?", id));
            }
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    /** A page of gifts matching where (its ? bound to args), in the given order. */
    private String gifts(String where, String order, int page, Object... args) throws SQLException {
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = offset(page);
        return json(rows(GIFT, "SELECT " + GIFT + " FROM TSp WHERE " + where + " ORDER BY " + order
                + " LIMIT " + PAGE_SIZE + " OFFSET ?", all));
    }

    /** A condition the app sends, as given (an empty one matches everything). */
    private static String condition(String sql) {
        return sql == null || sql.isBlank() ? "1=1" : "(" + sql + ")";
    }

    /** SjStr, a SQL list like (3,5,9) of ids already shown, when given. */
    private static String notIn(Map<String, String> p) {
        String sjStr = p.get("SjStr");
        return sjStr == null || sjStr.isBlank() ? "" : " AND FId NOT IN " + sjStr;
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.get("page").trim()));
    }

    private static int offset(int page) {
        return (page - 1) * PAGE_SIZE;
    }

    /** Runs a query; each row maps the given keys (one per selected column, in order) to its texts. */
    private List<Map<String, String>> rows(String keys, String sql, Object... args) throws SQLException {
        String[] names = keys.split(",");
        try (Connection c = db.getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
            List<Map<String, String>> rows = new ArrayList<>();
            try (ResultSet r = s.executeQuery()) {
                while (r.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < names.length; i++) row.put(names[i], r.getString(i + 1));
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /**
     * Runs an insert; answers the generated key when asked for one, else -1. (Only ask for tables
     * with an identity column: HSQLDB's generated-keys cursor is unreliable on the others.)
     */
    private long update(boolean generatedKey, String sql, Object... args) throws SQLException {
        try (Connection c = db.getConnection(); PreparedStatement s = c.prepareStatement(sql,
                generatedKey ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
            s.executeUpdate();
            if (!generatedKey) return -1;
            try (ResultSet k = s.getGeneratedKeys()) {
                return k.next() ? k.getLong(1) : -1;
            }
        }
    }

    private static String json(List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("{\"ds\":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i == 0 ? "{" : ",{");
            int j = 0;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                b.append(j++ == 0 ? "" : ",").append(jsonString(e.getKey())).append(':')
                        .append(jsonString(e.getValue() == null ? "" : e.getValue()));
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    private static String jsonString(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A 64x64 PNG of one colour (0xRRGGBB), written by hand: signature, IHDR, IDAT, IEND. */
    private static byte[] png(int rgb) throws IOException {
        int size = 64;
        int stride = 1 + 3 * size; // each row: filter byte 0, then RGB pixels
        byte[] raw = new byte[size * stride];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * stride + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            z.write(raw);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, truecolour, deflate, no filter, no interlace
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
