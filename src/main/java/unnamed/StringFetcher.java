/*
 * Fetches a URL's body synchronously as a String. It queues an uncached StringRequest and waits on
 * a RequestFuture used as both the success and error listener.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StringFetcher {
    private RequestQueue queue;
    RequestFuture<String> future;

    public StringFetcher(RequestQueue queue) {
        this.queue = queue;
    }

    public String fetchString(String url) {
        future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(
                Request.Method.GET, url, future, future);
        request.setShouldCache(false);
        queue.add(request);

        try {
            // This waits up to 30 seconds on the calling thread, so it belongs on a background
            // thread such as ConfigFetchTask's. Any failure returns null.
            return future.get(30000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
