/*
 * Robolectric tests for saving, listing and deleting points, where each point is an uploaded image
 * file, and for goods reaching a commodity listener. The save and list helpers turn CEduLive's
 * callbacks into awaited Outcomes, and list requires success. The goods test follows the app's
 * order: it adds listeners, logs in, fetches the list, then drives the class start, one poll and
 * the teacher's explain and stop-sale signals, and it asserts on what the Goods recorder captured.
 * The room recorder is LiveMemberTest.Room.
 */
package net.ralrivel.project.livesdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.chat.router.LiveHandlerProvider;

import net.ralrivel.project.livesdk.LiveTestSupport;
import net.ralrivel.project.livesdk.LiveTestSupport.Outcome;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveCommodityHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.core.live.listener.ILivePointListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LivePointTagTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Points (bookmarks) and goods in a live class. */
@RunWith(RobolectricTestRunner.class)
public class LivePointGoodsTest {

    /**
     * A new LiveTestSupport from setUp for each test, stopped in tearDown after the listeners are
     * removed from the singleton.
     */
    private LiveTestSupport live;
    private final Goods goods = new Goods();
    private final LiveMemberTest.Room room = new LiveMemberTest.Room();

    @Before
    public void setUp() throws Exception {
        live = LiveTestSupport.start();
    }

    @After
    public void tearDown() {
        CEduLive.getInstance().removeLiveCommodityListener(goods);
        CEduLive.getInstance().removeLiveRoomListener(room);
        live.stop();
    }

