/*
 * Fetches a URL's body synchronously as an in-memory stream. It queues a ByteArrayRequest and
 * waits on a RequestFuture that serves as both its listener and its error listener.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StreamFetcher {
    private RequestQueue queue;
    RequestFuture<byte[]> future;

    public StreamFetcher(RequestQueue queue) {
        this.queue = queue;
    }

    public InputStream fetchStream(String url) {
        future = RequestFuture.newFuture();

        ByteArrayRequest request = new ByteArrayRequest(
                Request.Method.GET, url, future, future, null);
        request.setShouldCache(false);
        queue.add(request);

        try {
            // This blocks the calling thread for up to 30 seconds. A timeout, a Volley error
            // wrapped in ExecutionException, or an interrupt all end in null, and an interrupt is
            // set again on the thread.
            byte[] result = future.get(30000, TimeUnit.MILLISECONDS);
            return new ByteArrayInputStream(result);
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
