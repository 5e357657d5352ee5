package app.norvator.tv.norvator.ds;

import android.content.Context;

import java.io.File;
import java.net.CookieHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * Holds one OkHttpClient for each kind of request (cached or not, https or not). A client takes the
 * cookie handler that is the default when it is built, so clearAllSingletons must be called after
 * the default changes.
 */
public class ExOkHttpClient {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int TIMEOUT_SEC = 30;
    private static final Map<String, OkHttpClient> instances = new HashMap<>();
    // One disk cache for each directory, shared by the clients built after a clear.
    private static final Map<String, Cache> caches = new HashMap<>();

    private ExOkHttpClient() {
    }

    public static synchronized OkHttpClient getInstance(Context context, boolean useCache, boolean isHttps, boolean isDebugBuild) {
        String key = useCache + "/" + isHttps + "/" + isDebugBuild;
        OkHttpClient client = instances.get(key);
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .connectTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SEC, TimeUnit.SECONDS);
            if (CookieHandler.getDefault() != null)
                builder.cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()));
            if (useCache) {
                String dir = isHttps ? "https" : "http";
                if (!caches.containsKey(dir))
                    caches.put(dir, new Cache(new File(context.getCacheDir(), dir), CACHE_SIZE));
                builder.cache(caches.get(dir));
            }
            client = builder.build();
            instances.put(key, client);
        }
        return client;
    }

    public static synchronized void clearAllSingletons() {
        instances.clear();
    }
}
