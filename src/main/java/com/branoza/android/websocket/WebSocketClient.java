/*
 * A new AsyncHttpClient that runs on the server of the client passed in.
 */
package com.branoza.android.websocket;

import com.koushikdutta.async.http.AsyncHttpClient;

public class WebSocketClient extends AsyncHttpClient {
    public WebSocketClient(AsyncHttpClient client) {
        super(client.getServer());
    }

}