    /**
     * Writes the given bytes to a temp file that is deleted on JVM exit; an empty array gives the
     * zero-length file that the upload-failure test needs.
     */
    private static File image(byte[] data) throws Exception {
        File file = File.createTempFile("point", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Returns the awaited Outcome without require, so failure tests can still read done, success
     * and errCode.
     */
    private Outcome<LivePointDataEntity> save(int tagType, File file) {
        Outcome<LivePointDataEntity> saved = new Outcome<>();
        CEduLive.getInstance().saveLivePoint(tagType, file.getPath(), saved.value());
        return saved.await();
    }

    /**
     * Unlike save, this requires success and returns only the list.
     */
    private List<LivePointDataEntity> list() {
        Outcome<List<LivePointDataEntity>> list = new Outcome<>();
        CEduLive.getInstance().getLivePointList(list.value());
        return list.await().require().data;
    }

    @Test
    public void studentSavesListsAndDeletesPoints() throws Exception {
        live.loginAndInit();
        File file = image(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LivePointDataEntity first = save(LivePointTagTypeEnum.KeyMark.getValue(), file).require().data;
        assertEquals(LivePointTagTypeEnum.KeyMark.getLabel(), first.getTagLabel());
        // Waits 5 ms so the second point's actionTime is strictly greater than the first's; the
        // assertion two lines down depends on it.
        Thread.sleep(5);
        // A raw tagType of 2, read back from the listed point below.
        LivePointDataEntity second = save(2, file).require().data;
        assertTrue(first.getImageUrl().contains("/resource/files/"));
        assertTrue(second.getActionTime() > first.getActionTime());
        // the server hands them back newest first; the SDK lists them in time order
        Collections.reverse(live.demo.room.points);
        List<LivePointDataEntity> points = list();
        assertEquals(2, points.size());
        assertEquals(first.getId(), points.get(0).getId());
        assertEquals(second.getId(), points.get(1).getId());
        assertEquals(2, points.get(1).getTagType());

        Outcome<Void> removed = new Outcome<>();
        // Deleting the first point by id leaves only the second in the next list.
        CEduLive.getInstance().deleteLivePoint(first.getId(), removed.plain());
        removed.await().require();
        points = list();
        assertEquals(1, points.size());
        assertEquals(second.getId(), points.get(0).getId());

        // the teacher's own point reaches the point listener (on the handler only)
        List<LivePointDataEntity> teacherPoints = new CopyOnWriteArrayList<>();
        // A method reference on a local list, registered directly on the point handler from
        // LiveHandlerProvider and removed at the end of the test so it does not outlive it.
        ILivePointListener listener = teacherPoints::add;
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getPointHandler().addLivePointListener(listener);
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, "group_" + live.demo.room.number,
                LiveMessageEnum.TeacherLivePoint.getValue(), Map.of("id", "p-t", "userId", live.demo.teacherId,
                        "roleType", 1, "pointType", 1, "tagType", 1, "actionTime", 123L));
        assertTrue("no teacher point", LiveTestSupport.idleUntil(() -> !teacherPoints.isEmpty(), 10_000));
        assertEquals(123L, teacherPoints.get(0).getActionTime());
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getPointHandler().removeLivePointListener(listener);
    }

    @Test
    public void pointWhoseUploadFailsIsNotSaved() throws Exception {
        live.loginAndInit();
        // the server refuses an upload without file data
        Outcome<LivePointDataEntity> empty = save(1, image(new byte[0]));
        // done and !success together mean the callback answered with an error; it did not just
        // time out.
        assertTrue(empty.done);
        assertFalse(empty.success);
        assertEquals(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(), empty.errCode);
        Outcome<LivePointDataEntity> missing = save(1, new File("/no/such/image.png"));
        assertEquals(LiveSdkErrorCodeEnum.PointUploadImageFail.getValue(), missing.errCode);
        // The server must hold no point after either failure.
        assertTrue(live.demo.room.points.isEmpty());
    }

    @Test
    public void goodsFromTheServerAndTheTeachersIntroduceReachTheListener() {
        CEduLive sdk = CEduLive.getInstance();
        // as the app does: listeners first, then enter the class
        sdk.addLiveCommodityListener(goods);
        sdk.addLiveRoomListener(room);
        // Set before login so that the list fetched and pushed later carries this image URL.
        live.demo.room.goods.get(0).imageUrl = "http://goods.example/workbook.png";
        live.loginAndInit();
        Outcome<List<LiveCommodityResultEntity>> held = new Outcome<>();
        sdk.getCommodityList(held.value());
        String goodsId = live.demo.room.goods.get(0).id;
        // The server's demo room holds one item, which must come back with the same id.
        assertEquals(1, held.await().require().data.size());
        assertEquals(goodsId, held.data.get(0).getId());

        // the teacher starts the class: the SDK pushes the goods list to the listener
        String groupId = "group_" + live.demo.room.number;
        // The server is marked as started alongside the StartClass signal that follows.
        live.demo.room.classState = 1;
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId, LiveMessageEnum.StartClass.getValue(), new HashMap<>());
        assertTrue("no class begin", LiveTestSupport.idleUntil(() -> room.begins > 0, 10_000));
        // After class begin, the first list pushed to the listener must start with the server's
        // goods item.
        assertTrue("no goods list", LiveTestSupport.idleUntil(() -> !goods.lists.isEmpty(), 10_000));
        assertEquals(goodsId, goods.lists.get(0).get(0).getId());
        LiveCommodityResultEntity listed = goods.lists.get(0).get(0);
        // Name, price as a string, and image URL are compared together in one assertion.
        assertEquals(Arrays.asList("Workbook", "9.90", "http://goods.example/workbook.png"),
                Arrays.asList(listed.getName(), listed.getPrice(), listed.getImageUrl()));

        // the 180 s poll of provider.commodity.list (one run here) brings goods added since
        String penId = live.server.addGoods(live.demo.room, "Pen", "1.50");
        // The cast reaches the inner CommodityPollTask, which runs once on this thread instead of
        // waiting for the timer.
        LiveCommodityHandler handler = (LiveCommodityHandler) LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler();
        handler.new CommodityPollTask().run();
        // The added pen must be reported through onRecvStartSale, and the latest pushed list must
        // then hold both items.
        assertTrue("no new goods", LiveTestSupport.idleUntil(() -> goods.started.contains(penId), 10_000));
        assertTrue(LiveTestSupport.idleUntil(() -> goods.lists.get(goods.lists.size() - 1).size() == 2, 10_000));

        // the teacher introduces the goods
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId, LiveMessageEnum.TeacherStartExplain.getValue(),
                Map.of("id", goodsId));
        assertTrue("no introduce", LiveTestSupport.idleUntil(() -> goods.explained.contains(goodsId), 10_000));
        LiveTestSupport.sendGroupSignalAs(live.demo.teacherId, groupId, LiveMessageEnum.TeacherStopSale.getValue(),
                Map.of("id", goodsId));
        assertTrue("no stop sale", LiveTestSupport.idleUntil(() -> goods.stopped.contains(goodsId), 10_000));
    }

    /**
     * Records commodity callbacks. Both list callbacks append to lists, so the tests cannot tell
     * them apart, and onRecvStopExplain records nothing.
     */
    static final class Goods implements ILiveCommodityListener {
        final List<List<LiveCommodityResultEntity>> lists = new CopyOnWriteArrayList<>();
        final List<String> started = new CopyOnWriteArrayList<>();
        final List<String> explained = new CopyOnWriteArrayList<>();
        final List<String> stopped = new CopyOnWriteArrayList<>();

        @Override
        public void onRecvStartSale(LiveCommodityResultEntity commodity) {
            started.add(commodity.getId());
        }

        @Override
        public void onRecvStopSale(String id) {
            stopped.add(id);
        }

        @Override
        public void onRecvStartExplain(String id) {
            explained.add(id);
        }

        @Override
        public void onRecvStopExplain(String id) {
        }

        @Override
        public void onRecvCommodityData(List<LiveCommodityResultEntity> list) {
            lists.add(list);
        }

        @Override
        public void onRecvAllCommodityData(List<LiveCommodityResultEntity> list) {
            lists.add(list);
        }
    }
}
