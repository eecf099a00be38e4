package com.quavolix.crsdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.frescopainter.FrescoPainter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * For the ad SDK's tests: the app's SDK started as the app starts it (init at the app's start, then
 * startLoading) against the stub server, and the ad server's state.
 */
final class AdTesting {

    private AdTesting() {
    }

    /**
     * The app's SDK (the app's start inits it with the app's settings and its UtilSaver), loading as
     * the splash has it load, once the ad server's places, config and check rule have come.
     */
    static CRController start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // no connection of an earlier test's server is kept
        OKHttpClientUtil.getClient(app).connectionPool().evictAll();
        // the host has no native libraries: Fresco keeps downloads in Java memory, and decodes
        // pictures with the host's BitmapFactory (it reuses no bitmaps)
        Fresco.shutDown();
        FrescoPainter.init(app, OkHttpImagePipelineConfigFactory.newBuilder(app, OKHttpClientUtil.getClient(app))
                .setDownsampleEnabled(true).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder(new ImageDecoder() {
                    @Override
                    public CloseableImage decode(EncodedImage image, int length, QualityInfo quality, ImageDecodeOptions options) {
                        Bitmap bitmap = BitmapFactory.decodeStream(image.getInputStream());
                        return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), quality, 0);
                    }
                }).build());
        final CRController sdk = CRController.getInstance();
        sdk.startLoading();
        final CRModel own = new CRModel();
        own.source = "baidu";
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sdk.getCacheManager().getPositionList() != null
                        && sdk.getCacheManager().getConfig().getLong_tail_intervals() > 0
                        && sdk.getCacheManager().createValidateLog(own, "", "") != null;
            }
        });
        return sdk;
    }

    /**
     * Asks for the ads of a request as its page does, and waits for the answer: the ads by slot,
     * or null when the request failed.
     */
    static HashMap<Integer, List<CRModel>> load(CRController sdk, CRRequestConfig config) throws Exception {
        final List<HashMap<Integer, List<CRModel>>> answer = new ArrayList<HashMap<Integer, List<CRModel>>>();
        final boolean[] failed = new boolean[1];
        sdk.loadAds(config, new OnCrListener() {
            @Override
            public void onSuccess(HashMap<Integer, List<CRModel>> adMap) {
                answer.add(adMap);
            }

            @Override
            public void onFail(String message) {
                failed[0] = true;
            }
        });
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answer.isEmpty() || failed[0];
            }
        });
        return failed[0] ? null : answer.get(0);
    }

    /** The ad server's received reports of a kind ("statistics", "pings", ...). */
    static JsonArray received(StubServer server, String list) {
        return server.getState().getAsJsonObject("ad_server").getAsJsonObject("received").getAsJsonArray(list);
    }

    /** Waits until the ad server has count reports of a kind. */
    static JsonArray awaitReceived(final StubServer server, final String list, final int count) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received(server, list).size() >= count;
            }
        });
        return received(server, list);
    }

    /** How many shows ("id/1") or clicks ("id/2") of an ad the server counted. */
    static int count(StubServer server, String key) {
        JsonObject counts = server.getState().getAsJsonObject("ad_server").getAsJsonObject("counts");
        return counts.has(key) ? counts.get(key).getAsInt() : 0;
    }

    /** Waits until the server counted at least n of "id/action". */
    static void awaitCount(final StubServer server, final String key, final int n) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(server, key) >= n;
            }
        });
    }

    /** Waits for a report of a kind with field = value, and gives it. */
    static JsonObject awaitReport(final StubServer server, final String list, final String field, final String value) throws Exception {
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(received(server, list), field, value) != null;
            }
        });
        return find(received(server, list), field, value);
    }

    /** The first report of a kind with field = value, or null. */
    static JsonObject find(JsonArray reports, String field, String value) {
        for (int i = 0; i < reports.size(); i++) {
            JsonObject report = reports.get(i).getAsJsonObject();
            if (report.has(field) && value.equals(report.get(field).getAsString())) {
                return report;
            }
        }
        return null;
    }
}
