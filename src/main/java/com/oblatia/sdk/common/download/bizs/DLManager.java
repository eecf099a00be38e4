/*
 * Downloads files over OkHttp with a resumable, chunked asynchronous path and a blocking path.
 * startDownload claims the URL in a shared set of active URLs, and requestFileInfo learns the
 * length with HEAD, switching to GET on 405. startChunkDownloads then splits the file into 512 KiB
 * chunks recorded through DBManager, and fetches each chunk with a Range request, writing it into
 * place. The active-URL set blocks duplicate starts and lets removeTask stop running chunks.
 * download() does the same size probe synchronously and appends the ranges in order to one file.
 */
package com.oblatia.sdk.common.download.bizs;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.MD5FontUtil;
import com.oblatia.sdk.common.download.entities.TaskInfo;
import com.oblatia.sdk.common.download.entities.ThreadInfo;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.download.utils.FileUtil;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * 文件下载管理类
 */
public final class DLManager {
    private static final String TAG = "DLManager";

    private static volatile DLManager instance = null;
    /**
     * Created in getInstance and shared by every task. A URL is present while its download runs;
     * removing it makes the chunk loops stop after their next buffer.
     */
    private static Set<String> activeUrls;
    private Context appContext;
    private OkHttpClient httpClient;

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept, and
     * later contexts are ignored.
     */
    public static DLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLManager.class) {
                if (instance == null) {
                    activeUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
                    instance = new DLManager(context);
                }
            }
        }
        return instance;
    }

    private DLManager(Context context) {
        appContext = context;
        // RetryInterceptor(3) repeats a request up to three more times, so one request may reach
        // the server four times. Built on the app's shared client, so downloads follow its server
        // address too.
        httpClient = OKHttpClientUtil.getClient(context).newBuilder().addInterceptor(new RetryInterceptor(3)).build();
    }

    /**
     * 启动下载服务
     *
     * @param url       下载地址
     * @param ip        下载使用的ip
     * @param basePkg   保存目录
     * @param overwrite 是否覆盖
     * @param listener  接受下载状态
     */
    public void startDownload(String url, String ip, String basePkg, boolean overwrite, final DLTaskListener listener) {
        try {
            // A URL that is already downloading makes the call return at once, without any
            // listener callback.
            if (!activeUrls.add(url))
                return;

            DBManager dbManager = DBManager.getInstance(appContext);
            String pkg = buildFileName(url);
            final File localFile = new File(basePkg, pkg);
            // Deleting both the file and its stored chunk rows makes requestFileInfo start from
            // scratch instead of resuming.
            if (overwrite && localFile.exists()) {
                localFile.delete();
                dbManager.delete(url);
            }
            // The URL serves as both base and real address; both lengths start at 0 until
            // startChunkDownloads reads Content-Length.
            final TaskInfo info = new TaskInfo(localFile, url, url, 0, 0);
            info.ip = ip;
            requestFileInfo(info, listener);
        } catch (Exception e) {
            // An exception here frees the URL and tells the listener.
            notifyFailure(listener, url, e.getMessage());
        }
    }

    /**
     * 请求下载文件大小信息
     *
     * @param info     任务信息
     * @param listener 下载状态监听器
     */
    private void requestFileInfo(final TaskInfo info, final DLTaskListener listener) {
        DBManager dbManager = DBManager.getInstance(appContext);

        // 查询数据库中已有的分块
        final List<ThreadInfo> existing = dbManager.getThreadInfos(info.baseUrl);

        // 旧任务仍旧存在时
        boolean existsCopy = false;
        // Stored chunks are reused only if the first chunk's local file still exists; otherwise
        // startChunkDownloads deletes the rows and rebuilds them.
        if (existing != null && !existing.isEmpty() && existing.get(0).dlLocalFile.exists())
            existsCopy = true;

        final String url = info.getUrl();
        final boolean exists = existsCopy;

        Call call = httpClient.newCall(new Request.Builder().url(url).head().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(listener, info.baseUrl, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The GET fallback is used only for its headers. Its body is not read, and the
                // response is closed in the finally block.
                if (response.code() == 405) {
                    // 尝试采用普通的方式获取，为了兼容某些不支持HEAD请求的网络
                    Call getCall = httpClient.newCall(new Request.Builder().url(url).get().build());
                    getCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            notifyFailure(listener, info.baseUrl, e.getMessage());

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                if (!response.isSuccessful()) {
                                    notifyFailure(listener, info.baseUrl, "http status code: " + response.code());
                                } else {
                                    startChunkDownloads(info, existing, exists, response, listener);
                                }
                            } finally {
                                response.close();
                            }
                        }
                    });
                    return;
                } else {
                    if (!response.isSuccessful()) {
                        notifyFailure(listener, info.baseUrl, "http status code: " + response.code());
                        return;
                    }
                }

                startChunkDownloads(info, existing, exists, response, listener);
            }
        });

    }

    private void startChunkDownloads(TaskInfo info,
                                     List<ThreadInfo> existing,
                                     boolean exists,
                                     Response response,
                                     DLTaskListener listener) {
        DBManager dbManager = DBManager.getInstance(appContext);
        // The announced length is cast to int, so lengths are limited to the int range; an unknown
        // length arrives as -1.
        info.length = (int) contentLength(response);
        int allDownloaded = 0;
        List<ThreadInfo> newTaskList = new ArrayList<ThreadInfo>();
        // Each stored row's start has already moved past the bytes written, so the sum of end -
        // start + 1 is what is still missing. For length 1200000 with rows (524288..524287),
        // (600000..1048575) and (1048576..1199999), the remains are 0, 448576 and 151424. That
        // gives remain 600000 and allDownloaded 600000.
        if (exists) {
            newTaskList.addAll(existing);
            int remain = 0;
            for (ThreadInfo task : newTaskList)
                remain += task.end - task.start + 1;
            allDownloaded = info.length - remain;
        } else {
            dbManager.delete(info.baseUrl);
            // 完成分块数据建立
            int remain = info.length;
            int start = 0;
            // The file is split into chunks of 524288 bytes. A length of 1200000 gives 0-524287,
            // 524288-1048575 and 1048576-1199999. An exact multiple adds no trailing empty
            // chunk.
            while (remain >= 524288) {
                int end = start + 524288 - 1;
                newTaskList.add(createThreadInfo(info, start, end));
                start = end + 1;
                remain -= 524288;
            }
            // The isEmpty test adds one chunk even for a length of 0, giving the range 0 to -1.
            if (remain > 0 || newTaskList.isEmpty())
                newTaskList.add(createThreadInfo(info, start, info.length - 1));
        }
        if (listener != null)
            listener.onStart(info.getFileName(), info.baseUrl);

        // 为每个分块发起请求
        final AtomicInteger sentSize = new AtomicInteger(5);
        final AtomicInteger downloadedSize = new AtomicInteger(allDownloaded);

        for (final ThreadInfo thread : newTaskList) {
            // When resuming, finished chunks (start past end) are skipped; fresh chunks are stored
            // before their request, so an interrupted run can resume them.
            if (exists) {
                if (thread.start > thread.end) {
                    continue;
                }
            } else {
                dbManager.insertThreadInfo(thread);
            }
            // The Range bounds are inclusive, so chunk 0..524287 asks for exactly 524288 bytes.
            Request request = new Request.Builder()
                    .url(info.getUrl())
                    .get()
                    .header("RANGE", String.format("bytes=%d-%d", thread.start, thread.end))
                    .build();

            Call chunkCall = httpClient.newCall(request);
            chunkCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(listener, info.baseUrl, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        notifyFailure(listener, info.baseUrl, "http status code: " + response.code());
                        return;
                    }

                    BufferedSource source = response.body().source();
                    // Chunks run in parallel, so each writes at its own offset through its own
                    // RandomAccessFile and touches only its own region of the shared file.
                    int offset = thread.start;
                    byte[] buffer = new byte[1024 * 10]; // 10KB
                    int rlen;
                    RandomAccessFile raf;
                    try {
                        raf = new RandomAccessFile(thread.dlLocalFile, "rw");
                    } catch (FileNotFoundException e) {
                        notifyFailure(listener, info.baseUrl, e.getMessage());
                        return; // return to cancel the task
                    }

                    try {
                        while ((rlen = source.read(buffer)) != -1) {
                            raf.seek(offset);
                            raf.write(buffer, 0, rlen);
                            offset += rlen;

                            // Advancing and saving start after every buffer (up to 10 KB) lets a
                            // later startDownload resume a chunk from its last written byte.
                            thread.start += rlen;

                            dbManager.updateThreadInfo(thread);

                            int dlSize = downloadedSize.addAndGet(rlen);
                            if (listener != null) {
                                // The percent is taken over the whole file, summed across chunks:
                                // 600000 of 1200000 bytes gives 50.
                                int percent = (int) (dlSize * 1.0 / info.length * 100);
                                if (percent > sentSize.get()) {
                                    sentSize.addAndGet(5);
                                    listener.onProgress(percent);
                                }
                            }

                            // removeTask or cancelTask takes the URL out of the set, and this
                            // check ends the loop after the current buffer; the completion test
                            // below then fails because the URL is gone.
                            if (!activeUrls.contains(info.baseUrl))
                                break;
                        }
                        source.close();
                    } catch (IOException e) {
                        notifyFailure(listener, info.baseUrl, "http status code: " + response.code());
                        return;
                    } finally {
                        raf.close();
                    }

                    // 全部下载完成
                    if (downloadedSize.get() >= info.length && activeUrls.remove(info.baseUrl)) {
                        dbManager.delete(info.baseUrl);
                        if (listener != null)
                            listener.onFinish(thread.dlLocalFile);
                    }
                }

            });
        }
    }

    /**
     * Freeing the URL lets startDownload run again. Each failing chunk calls this, so one download
     * can produce several onError calls.
     */
    private void notifyFailure(DLTaskListener listener, String info, String message) {
        activeUrls.remove(info);
        if (listener != null) {
            listener.onError(message);
        }
    }

    /**
     * Each chunk gets a random UUID alongside the task's file, URLs and ip.
     */
    private ThreadInfo createThreadInfo(TaskInfo taskInfo, int start, int end) {
        return new ThreadInfo(taskInfo.dlLocalFile, taskInfo.baseUrl, taskInfo.realUrl
                , start, end, UUID.randomUUID().toString(), taskInfo.ip);
    }

    /**
     * Uses the same 512 KiB split as startChunkDownloads, but over a long length; the ranges feed
     * writeRanges in the blocking download path.
     */
    private List<Range> splitRanges(long len) {
        List<Range> ranges = new ArrayList<Range>();
        long remain = len;
        int start = 0;
        while (remain >= 524288L) {
            int end = start + 524288 - 1;
            ranges.add(new Range(start, end));
            start = end + 1;
            remain -= 524288L;
        }
        if (remain > 0 || ranges.isEmpty())
            ranges.add(new Range(start, (int) (len - 1)));
        return ranges;
    }

    /**
     * 直接执行下载操作
     *
     * @param url       下载地址
     * @param basePkg   保存目录
     * @param overwrite 未使用，已有文件总会被删除
     * @return 生成的本地文件
     */
    public File download(String url, String basePkg, boolean overwrite) {
        // Blocks the calling thread, and any existing file is always deleted first. Folder or file
        // creation failures are only logged, and the download continues. Any exception, or an
        // empty basePkg, makes the method return null.
        try {
            if (!TextUtils.isEmpty(basePkg)) {
                String pkg = buildFileName(url);
                final File localFile = new File(basePkg, pkg);
                if (localFile.exists()) {
                    localFile.delete();
                }
                File file = FileUtil.createFolder(basePkg);
                if (file == null) {
                    LogUtils.error(TAG, "创建文件夹失败:" + basePkg);
                }
                file = FileUtil.createFile(basePkg, pkg);
                if (file == null || !file.exists()) {
                    LogUtils.error(TAG, "创建文件失败:" + basePkg + pkg);
                }

                Call call = httpClient.newCall(new Request.Builder().url(url).head().build());
                Response response;
                response = call.execute();
                if (response.code() == 405) {
                    call = httpClient.newCall(new Request.Builder().url(url).get().build());
                    response = call.execute();
                }

                try {
                    return writeRanges(response, url, localFile);
                } finally {
                    response.close();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The length the answer announces (OkHttp gives a HEAD answer's body the length 0), -1 unknown. */
    private static long contentLength(Response response) {
        // A missing header gives the default "-1", and non-numeric text also gives -1.
        try {
            return Long.parseLong(response.header("Content-Length", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Ranges are fetched one after another and appended through one buffered sink, so the bytes
     * land in order. The first unsuccessful range returns null, leaving the bytes written so far
     * in the file; the finally block still closes the sink. The probe response's body is never
     * read.
     */
    private File writeRanges(Response response, String url, File file) {
        try {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                long length = contentLength(response);
                List<Range> ranges = splitRanges(length);

                Sink fileSink = Okio.sink(file);
                BufferedSink sink = Okio.buffer(fileSink);
                try {
                    for (Range r : ranges) {
                        Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .header("RANGE", String.format("bytes=%d-%d", r.start, r.end))
                                .build();
                        Call chunkCall = httpClient.newCall(request);
                        Response rangeResponse = chunkCall.execute();
                        try {
                            if (!rangeResponse.isSuccessful()) {
                                return null;
                            }
                            ResponseBody rangeBody = rangeResponse.body();
                            sink.writeAll(rangeBody.source());
                        } finally {
                            rangeResponse.close();
                        }
                    }
                } finally {
                    sink.close();
                }

                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefixing the MD5 of the URL keeps different URLs that share a file name apart, and maps the
     * same URL to the same file, which resuming depends on.
     */
    private String buildFileName(String url) {
        String pkg = MD5FontUtil.md5(url) + "_" + FileUtil.getFileName(url).replace("/", "");
        return pkg;
    }

  /**
   * Both bounds are inclusive byte offsets, as sent in the Range header.
   */
  private static class Range {
      Range(int start, int end) {
          this.start = start;
          this.end = end;
       }

       int start;
       int end;
   }

    /**
     * 取消某个任务
     *
     * @param url
     */
    public void removeTask(String url) {
        // Only the active-URL entry is removed; the stored chunk rows remain, so a later
        // startDownload can resume.
        activeUrls.remove(url);
    }

    /**
     * 取消下载任务
     *
     * @param url 下载链接
     */
    public void cancelTask(String url) {
        // Also deleting the stored chunk rows means the next startDownload splits the file afresh
        // instead of resuming.
        removeTask(url);
        DBManager.getInstance(appContext).delete(url);
    }

    private static class RetryInterceptor implements Interceptor {

        private final int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int retryNum = 0;
            // Only non-2xx answers are retried; an IOException from proceed propagates at once,
            // with no retry. Each discarded answer is closed before the next attempt.
            while (!response.isSuccessful() && retryNum < maxRetries) {
                retryNum++;
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }

    }

}
