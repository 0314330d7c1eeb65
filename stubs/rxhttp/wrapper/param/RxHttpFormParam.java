// Stand-in for RxHttp's RxHttpFormParam (com.github.liujingxing.rxhttp is not served): a form POST
// whose JSON answer is read into a class, on an I/O thread.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxHttpFormParam {

    private final String url;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(post(), type)).subscribeOn(Schedulers.io());
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as success here, whereas RxHttp accepts any 2xx response.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
