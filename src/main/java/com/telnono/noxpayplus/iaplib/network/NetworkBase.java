package com.telnono.noxpayplus.iaplib.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.system.SystemAttribution;
import com.telnono.noxpayplus.iaplib.system.SystemContext;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkBase {
    /**
     * When this system property names a server (such as http://127.0.0.1:8080), every request goes
     * to it, the full-URL ones too; without it the code's own hosts stand.
     */
    public static final String SERVER_URL_PROPERTY = "iap.server.url";

    /**
     * Replaces the map's entries with one, "data": their JSON, AES-GCM encrypted with a key made
     * from the app key that PaySdk.init was given (SHA-256), the 12-byte IV ahead, in Base64.
     */
    public static void paramEncrypt(Map<String, Object> params) {
        if (!SystemAttribution.isNeedEncrypt) {
            return;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(SystemContext.getAppKey().getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
            params.clear();
            params.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A Retrofit service with Gson on the payment host (the gray one for the sandbox option); its
     * answers arrive on the main looper.
     */
    public static <T> T createService(Class<T> service) {
        String host = PaySdk.getInstance().getPayOptions().isSandbox() ? SystemAttribution.DEFAULT_HOST_GRAY : SystemAttribution.DEFAULT_HOST;
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .build()));
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(client.build())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
