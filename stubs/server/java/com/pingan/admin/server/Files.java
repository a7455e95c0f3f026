// Stand-in for the fleet server: the paths that name no operation: photos put to and read from an OSS-like bucket on the server's own address, and the platform broadcasts' pages.
package com.pingan.admin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * {@code operation.getImageConfig} gives the app this server's address as the OSS endpoint (an IP
 * address, so the OSS SDK addresses objects path-style: {@code /bucket/key}), the bucket and a
 * fresh key pair with its token. A PUT to {@code /bucket/key} signed with an issued key stores the
 * body; a GET reads it back (public read, so image views can load the returned url).
 * {@code GET /broadcast/<id>} shows a platform broadcast as a page.
 */
final class Files {

    /** The bucket the app's photos go to. */
    static final String BUCKET = "cheoa";

    /** A stored object: its bytes and content type. */
    private static final class Stored {
        final byte[] bytes;
        final String type;

        Stored(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private Files() {
    }

    static void register(FleetServer server) {
        // Both live as long as this server: its photos and the issued keys (access key id -> token).
        Map<String, Stored> objects = new HashMap<>();
        Map<String, String> keys = new HashMap<>();
        server.handle("operation.getImageConfig", call -> {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (keys) {
                keys.put(keyId, token);
            }
            String base = server.getBaseUrl();
            return FleetServer.JSON.createObjectNode()
                    .put("endpoint", base.substring(0, base.length() - 1))
                    .put("bucket", BUCKET)
                    .put("accessKeyId", keyId)
                    .put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""))
                    .put("securityToken", token)
                    .put("url", base + BUCKET + "/");
        });
        server.handleFiles(exchange -> {
            try {
                answer(server, exchange, objects, keys);
            } finally {
                exchange.close();
            }
        });
    }

    private static void answer(FleetServer server, HttpExchange exchange, Map<String, Stored> objects,
                               Map<String, String> keys) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        if (path.startsWith("broadcast/") && "GET".equals(method)) {
            page(server, exchange, path.substring("broadcast/".length()));
            return;
        }
        if ("PUT".equals(method)) {
            String denied = denied(exchange, keys);
            if (denied != null) {
                error(exchange, 403, "AccessDenied", denied);
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            byte[] digest = md5(body);
            String md5 = Base64.getEncoder().encodeToString(digest);
            String sentMd5 = exchange.getRequestHeaders().getFirst("Content-MD5");
            if (sentMd5 != null && !sentMd5.equals(md5)) {
                error(exchange, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (objects) {
                // Any path is stored, whatever its bucket, where OSS answers NoSuchBucket for a
                // bucket that does not exist.
                objects.put(path, new Stored(body, type == null ? "application/octet-stream" : type));
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : digest) {
                etag.append(String.format("%02X", b));
            }
            exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Stored stored;
            synchronized (objects) {
                // Lookup is by exact path only: no bucket listing and no Range reads, both of
                // which OSS serves.
                stored = objects.get(path);
            }
            if (stored == null) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", stored.type);
            boolean head = "HEAD".equals(method);
            exchange.sendResponseHeaders(200, head ? -1 : stored.bytes.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(stored.bytes);
                }
            }
        } else {
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    /** Why the PUT is refused, or null: it must be signed with an issued key and carry that key's token, if any. */
    private static String denied(HttpExchange exchange, Map<String, String> keys) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String keyId = null;
        // Only the access key id is checked here; the signature is never verified against the
        // secret, unlike OSS, which refuses a mismatched signature with SignatureDoesNotMatch.
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
            keyId = auth.substring(4, auth.indexOf(':'));
        } else if (auth != null && auth.contains("Credential=")) {
            String credential = auth.substring(auth.indexOf("Credential=") + "Credential=".length());
            keyId = credential.substring(0, Math.max(0, credential.indexOf('/')));
        }
        String token;
        synchronized (keys) {
            token = keyId == null ? null : keys.get(keyId);
        }
        if (token == null) {
            return "The OSS Access Key Id you provided does not exist in our records.";
        }
        String sentToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        return sentToken == null || sentToken.equals(token) ? null : "The security token you provided is invalid.";
    }

    /** The broadcast of that id as a small HTML page. */
    private static void page(FleetServer server, HttpExchange exchange, String id) throws IOException {
        ObjectNode broadcast;
        synchronized (server.getStore()) {
            broadcast = FleetStore.find(server.getStore().collection(null, "broadCast"), id);
        }
        if (broadcast == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String content = broadcast.path("htmlContent").asText();
        byte[] html = ("<html><head><meta charset=\"utf-8\"><title>平台公告</title></head><body><p>"
                + broadcast.path("startDate").asText() + "</p>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    /** An OSS error reply, which the SDK reads into its ServiceException. */
    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) ? -1 : xml.length);
        if (!"HEAD".equals(exchange.getRequestMethod())) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(xml);
            }
        }
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
