/*
 * At construction each POST path of the API interface is bound to a Store method whose second
 * parameter is that route's request type and whose return type is its callback's response type,
 * and the constructor throws if any path has none. Every request then goes through handle. For GET
 * it serves stored pictures and shop pages. For POST it either parses the multipart upload or
 * decodes the JSON body into the bound request type and invokes the Store method with the member
 * found for the TOKEN header. All Store access is serialized by locking the store itself, both
 * there and in sentVerifyCode, while pictures sit in a concurrent map under increasing numeric
 * ids. A Store.Fail thrown by a handler becomes a 200 reply carrying its code and message, and any
 * other runtime error becomes a 400. String values in the reply JSON that start with the base path
 * are rewritten to absolute links.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.common.bean.BaseResponse;
import huawei.mossel.winenotetest.common.http.ApiClient;
import retrofit.http.POST;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the wine-note app's backend server (the fixed address in ApiClient, which no run
 * may call): a small working replacement on 127.0.0.1 that serves, under /winenote, every JSON
 * endpoint ApiClient declares (POST, TOKEN header) and the multipart picture upload, with the
 * pictures served back by GET under /winenote/pictures/. The data live in memory (see Store).
 * The routes are read from the app's own ApiClient interface and the bodies are the app's own
 * request and response beans, so the JSON contract cannot drift. The SMS that would carry a
 * verify code is stood in by a log line and by {@link #sentVerifyCode}.
 */
public final class WineNoteServer {

    private static final String BASE = "/winenote";
    private static final int THUMBNAIL = 300; // longest side of a picture's small version, in pixels
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Store store = new Store();
    private final Gson gson = new Gson();
    private final Map<String, Method> handlers = new HashMap<>(); // path -> the Store method for it
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final AtomicLong pictureIds = new AtomicLong();
    private final ExecutorService pool;
    private final HttpServer http;

    private record Upload(byte[] data, String name) { }

    private WineNoteServer(int port) throws IOException {
        for (Method api : ApiClient.WineNoteApiInterface.class.getMethods()) {
            String path = api.getAnnotation(POST.class).value();
            Class<?> request = api.getParameterTypes()[0];
            Object response = ((ParameterizedType) api.getGenericParameterTypes()[1]).getActualTypeArguments()[0];
            for (Method m : Store.class.getDeclaredMethods())
                if (m.getParameterCount() == 2 && m.getParameterTypes()[1] == request && m.getReturnType() == response) handlers.put(path, m);
            if (!handlers.containsKey(path)) throw new IllegalStateException("no handler for " + path);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "winenote-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext(BASE, this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static WineNoteServer start(int port) throws IOException {
        return new WineNoteServer(port);
    }

    /** The value for the system property winenote.endpoint. */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS stand-in: the last verify code sent to that mobile, or null. */
    public String sentVerifyCode(String mobile) {
        synchronized (store) {
            return store.sentCode(mobile);
        }
    }

    /** args[0]: the port (default 7777); runs until killed. */
    public static void main(String[] args) throws Exception {
        WineNoteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("WineNote stand-in server at " + server.endpoint());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (!post && path.startsWith("/pictures/") && pictures.containsKey(path.substring(10))) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, pictures.get(path.substring(10)));
            } else if (!post && path.startsWith("/shop/")) { // a seeded shop link's page, opened in the app's WebView
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body>商城页面 " + path.substring(6) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (post && (path.equals("/pictureupload") || handlers.containsKey(path))) {
                BaseResponse res = path.equals("/pictureupload") ? upload(ex) : call(handlers.get(path), ex);
                System.out.println("POST " + BASE + path + " -> " + res.getResultCode() + " " + res.getDescrips());
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(res)
                        .replace("\"" + BASE + "/", "\"" + endpoint() + "/").getBytes(StandardCharsets.UTF_8)); // seeded links are relative to the server
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) { // a body that is not the bean's JSON
            send(ex, 400, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private BaseResponse call(Method handler, HttpExchange ex) throws IOException {
        String json = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object request = gson.fromJson(json.isBlank() ? "{}" : json, handler.getParameterTypes()[1]);
        synchronized (store) {
            try {
                return (BaseResponse) handler.invoke(store, store.member(ex.getRequestHeaders().getFirst("TOKEN")), request);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Store.Fail) return failure((Store.Fail) e.getCause());
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static BaseResponse failure(Store.Fail f) {
        BaseResponse res = new BaseResponse();
        res.setResultCode(f.code);
        res.setDescrips(f.getMessage());
        return res;
    }

    /** Keeps the picture of the part named "file" and answers with its URL, its small version's and its width/height. */
    private BaseResponse upload(HttpExchange ex) throws IOException {
        Upload up = filePart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
        if (up == null) return failure(new Store.Fail("1", "未收到图片"));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(up.data()));
        if (img == null) return failure(new Store.Fail("1", "图片格式不支持"));
        String ext = up.name().replaceAll(".*\\.", "").toLowerCase(Locale.ROOT);
        String image = keep(up.data(), ext.matches("jpe?g|png|gif|bmp|webp") ? ext : "jpg"), little = image;
        int w = img.getWidth(), h = img.getHeight();
        if (Math.max(w, h) > THUMBNAIL) {
            double k = (double) THUMBNAIL / Math.max(w, h);
            BufferedImage small = new BufferedImage(Math.max(1, (int) (w * k)), Math.max(1, (int) (h * k)), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(img, 0, 0, small.getWidth(), small.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            little = keep(out.toByteArray(), "jpg");
        }
        PictureUploadResponse res = new PictureUploadResponse();
        res.setResultCode("0");
        res.setDescrips("成功");
        res.setImage(image);
        res.setImageLittle(little);
        res.setImageRate(String.format(Locale.ROOT, "%.3f", (double) w / h));
        return res;
    }

    private String keep(byte[] data, String ext) {
        String name = pictureIds.incrementAndGet() + "." + ext;
        pictures.put(name, data);
        return endpoint() + "/pictures/" + name;
    }

    /** The part named "file" of a multipart/form-data body, or null. */
    private static Upload filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return null;
        String dash = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: indexes are byte offsets
        for (int at = s.indexOf(dash); at >= 0 && !s.startsWith("--", at + dash.length()); ) {
            int data = s.indexOf("\r\n\r\n", at), end = data < 0 ? -1 : s.indexOf("\r\n" + dash, data);
            if (end < 0) return null;
            String headers = s.substring(at, data);
            if (headers.contains("name=\"file\"")) {
                Matcher name = FILE_NAME.matcher(headers);
                return new Upload(Arrays.copyOfRange(body, data + 4, end), name.find() ? name.group(1) : "");
            }
            at = end + 2;
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
