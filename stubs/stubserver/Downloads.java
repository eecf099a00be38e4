/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: files that the app downloads whole or in parts (hot patches, other files).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The files of state section "downloads" ({"&lt;host&gt;/&lt;path&gt;": {"size"} or {"file"}}, each routed at
 * its host and path): GET answers the file's bytes ({@link #content} of that size, or the built file of that
 * name beside this class, e.g. the skin package that build-res.sh makes), HEAD its length, and a
 * "Range: bytes=a-b" request that part (206); a range outside the file, or malformed: 416. A file asked for
 * part by part is counted in the file's "parts_sent".
 */
public class Downloads implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) throws IOException {
        JsonObject file = state.getAsJsonObject("downloads").getAsJsonObject(request.getHost() + request.getPath());
        byte[] bytes = file.has("file") ? Downloads.class.getResourceAsStream(file.get("file").getAsString()).readAllBytes()
                : content(file.get("size").getAsInt());
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return Reply.binary("application/octet-stream", bytes);
        }
        Matcher ends = Pattern.compile("(\\d+)-(\\d*)").matcher(range.substring(6).trim());
        int start = ends.matches() ? Integer.parseInt(ends.group(1)) : Integer.MAX_VALUE;
        int end = !ends.matches() || ends.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends.group(2)), bytes.length - 1);
        if (start > end) {
            return Reply.error(416, "bad range " + range);
        }
        file.addProperty("parts_sent", (file.has("parts_sent") ? file.get("parts_sent").getAsInt() : 0) + 1);
        return Reply.binary(206, "application/octet-stream", Arrays.copyOfRange(bytes, start, end + 1))
                .header("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
    }

    /** The bytes of a file of that size: byte i is (i * 31 + i / 251) & 0xff. */
    public static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + i / 251);
        }
        return bytes;
    }
}
