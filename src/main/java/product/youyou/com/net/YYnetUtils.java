package product.youyou.com.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;
import com.zalvoria.libsv1.settings.LocalSettings;
import com.zalvoria.libsv1.settings.LocalStrings;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import product.youyou.com.appConfig.NetConfig;

/**
 * Requests to the YouyouService server. Paths are relative ("YouyouService/user/login") and joined to
 * NetConfig's base URL. Every request carries the stored user's userId and companyId as headers.
 * <p>
 * doGet sends the parameters in the query string, doPost sends a map as a form and any other object
 * (a model, a list) as JSON, doJsonGet sends the parameters as one JSON object. The async forms call
 * back on the main thread, a reply after hiding the waiting tip; the doSync forms block, are meant
 * for worker threads, and never return null: a failure comes back as a DataResult with hasError set
 * and a message.
 * <p>
 * Replies are the envelope {returnCode, returnMsg, returnData, totalCount}. In the DataResult,
 * statusCode is returnCode as a number, hasError is returnCode != "200", message is returnMsg,
 * totalCount is totalCount, and returnData goes to items (an array), detailinfo (an object) or
 * value (a plain value).
 */
public class YYnetUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Ids start at 1 and are unique within the process. A request's id reaches its own reply or
     * error.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger();

    private static OkHttpClient sClient;

    /**
     * Built once on first use. The timeouts are read from LocalSettings only then, so later
     * changes to them do not apply.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(LocalSettings.getRequestConnTimeoutMs(), TimeUnit.MILLISECONDS)
                    .readTimeout(LocalSettings.getRequestReadTimeoutMs(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * GET with the parameters in the query string.
     */
    public static void doGet(String path, Map<String, ?> params, YYStringCallBack callBack) {
        enqueue(buildGet(path, params), callBack);
    }

    /**
     * POST with the parameters as one JSON object.
     */
    public static void doJsonGet(String path, Map<String, ?> params, YYStringCallBack callBack) {
        enqueue(buildJson(path, params), callBack);
    }

    /**
     * POST of a map as a form, or of any other object (model, list) as JSON. The callback may be
     * null when the reply does not matter.
     */
    public static void doPost(String path, Object body, YYStringCallBack callBack) {
        // Any Map is sent as a form, whatever its key and value types. Everything else goes as
        // JSON, including null, which is sent as "{}".
        if (body instanceof Map) {
            enqueue(buildForm(path, (Map<?, ?>) body), callBack);
        } else {
            enqueue(buildJson(path, body), callBack);
        }
    }

    /**
     * Multipart POST of one file (part "file", under its own name) with the parameters as form fields.
     */
    public static void doUploadFile(String path, Map<String, ?> params, File file, YYStringCallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are left out rather than sent as "null"; the
                // query and form builders do the same.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The file is read from disk when the request is written, so it must still exist after
        // this call returns.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        enqueue(newRequest().url(NetConfig.getUrl(path)).post(body.build()).build(), callBack);
    }

    public static DataResult doSyncGet(String path, Map<String, ?> params) {
        return execute(buildGet(path, params));
    }

    public static DataResult doSyncPost(String path, Map<String, ?> params) {
        return execute(buildForm(path, params));
    }

    public static DataResult doSyncJsonGet(String path, Map<String, ?> params) {
        return execute(buildJson(path, params));
    }

    private static Request buildGet(String path, Map<String, ?> params) {
        // The server URL must be http or https, or HttpUrl.parse gives null and this line throws.
        HttpUrl.Builder url = HttpUrl.parse(NetConfig.getUrl(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return newRequest().url(url.build()).get().build();
    }

    private static Request buildForm(String path, Map<?, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Keys go through String.valueOf, so a non-string key is sent as its toString.
                    form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return newRequest().url(NetConfig.getUrl(path)).post(form.build()).build();
    }

    private static Request buildJson(String path, Object body) {
        // A null body sends an empty JSON object rather than no body.
        String json = body == null ? "{}" : EasyJson.toJson(body);
        return newRequest().url(NetConfig.getUrl(path)).post(RequestBody.create(JSON, json)).build();
    }

    /**
     * A request builder carrying the identity of the logged-in user.
     */
    private static Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder();
        String userId = UserInfoUtils.getStringValue("userId");
        // Empty or missing ids are left out, so requests made before login carry no identity
        // headers.
        if (!TextUtils.isEmpty(userId)) {
            builder.header("userId", userId);
        }
        String companyId = UserInfoUtils.getStringValue("companyId");
        if (!TextUtils.isEmpty(companyId)) {
            builder.header("companyId", companyId);
        }
        return builder;
    }

    private static void enqueue(Request request, final YYStringCallBack callBack) {
        // Taken when the request is queued, before it is sent.
        final int id = sRequestId.incrementAndGet();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // A non-2xx status goes to onYYError as, for example, "HTTP 500", and the
                    // envelope is not read.
                    if (!response.isSuccessful()) {
                        postError(callBack, call, new IOException("HTTP " + response.code()), id);
                        return;
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    postError(callBack, call, e, id);
                    return;
                } finally {
                    // Runs on every path, including after the body has been fully read, so the
                    // connection is always released.
                    response.close();
                }
                final DataResult result;
                try {
                    // Parsing happens off the main thread, so a body that is not an object reaches
                    // onYYError instead of throwing on the main thread.
                    result = toDataResult(body);
                } catch (RuntimeException e) {
                    postError(callBack, call, e, id);
                    return;
                }
                // With no callback the reply is dropped, and the waiting tip is not hidden either.
                if (callBack == null) {
                    return;
                }
                // The post goes to the main looper, so onYYResponse always runs on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting tip shown for the request goes with its reply: several
                        // callers show one and never hide it themselves.
                        Tips.hiddenWaitingTips();
                        callBack.onYYResponse(body, result, id);
                    }
                });
            }
        });
    }

    private static void postError(final YYStringCallBack callBack, final Call call, final Exception e, final int id) {
        // Logged even when there is no callback.
        AppUtil.print(e);
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onYYError(call, e, id);
            }
        });
    }

    private static DataResult execute(Request request) {
        Response response = null;
        try {
            response = getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // An HTTP error keeps its status code, for example 404. Network and parse failures
                // below use 0.
                return errorResult(response.code(), LocalStrings.common_error_network_connect_server);
            }
            return toDataResult(response.body().string());
        } catch (SocketTimeoutException e) {
            AppUtil.print(e);
            return errorResult(0, LocalStrings.common_error_network_timeout);
        } catch (IOException e) {
            AppUtil.print(e);
            return errorResult(0, LocalStrings.common_error_network_error_tips);
        } catch (RuntimeException e) {
            AppUtil.print(e);
            return errorResult(0, LocalStrings.common_error_parser_prefix + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static DataResult errorResult(int statusCode, String message) {
        DataResult result = new DataResult();
        result.hasError = true;
        result.statusCode = statusCode;
        result.message = message;
        return result;
    }

    /**
     * Reads the reply envelope; throws when the body is not a JSON object.
     */
    private static DataResult toDataResult(String body) {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        DataResult result = new DataResult();
        String code = asString(root.get("returnCode"));
        // returnCode may come as a string or a number; "200" and 200 both count as success. A JSON
        // 200.0 gives statusCode 200, yet hasError stays set because its text is "200.0".
        result.statusCode = asInt(code);
        result.hasError = !"200".equals(code);
        result.message = asString(root.get("returnMsg"));
        // A missing or non-numeric totalCount becomes 0, and "12.7" becomes 12.
        result.totalCount = asInt(asString(root.get("totalCount")));
        JsonElement data = root.get("returnData");
        if (data != null && data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                // Array elements that are not objects, such as plain strings, are dropped.
                if (element.isJsonObject()) {
                    result.addItem(toDataItem(element.getAsJsonObject()));
                }
            }
        } else if (data != null && data.isJsonObject()) {
            result.detailinfo = toDataItem(data.getAsJsonObject());
        } else if (data != null && data.isJsonPrimitive()) {
            // Numbers and booleans are kept as text, so 3 becomes "3". A JSON null returnData
            // fills none of items, detailinfo or value.
            result.value = data.getAsString();
        }
        return result;
    }

    /**
     * The library's own JSON reading: nested objects become DataItem, arrays DataItemArray.
     */
    private static DataItem toDataItem(JsonObject object) {
        return EasyJson.toBean(object.toString(), DataItem.class);
    }

    private static String asString(JsonElement element) {
        // For an object, getAsString throws, and callers report that as a parse failure.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int asInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Parsed as a double so that "200", " 200 " and "200.0" all give 200. Fractions are
            // cut toward zero.
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
