/*
 * Downloads a zip into the app files directory as bigName plus ".zip" and extracts it into a
 * bigName folder there, with two Pref booleans keyed by bigName and urlVersion tracking progress.
 * download reads those flags first. If the download is done but the extraction is not, it unzips
 * at once on the calling thread. If both are done, it returns. Otherwise it queues an OkHttp call
 * whose callback writes the file, sets the download flag and then calls unzip. unzip sets the
 * extraction flag after the last entry and clears the download flag on failure. isWithin keeps
 * every written entry inside the target folder.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadUtils {
    /**
     * When set, the methods here hand their call to PatchProxy if it reports support, instead of
     * running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void download(final Context context, final String urlVersion, final String bigName, String url) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, urlVersion, bigName, url}, null, changeQuickRedirect, true, 3949)) {
            // The zip is always written to and read from this path, so a later call with the same
            // bigName reuses or overwrites it.
            final String path = context.getFilesDir() + File.separator + bigName + ".zip";
            final File zipFile = new File(path);
            // Flag keys join a prefix, bigName and urlVersion: for bigName "skin" and urlVersion
            // "2" they are "downloadskin2" and "unzipskin2", so a new urlVersion starts from
            // scratch.
            if (Pref.getBoolean(context, "download" + bigName + urlVersion, false)) {
                if (!Pref.getBoolean(context, "unzip" + bigName + urlVersion, false)) {
                    unzip(context, path, bigName, urlVersion);
                    return;
                }
                return;
            }
            // enqueue returns at once and the callback runs later on an OkHttp worker thread, so
            // download returns before anything is written.
            OKHttpClientUtil.getClient(context).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A failed request leaves both flags unset, so the next download call tries again.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 3948)) {
                        InputStream inputStream = null;
                        // With no response or no body, nothing is written and no flag changes.
                        if (response != null && response.body() != null) {
                            int len = -1;
                            FileOutputStream fos = null;
                            byte[] buf = new byte[1024];
                            try {
                                inputStream = response.body().byteStream();
                                fos = new FileOutputStream(zipFile);
                                while (true) {
                                    int read = inputStream.read(buf);
                                    len = read;
                                    // At end of stream the bytes are flushed and the download flag
                                    // is saved before unzip runs, so unzip can clear the flag
                                    // again if extraction fails.
                                    if (read == -1) {
                                        fos.flush();
                                        Pref.saveBoolean(context, "download" + bigName + urlVersion, true);
                                        DownLoadUtils.unzip(context, path, bigName, urlVersion);
                                        try {
                                            inputStream.close();
                                            fos.close();
                                            return;
                                        } catch (IOException e) {
                                            return;
                                        }
                                    }
                                    fos.write(buf, 0, len);
                                }
                            } catch (Exception e2) {
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e3) {
                                }
                            } catch (Throwable th) {
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e4) {
                                }
                                // Throwables that are not Exceptions are rethrown after both
                                // streams are closed.
                                throw th;
                            }
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{call, response}, this, changeQuickRedirect, false, 3948);
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, urlVersion, bigName, url}, null, changeQuickRedirect, true, 3949);
    }

    /**
     * Extracts every entry of the zip at path into filesDir/bigName, creating folders as needed,
     * and sets the unzip flag only after the last entry. If the file is missing, nothing happens
     * and no flag changes.
     */
    private static void unzip(Context context, String path, String bigName, String urlVersion) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, path, bigName, urlVersion}, null, changeQuickRedirect, true, 3950)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                try {
                    ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(path));
                    try {
                        while (true) {
                            // getNextEntry also skips any unread data of the previous entry, so an
                            // entry skipped with continue needs no extra draining.
                            ZipEntry zipEntry = zipInputStream.getNextEntry();
                            if (zipEntry != null) {
                                String name = zipEntry.getName();
                                File baseDir = new File(context.getFilesDir() + File.separator + bigName);
                                if (zipEntry.isDirectory()) {
                                    // Directory entry names end with a separator, which is cut off
                                    // here: "img/" becomes the folder bigName/img.
                                    File dir = new File(context.getFilesDir() + File.separator + bigName + File.separator + name.substring(0, name.length() - 1));
                                    if (isWithin(baseDir, dir)) {
                                        dir.mkdirs();
                                    }
                                } else {
                                    File parentFile = new File(context.getFilesDir() + File.separator + bigName);
                                    if (!parentFile.exists()) {
                                        parentFile.mkdirs();
                                    }
                                    File file2 = new File(context.getFilesDir() + File.separator + bigName + File.separator + name);
                                    // Entries whose canonical path falls outside the base folder,
                                    // such as names containing "../", are skipped without being
                                    // written.
                                    if (!isWithin(baseDir, file2)) {
                                        continue;
                                    }
                                    // An entry can name a nested path before any entry for its
                                    // folders appears, so the whole parent chain is created here.
                                    file2.getParentFile().mkdirs();
                                    file2.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file2);
                                    try {
                                        byte[] buf = new byte[1024];
                                        while (true) {
                                            // On a ZipInputStream, read returns -1 at the end of
                                            // the current entry, not at the end of the whole
                                            // archive.
                                            int read = zipInputStream.read(buf);
                                            if (read == -1) {
                                                break;
                                            }
                                            fos.write(buf, 0, read);
                                            fos.flush();
                                        }
                                    } finally {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    }
                                }
                            } else {
                                // This is reached only when every entry was handled without an
                                // exception.
                                Pref.saveBoolean(context, "unzip" + bigName + urlVersion, true);
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // Clearing the download flag makes the next download call fetch the zip
                        // again instead of only retrying extraction.
                        Pref.saveBoolean(context, "download" + bigName + urlVersion, false);
                        e.printStackTrace();
                    } finally {
                        zipInputStream.close();
                    }
                } catch (Exception e2) {
                    // This catch covers failing to open the file, failing to close the stream, and
                    // unchecked exceptions from the loop, with the same flag reset.
                    Pref.saveBoolean(context, "download" + bigName + urlVersion, false);
                    e2.printStackTrace();
                }
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, path, bigName, urlVersion}, null, changeQuickRedirect, true, 3950);
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." parts. With base "/f/skin", the target
     * "/f/skin/a.png" passes and "/f/skin" itself passes. "/f/skin2/a.png" fails because the
     * separator is added to the base before startsWith.
     */
    private static boolean isWithin(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
