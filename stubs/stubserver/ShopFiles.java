/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: files the shop downloads (coupon scripts, React Native bundles).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files from state section "shop_files" ({"scripts": {file name: script text}, "rn_bundles":
 * {bundle name: {"version", "files": {path: text}}}}).
 * <ul>
 * <li>{@link Kind#SCRIPT} `/hzfe/coupon/&lt;name&gt;.js` (TaeConpouWebViewActivity): the
 * script of that name.</li>
 * <li>{@link Kind#RN_BUNDLE} `/rn/bundle.zip?name=&v=` (DownLoadUtils, from the tae_config
 * "IMYRNView" list): a zip of the bundle's files, when the version asked is the bundle's.</li>
 * </ul>
 */
public class ShopFiles implements Endpoint {

    public enum Kind { SCRIPT, RN_BUNDLE }

    private final Kind kind;

    public ShopFiles(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) throws IOException {
        JsonObject files = state.getAsJsonObject("shop_files");
        if (kind == Kind.SCRIPT) {
            String name = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
            JsonObject scripts = files.getAsJsonObject("scripts");
            return scripts.has(name) ? Reply.text("application/javascript; charset=utf-8", scripts.get(name).getAsString())
                    : Reply.error(404, "no script " + name);
        }
        JsonObject bundles = files.getAsJsonObject("rn_bundles");
        String name = request.param("name");
        JsonObject bundle = name == null ? null : bundles.getAsJsonObject(name);
        if (bundle == null || !bundle.get("version").getAsString().equals(request.param("v"))) {
            return Reply.error(404, "no bundle " + name + " " + request.param("v"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, com.google.gson.JsonElement> file : bundle.getAsJsonObject("files").entrySet()) {
            zip.putNextEntry(new ZipEntry(file.getKey()));
            zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        zip.close();
        return Reply.binary("application/zip", bytes.toByteArray());
    }
}
