/*
 * Builds Volley request queues whose network layer sends each request through an OkHttp client,
 * and holds one lazily made memory cache of bitmaps. newOkHttpRequestQueue wires a disk cache, a
 * BasicNetwork and an OkHttpStack together and starts the queue; Volley then calls executeRequest
 * on its network threads. executeRequest copies the Volley request's URL, headers, body and method
 * into an OkHttp request and runs it synchronously with a client that uses the request's timeout.
 * It then turns the OkHttp response back into Volley's HttpResponse. The bitmap cache is static
 * and shared by every caller of getSharedImageCache.
 */
package com.quavaren.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley set up for the app: request queues whose requests go through an OkHttp client, and one
 * in-memory bitmap cache.
 */
public final class QuavaRenVolley {

    /**
     * Made on first use under the class lock and kept for the life of the process.
     */
    private static ImageLoader.ImageCache sharedImageCache;

    private QuavaRenVolley() {
    }

    /**
     * One cache for the whole app, an eighth of the memory the VM may use.
     */
    public static synchronized ImageLoader.ImageCache getSharedImageCache() {
        if (sharedImageCache == null) {
            // The LruCache is sized in kilobytes: with a 268435456-byte heap limit, 268435456 /
            // 1024 / 8 gives 32768 KB, so about 32 MB of bitmaps fit before the least recently
            // used are evicted.
            final int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(maxKilobytes) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Must use the same unit as maxKilobytes; integer division makes a bitmap
                    // under 1024 bytes count as 0 KB.
                    return bitmap.getByteCount() / 1024;
                }
            };
            // Adapts the LruCache to Volley's ImageCache interface, using whatever key strings the
            // image loader passes as the map keys.
            sharedImageCache = new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return bitmaps.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    bitmaps.put(url, bitmap);
                }
            };
        }
        return sharedImageCache;
    }

    /**
     * A started queue with a disk cache in the app's cache folder.
     */
    public static RequestQueue newOkHttpRequestQueue(Context context, OkHttpClient client) {
        // The disk cache sits in a volley subfolder of getCacheDir, which Android may clear when
        // storage runs low.
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new OkHttpStack(client)));
        // Starting launches Volley's cache and network dispatcher threads, so the returned queue
        // is ready for add calls.
        queue.start();
        return queue;
    }

    /**
     * Runs Volley's requests as OkHttp calls, with each request's own timeout.
     */
    public static class OkHttpStack extends BaseHttpStack {
        public final OkHttpClient client;

        public OkHttpStack(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            // Volley's request headers are copied first and the additional headers put over them,
            // so on a duplicate name the additional value wins.
            final Map<String, String> headers = new HashMap<>(request.getHeaders());
            headers.putAll(additionalHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value of the same name, so each name goes out
                // once.
                builder.header(header.getKey(), header.getValue());
            }
            final byte[] body = request.getBody();
            // A null body from Volley stays null so GET, HEAD and DELETE can go without one; the
            // content type is parsed from Volley's body content type string.
            final RequestBody requestBody = body == null ? null
                    : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
            // POST, PUT and PATCH must send a body, if only an empty one.
            final RequestBody requiredBody = requestBody != null ? requestBody : RequestBody.create(new byte[0], null);
            // Any method not listed here, including Volley's OPTIONS and TRACE, is sent as GET.
            switch (request.getMethod()) {
                case Request.Method.DELETE:
                    // OkHttp's delete accepts a null body, so a DELETE without one sends none.
                    builder.delete(requestBody);
                    break;
                case Request.Method.POST:
                    builder.post(requiredBody);
                    break;
                case Request.Method.PUT:
                    builder.put(requiredBody);
                    break;
                case Request.Method.PATCH:
                    builder.patch(requiredBody);
                    break;
                case Request.Method.HEAD:
                    builder.head();
                    break;
                default:
                    builder.get();
            }
            final int timeout = request.getTimeoutMs();
            // newBuilder shares the base client's connection pool and dispatcher, so a per-call
            // client is cheap; a 2500 ms Volley timeout gives 2500 ms to connect and 2500 ms for
            // each read.
            final OkHttpClient callClient = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            // execute blocks the calling Volley network thread; network failures come out as
            // IOException for BasicNetwork to retry or report.
            final Response response = callClient.newCall(builder.build()).execute();
            final List<Header> responseHeaders = new ArrayList<>();
            // Every value of a repeated header name becomes its own Header, so repeated lines such
            // as several Set-Cookie headers are all kept.
            for (String name : response.headers().names()) {
                for (String value : response.headers(name)) {
                    responseHeaders.add(new Header(name, value));
                }
            }
            final ResponseBody responseBody = response.body();
            // Without a body only the status code and headers go back to Volley.
            if (responseBody == null) {
                return new HttpResponse(response.code(), responseHeaders);
            }
            // The body stream is handed to Volley unread; contentLength is -1 when the length is
            // not known.
            return new HttpResponse(response.code(), responseHeaders, (int) responseBody.contentLength(), responseBody.byteStream());
        }
    }
}
