/*
 * A Volley request that hands back the raw response body as bytes instead of text. Volley calls
 * parseNetworkResponse on its worker thread, which records the response headers and wraps the
 * body. deliverResponse then passes the bytes to the listener.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public  class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;
    private Map<String, String> headers;
    public Map<String, String> responseHeaders;

    public ByteArrayRequest(
            int method,
            String url,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener,
            HashMap<String, String> headers
    ) {
        super(method, url, errorListener);
        this.setShouldCache(false);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers.
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // This is written before deliverResponse runs, so the headers are in place by the time the
        // listener is called.
        responseHeaders = response.headers;
        return Response.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
