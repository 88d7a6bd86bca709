/*
 * Stand-in for the content API server that RequestManager calls (its api, dev and cdn hosts),
 * which can't be reached here. A loopback HTTP server (okhttp's MockWebServer) answers the
 * requests the app makes from stubs/api/data.json: lists by categoryKey, one item by key or by
 * packageName, titles by type, all wrapped as ResultData; any other path is served from the files
 * under stubs/api/files/ (images, stickers). "{base}" in the data becomes the server's base URL.
 */
package com.example.service;

import com.ixvonix.lib.EmojiIconCategory;
import com.obtetix.lib.kika.request.RequestManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class ApiStandIn {
    /** Folder of data.json and files/; a system property, relative to the working directory. */
    public static final String DIR_SETTING = "apistandin.dir";

    private static MockWebServer server;
    private static JsonObject data;
    private static int faultCount;
    private static int faultStatus;

    private ApiStandIn() {
    }

    /**
     * Starts the server once and points RequestManager's hosts (the kika.api.url, kika.dev.url and
     * kika.cdn.url settings) and the stickers' host (emoji.url) at it; returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try (Reader reader = new FileReader(new File(dir(), "data.json"))) {
                data = new JsonParser().parse(reader).getAsJsonObject();
            }
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request.getRequestUrl());
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty(RequestManager.API_URL_SETTING, url("v1/"));
            System.setProperty(RequestManager.DEV_URL_SETTING, url("v1/"));
            System.setProperty(RequestManager.CDN_URL_SETTING, url(""));
            System.setProperty(EmojiIconCategory.EMOJI_URL_SETTING, url("emoji/"));
        }
        return url("");
    }

    /** The absolute URL of a path on the server. */
    public static String url(String path) {
        return server.url("/" + path).toString();
    }

    /**
     * The next count API requests (files are left alone) fail: with that HTTP status and an error
     * body, or, for status 0, with the connection closed before any answer (an IO failure).
     */
    public static synchronized void failNext(int count, int status) {
        faultCount = count;
        faultStatus = status;
    }

    private static synchronized MockResponse answer(HttpUrl url) {
        if (faultCount > 0 && url.encodedPath().startsWith("/v1/")) {
            faultCount--;
            return faultStatus == 0 ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                    : error(faultStatus, "Stand-in fault");
        }
        switch (url.encodedPath()) {
            case "/v1/pre-categories/resources":
                return list(url.queryParameter("categoryKey"));
            case "/v1/pre-resource/launcher":
            case "/v1/pre-resource/locker":
            case "/v1/pre-resource/wallpaper":
                return item(url);
            case "/v1/title/getTitle":
                JsonObject titles = new JsonObject();
                titles.add("titleList", data.getAsJsonObject("titles").get(url.queryParameter("type")));
                return result(titles);
            default:
                return file(url.encodedPath());
        }
    }

    private static MockResponse list(String categoryKey) {
        JsonArray keys = categoryKey == null ? null : data.getAsJsonObject("categories").getAsJsonArray(categoryKey);
        if (keys == null) {
            return error(404, "No category " + categoryKey);
        }
        JsonArray items = new JsonArray();
        for (JsonElement key : keys) {
            items.add(find("key", key.getAsString()));
        }
        JsonObject list = new JsonObject();
        list.add("resource_list", items);
        return result(list);
    }

    private static MockResponse item(HttpUrl url) {
        String pkgName = url.queryParameter("packageName");
        JsonObject item = pkgName != null ? find("pkg_name", pkgName) : find("key", url.queryParameterValue(0));
        return item == null ? error(404, "No item") : result(item);
    }

    private static JsonObject find(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static MockResponse result(JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 0);
        result.addProperty("errorMsg", "");
        result.add("data", payload);
        return json(200, result);
    }

    private static MockResponse error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", status);
        error.addProperty("errorMsg", message);
        return json(status, error);
    }

    private static MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
                .setBody(body.toString().replace("{base}", url("")));
    }

    private static MockResponse file(String path) {
        File file = new File(dir(), "files" + path);
        if (!file.isFile()) {
            return error(404, "No file " + path);
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return error(500, e.toString());
        }
    }

    private static File dir() {
        return new File(System.getProperty(DIR_SETTING, "stubs/api"));
    }
}
