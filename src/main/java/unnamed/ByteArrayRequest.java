package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public  class ByteArrayRequest extends HttpRequest<byte[]> {
    private final HttpResult.Listener<byte[]> listener;
    private Map<String, String> headers;
    public Map<String, String> responseHeaders;

    public ByteArrayRequest(
            int method,
            String url,
            HttpResult.Listener<byte[]> listener,
            HttpResult.ErrorListener errorListener,
            HashMap<String, String> headers
    ) {
        super(method, url, errorListener);
        this.setShouldCache(false);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return this.headers;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected HttpResult<byte[]> parseNetworkResponse(RawResponse response) {
        responseHeaders = response.headers;
        return HttpResult.success(
                response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
