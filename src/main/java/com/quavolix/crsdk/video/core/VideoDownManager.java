/*
 * Downloads one video URL into a file in the app's cache directory, and checks and prunes those
 * cached files. The constructor fixes the path from the type and an MD5 of the URL, so the same
 * URL and type always map to the same file. downloadVideo fetches into that file through the
 * inherited request method and deletes it on failure, and hasValidCache accepts it only above 1
 * KB. clearExpiredCache sweeps the cache directory by file-name prefix.
 */
package com.quavolix.crsdk.video.core;

import android.content.Context;

import com.oblatia.app.common.httpdns.HttpDnsAPI;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.oblatia.framework.biz.util.MD5FontUtil;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.sdk.common.http.FileRequestParams;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import java.io.File;
import java.util.HashMap;

public class VideoDownManager extends VelmefenManager {
    private final static String TAG = "VideoDownManager";
    private Context context;

    protected HttpProtocolHelper protocolHelper;

    private String requestUrl;
    private String cachePath;

    public static int TYPE_AD=1;
    public static int TYPE_TOPIC=2;

    public VideoDownManager(Context context, String requestUrl,int type) {
        this.context = context.getApplicationContext();
        this.requestUrl = requestUrl;
        protocolHelper = new HttpProtocolHelper(this.context);
        // Any type other than TYPE_AD gets the videotopic_ prefix, not just TYPE_TOPIC.
        if(type==TYPE_AD){
            cachePath = CacheDisc.getCacheDir(this.context.getApplicationContext()) + "/" + "videoad_" + MD5FontUtil.md5(requestUrl);
        }else{
            cachePath = CacheDisc.getCacheDir(this.context.getApplicationContext()) + "/" + "videotopic_" + MD5FontUtil.md5(requestUrl);
        }
    }

    public String getCachePath() {
        return cachePath;
    }

    public boolean hasValidCache() {
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            long cacheLen = cacheFile.length();
            //判定缓存是否完整,不大于1k的缓存视为无效
            if (cacheLen > 1024) {
                return true;
            }
        }
        return false;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.createProtocol(context, protocolHelper.getProtocol());
    }

    public HttpResult downloadVideo() {
        // Starts as an empty result, so if anything throws before request returns the caller gets
        // this default rather than null.
        HttpResult result = new HttpResult<>();
        try {
            File cacheFile = new File(cachePath);
            FileRequestParams params = new FileRequestParams(new HashMap<String, String>(), cacheFile);

            HttpHelper helper = new HttpHelper();
            result = this.request(helper, requestUrl, HttpDnsAPI.HTTP_DNS_FILE.getMethod(), params);
            if (!result.isSuccess()) {
                // Deleting on failure keeps a partial download from later passing hasValidCache's
                // size check.
                cacheFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * With isAutoClear false, every file whose name contains videoad or videotopic is deleted.
     * With it true, only ad files unmodified for over 30 days and topic files unmodified for over
     * 3 days go.
     */
    public static void clearExpiredCache(Context context,boolean isAutoClear) {
        try {
            String ROOT_PATH = CacheDisc.getCacheDir(context) + "/";
            File rootDir = new File(ROOT_PATH);
            if (rootDir.exists() && rootDir.isDirectory()) {
                String[] fileNames = rootDir.list();
                long now = System.currentTimeMillis();
                for (int i = 0; i < fileNames.length; i++) {
                    // A name containing videoad is tested first, so it falls under the 30-day rule
                    // even if it also contains videotopic.
                    if (fileNames[i].contains("videoad")) {
                        File f = new File(ROOT_PATH + fileNames[i]);
                        if (f.isFile() && f.exists()) {
                            // 1000L forces long arithmetic: 30 days is 2,592,000,000 ms, above
                            // Integer.MAX_VALUE, so an int product would overflow.
                            if(!isAutoClear || (now - f.lastModified() > 1000L * 60 * 60 * 24 * 30)){
                                f.delete();
                            }
                        }
                    }else if (fileNames[i].contains("videotopic")) {
                        File f = new File(ROOT_PATH + fileNames[i]);
                        if (f.isFile() && f.exists()) {
                            if(!isAutoClear || (now - f.lastModified() > 1000L * 60 * 60 * 24 * 3)){
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
