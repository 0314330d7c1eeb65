// Stand-in for RxHttp (com.github.liujingxing.rxhttp is not served; its RxHttp class is generated
// for the app): requests to a path go to the domain the app sets.
package rxhttp.wrapper.param;

public final class RxHttp {

    private static String domain = "";

    /** The base URL that relative request paths are joined to. */
    public static void setDomain(String url) {
        domain = url;
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        String path = String.format(url, formatArgs);
        return new RxHttpFormParam(path.startsWith("http") ? path : domain + path);
    }
}
