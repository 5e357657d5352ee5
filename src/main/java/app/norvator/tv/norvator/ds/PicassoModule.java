/*
 * Provides one Picasso instance for the app. It downloads images through an OkHttp client that
 * follows redirects and keeps cookies in a JavaNetCookieJar over the default CookieHandler, so
 * image requests share cookies with other code that uses that handler.
 */
package app.norvator.tv.norvator.ds;

import android.app.Application;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.net.CookieHandler;

import javax.inject.Singleton;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

@dagger.Module
public class PicassoModule {
    @Provides
    @Singleton
    Picasso providePicasso(Application app) {
        Picasso.Builder builder = new Picasso.Builder(app);
        builder.downloader(new OkHttp3Downloader(new OkHttpClient.Builder()
                .followRedirects(true)
                .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                .build()));
        return builder.build();
    }

}
