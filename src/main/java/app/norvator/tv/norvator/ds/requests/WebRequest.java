/*
 * Declares the factory for Retrofit API clients: the base URL they point at, how cache is cleared,
 * and the variants that differ in scheme, caching and JSON mapping.
 */
package app.norvator.tv.norvator.ds.requests;

import app.norvator.tv.norvator.ds.rest_api.EpgRestApi;
import app.norvator.tv.norvator.ds.rest_api.RestApi;
import app.norvator.tv.norvator.ds.rest_api.VodRestApi;

public interface WebRequest {

    void setBaseUrl(String baseUrl);

    String getBaseUrl();

    void clearCache();

    RestApi getRestApi(boolean useCache);

    RestApi getRestApi(boolean isHttps, boolean useCache);

    RestApi getRestApi(String baseUrl, boolean useCache);

    /**
     * Variant whose mapping is for the challenge response of the logged-device call.
     */
    RestApi getGsonRestApiForChallenge(boolean isHttps, boolean useCache);

    EpgRestApi getEpgGsonRestApi(boolean useCache);

    VodRestApi getVodGsonRestApi(boolean useCache);
}
