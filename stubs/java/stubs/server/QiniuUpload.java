/*
 * Stands in for the Qiniu form-upload host: it issues tokens that are kept in a map, checks them
 * when a multipart upload arrives, and stores the uploaded file by key.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of {@link AppServer}, replacing the Qiniu cloud storage upload host that the Qiniu SDK
 * (com.qiniu.android.storage.UploadManager) talks to: upload tokens are issued for bucket:key
 * with a deadline; files come in by form upload (POST / multipart: token, key, file, which is what
 * UploadManager.syncPut sends) and are kept by key.
 */
final class QiniuUpload {

    private final AppServer server;
    /** token -> scope "bucket:key" */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    QiniuUpload(AppServer server) {
        this.server = server;
    }

    synchronized String token(String bucket, String key) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"" + bucket + ":" + key + "\",\"deadline\":" + deadline + "}";
        // The token is an unsigned base64url policy looked up in the tokens map, unlike Qiniu,
        // where the token carries an HMAC-SHA1 signature made with the access key.
        String token = "stub:" + server.id() + ":" + AppServer.base64Url(policy);
        tokens.put(token, bucket + ":" + key);
        return token;
    }

    void handle(HttpExchange ex, byte[] body) throws IOException {
        String reply;
        int status = 200;
        synchronized (server) {
            Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String token = text(form.get("token"));
            String key = text(form.get("key"));
            if (!allowed(token, key) || form.get("file") == null) {
                status = 401;
                reply = "{\"error\":\"bad token\"}";
            } else if (server.failingUploads.stream().anyMatch(key::endsWith)) {
                status = 400;
                reply = "{\"error\":\"upload refused\"}";
            } else {
                files.put(key, form.get("file"));
                // The hash here comes from the key's hashCode, while Qiniu returns a hash computed
                // from the file content.
                reply = "{\"key\":\"" + key + "\",\"hash\":\"" + Integer.toHexString(key.hashCode()) + "\"}";
            }
        }
        AppServer.send(ex, status, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private boolean allowed(String token, String key) {
        // The policy's deadline is never checked here, whereas Qiniu rejects tokens that have
        // expired.
        String scope = tokens.get(token);
        return scope != null && key != null && scope.endsWith(":" + key);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its named parts. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
