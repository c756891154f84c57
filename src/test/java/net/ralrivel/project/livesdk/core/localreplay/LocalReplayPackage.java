package net.ralrivel.project.livesdk.core.localreplay;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a small local replay package (the folder a downloaded replay unpacks to) in the format
 * that app.replay.local.ReplayDataLoader parses: recordInfo.js holds a JSON object after its
 * first '{', whiteBoard.js, message.js, pptAction.js and role.js hold JSON arrays after their
 * first '[', and video.m3u8 is the playlist the player opens.
 */
final class LocalReplayPackage {

    /**
     * The tenant appears inside the PPT image URLs. The replay rebases them to
     * <folder>/t1/ppt/..., and the test asserts those paths.
     */
    static final String TENANT = "t1";

    /** Wall-clock start of the two recorded periods: seconds 0..10 and 11..20 of the video. */
    static final long T0 = 1_700_000_000_000L;
    /**
     * T1 is 100 s after T0, but on the video the second period starts at second 11. Wall time maps
     * to video seconds only through periodList.
     */
    static final long T1 = 1_700_000_100_000L;

    private LocalReplayPackage() {
    }

    /** A complete package in a new folder under parent; watchMode 1 = video only, 2 = video and whiteboard. */
    static File write(File parent, String name, int watchMode) throws IOException {
        File dir = new File(parent, name);
        // mkdirs fails on an existing folder, so each package name must be new under its parent.
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Duration 20 matches the end of the last period and the two 10-second playlist segments.
        put(dir, "recordInfo.js", "var recordInfo = {\"type\":" + watchMode + ",\"duration\":20,\"size\":2048,"
                + "\"width\":1280,\"height\":720,\"periodList\":["
                + "{\"startSecond\":0,\"endSecond\":10,\"startTime\":" + T0 + ",\"endTime\":" + (T0 + 10_000) + "},"
                + "{\"startSecond\":11,\"endSecond\":20,\"startTime\":" + T1 + ",\"endTime\":" + (T1 + 10_000) + "}]}\n");
        put(dir, "video.m3u8", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                + "#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXT-X-ENDLIST\n");
        put(dir, "whiteBoard.js", "var whiteBoard = [{\"type\":1,\"timeStamp\":" + (T0 + 1000) + "}]\n");
        // Out of time order on purpose: the chat handler sorts by createTime. The last one has no
        // role, so it is never handed out.
        put(dir, "message.js", "var message = ["
                + "{\"id\":\"m3\",\"roleType\":1,\"nickName\":\"Teacher\",\"content\":\"second part\",\"createTime\":" + (T1 + 3000) + "},"
                + "{\"id\":\"m1\",\"roleType\":1,\"nickName\":\"Teacher\",\"content\":\"hello\",\"createTime\":" + (T0 + 2000) + "},"
                + "{\"id\":\"m2\",\"roleType\":2,\"nickName\":\"Student\",\"content\":\"hi\",\"createTime\":" + (T0 + 5000) + "},"
                + "{\"id\":\"m0\",\"roleType\":0,\"nickName\":\"System\",\"content\":\"no role\",\"createTime\":" + (T0 + 1000) + "}]\n");
        // Deliberately listed newest first: the replay must sort these and number the pages 1 and
        // 2 by time.
        put(dir, "pptAction.js", "var pptAction = ["
                + "{\"imageUrl\":\"https://cdn.localhost/res/" + TENANT + "/ppt/2.png\",\"timeStamp\":" + (T1 + 5500) + "},"
                + "{\"imageUrl\":\"https://cdn.localhost/res/" + TENANT + "/ppt/1.png\",\"timeStamp\":" + (T0 + 3000) + "}]\n");
        put(dir, "role.js", "var role = [{\"value\":1,\"label\":\"Teacher\",\"mainLabel\":\"teacher\"},"
                + "{\"value\":2,\"label\":\"Student\",\"mainLabel\":\"student\"}]\n");
        return dir;
    }

    static void put(File dir, String fileName, String content) throws IOException {
        // Files.write creates or truncates, so a later put replaces one file of a finished
        // package. The failure tests rely on this.
        Files.write(new File(dir, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
