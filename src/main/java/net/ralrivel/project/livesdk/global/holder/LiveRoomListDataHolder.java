/*
 * Keeps one live room's members, microphone queue, audio and video bans, and commodities in
 * memory, guarded by this object's lock. getOnlineMemberList is the only method that takes the
 * lock solely through getOnlineUserList. Members are stored by user id, while offline, living and
 * ban state is kept by member index. So a lookup by user id first resolves the member and then
 * uses its index, and a lookup by index goes through userIdIndexes, with a scan of all members as
 * fallback. Member pages arrive through initUserList and commodities through initCommodityList,
 * and release or destroy empties all seven collections.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.dictionary.LiveCommoditySaleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveOnlineStatusEnum;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

/**
 * 直播间列表数据：成员（按用户id，并记录成员序号到用户id的对应）、离线成员、上麦成员、
 * 禁音／禁视类型、商品。成员状态按成员序号（index）记录，以用户id查询时先找到该成员的序号。
 * 禁音／禁视类型按位组合 LiveForbidTargetTypeEnum 的值（1=自己禁止，2=其他人禁止，3=同时禁止）：
 * 更新时正值表示加上该类型，负值表示去掉该类型，去完后不再记为禁止。
 */
public class LiveRoomListDataHolder implements Serializable {

    /**
     * 成员：用户id -> 成员
     */
    public final Map<String, LiveSessionUserEntity> sessionUsers = new LinkedHashMap<>();
    /**
     * 成员序号 -> 用户id
     */
    public final Map<Integer, String> userIdIndexes = new HashMap<>();
    /**
     * 离线成员序号
     */
    public final Set<Integer> offlineIndexes = new HashSet<>();
    /**
     * 上麦（推流中）成员序号，按上麦先后排列
     */
    public final List<Integer> livingIndexes = new ArrayList<>();
    /**
     * 成员序号 -> 禁音类型
     */
    public final Map<Integer, Integer> forbidAudioTypes = new HashMap<>();
    /**
     * 成员序号 -> 禁视类型
     */
    public final Map<Integer, Integer> forbidVideoTypes = new HashMap<>();
    /**
     * 商品：商品id -> 商品
     */
    public final Map<String, LiveCommodityResultEntity> commodities = new LinkedHashMap<>();

    /**
     * 加入一页成员列表（分页获取时每页调用一次），状态为下线的成员记为离线
     */
    public synchronized void initUserList(List<LiveSessionUserEntity> userList) {
        // A null page is ignored, and earlier pages are kept, because nothing is cleared here;
        // members accumulate across pages until release.
        if (userList == null) {
            return;
        }
        for (LiveSessionUserEntity user : userList) {
            if (user == null) {
                continue;
            }
            // A user with a null id is skipped by both addSessionUser and addUserIdIndex, yet the
            // offline state of its index is still set below.
            addSessionUser(user);
            addUserIdIndex(user.getIndex(), user.getId());
            // Any status other than Offline counts as online, and removeOffline clears a mark that
            // an earlier page left on the same index.
            if (user.getStatus() == LiveOnlineStatusEnum.Offline.getValue()) {
                addOffline(user.getIndex());
            } else {
                removeOffline(user.getIndex());
            }
        }
    }

    /**
     * 保存成员（同一用户id覆盖）
     */
    public synchronized void addSessionUser(LiveSessionUserEntity user) {
        if (user == null || user.getId() == null) {
            return;
        }
        // Putting an existing id again keeps its first place in the LinkedHashMap, so list order
        // stays the order of first arrival.
        sessionUsers.put(user.getId(), user);
    }

    /**
     * 记录成员序号对应的用户id
     */
    public synchronized void addUserIdIndex(int index, String userId) {
        if (userId == null) {
            return;
        }
        // An index is a unique key, so a second user id for the same index replaces the first
        // mapping.
        userIdIndexes.put(index, userId);
    }

    public synchronized LiveSessionUserEntity getSessionUser(String userId) {
        if (userId == null) {
            return null;
        }
        return sessionUsers.get(userId);
    }

    /**
     * Tries userIdIndexes first. If the index has no mapping, or its id is gone from sessionUsers,
     * it scans all members and returns the first with that index in insertion order. For example,
     * a member saved only through addSessionUser with index 4 is still found by getSessionUser(4)
     * through the scan.
     */
    public synchronized LiveSessionUserEntity getSessionUser(int index) {
        String userId = userIdIndexes.get(index);
        if (userId != null) {
            LiveSessionUserEntity user = sessionUsers.get(userId);
            if (user != null) {
                return user;
            }
        }
        for (LiveSessionUserEntity user : sessionUsers.values()) {
            if (user.getIndex() == index) {
                return user;
            }
        }
        return null;
    }

    /**
     * 全部成员（含离线成员）
     */
    public synchronized List<LiveSessionUserEntity> getSessionUserList() {
        // Returns a copy, so callers can iterate or change it without holding the lock or touching
        // the stored map.
        return new ArrayList<>(sessionUsers.values());
    }

    /**
     * 在线成员（不在离线列表中的成员）
     */
    private synchronized List<LiveSessionUserEntity> getOnlineUserList() {
        // Offline is judged by index, so an index marked offline hides every member that carries
        // it.
        List<LiveSessionUserEntity> list = new ArrayList<>();
        for (LiveSessionUserEntity user : sessionUsers.values()) {
            if (!offlineIndexes.contains(user.getIndex())) {
                list.add(user);
            }
        }
        return list;
    }

    /**
     * 获取在线成员列表，结果由回调返回
     */
    public void getOnlineMemberList(ILiveValueCallback<List<LiveSessionUserEntity>> callback) {
        // The list is built under the lock, but the callback runs after the lock is released, on
        // the calling thread. With a null callback, the list is built and then dropped.
        List<LiveSessionUserEntity> list = getOnlineUserList();
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public synchronized int getOnlineCount() {
        return getOnlineUserList().size();
    }

    /**
     * 全部成员的序号
     */
    public synchronized List<Integer> getUserIndexes() {
        // Gives one entry per stored member in insertion order, so two members sharing an index
        // yield that index twice.
        List<Integer> list = new ArrayList<>();
        for (LiveSessionUserEntity user : sessionUsers.values()) {
            list.add(user.getIndex());
        }
        return list;
    }

    public synchronized String getNickName(int index) {
        LiveSessionUserEntity user = getSessionUser(index);
        return user != null ? user.getNickName() : null;
    }

    /**
     * 成员角色，未知成员为0
     */
    public synchronized int getRoleType(int index) {
        LiveSessionUserEntity user = getSessionUser(index);
        // Returns 0 both for a member whose role is 0 and for an index with no known member.
        return user != null ? user.getRoleType() : 0;
    }

    /**
     * 成员奖励数加上 count
     */
    public synchronized void updateAward(int index, int count) {
        LiveSessionUserEntity user = getSessionUser(index);
        if (user != null) {
            // count is added as given, so a negative count lowers the award, and an unknown index
            // changes nothing.
            user.setAward(user.getAward() + count);
        }
    }

    /**
     * 按心跳中的成员总数计算需补充查询的成员序号：本地在线成员少于总数时，返回本地已知的最大成员序号
     * （服务端返回该序号之后的成员）；否则返回 ""（无需查询）
     */
    public synchronized String calculateDiffIndex(int totalMemberCount) {
        // For example, stored members with indexes 2, 5 and 9, all online, against a total of 5
        // give 3 < 5, so the result is "9". With 5 online against a total of 5, the result is "".
        if (getOnlineCount() >= totalMemberCount) {
            return "";
        }
        // maxIndex starts at 0, so with no stored members, or only negative indexes, the result is
        // "0"; offline members also count toward the maximum.
        int maxIndex = 0;
        for (LiveSessionUserEntity user : sessionUsers.values()) {
            maxIndex = Math.max(maxIndex, user.getIndex());
        }
        return String.valueOf(maxIndex);
    }

    public synchronized void addOffline(int index) {
        offlineIndexes.add(index);
    }

    public synchronized void removeOffline(int index) {
        offlineIndexes.remove(index);
    }

    public synchronized boolean isOffline(int index) {
        return offlineIndexes.contains(index);
    }

    /**
     * 按用户id判断是否离线，未知成员视为离线
     */
    public synchronized boolean isOffline(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        // An unknown user id counts as offline, whereas isLiving with an unknown id returns false.
        return user == null || offlineIndexes.contains(user.getIndex());
    }

    public synchronized void addLiving(int index) {
        // Each index is kept once, in first-added order, so re-adding a member already on the mic
        // does not move it.
        if (!livingIndexes.contains(index)) {
            livingIndexes.add(index);
        }
    }

    public synchronized void removeLiving(int index) {
        // Boxing selects List.remove(Object). Passing the bare int would call remove(int) and
        // delete by position instead, so remove(3) would drop the fourth entry.
        livingIndexes.remove(Integer.valueOf(index));
    }

    public synchronized void removeLiving(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        if (user != null) {
            removeLiving(user.getIndex());
        }
    }

    public synchronized boolean isLiving(int index) {
        return livingIndexes.contains(index);
    }

    public synchronized boolean isLiving(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        return user != null && livingIndexes.contains(user.getIndex());
    }

    public synchronized List<Integer> getLivingIndexList() {
        return new ArrayList<>(livingIndexes);
    }

    public synchronized int getOnLivingCount() {
        return livingIndexes.size();
    }

    /**
     * 已上麦（RTC已连接）的成员
     */
    public synchronized List<LiveSessionUserEntity> listUserRTCConnected() {
        List<LiveSessionUserEntity> list = new ArrayList<>();
        // The result follows livingIndexes order and leaves out indexes with no resolvable member,
        // so it can be shorter than getOnLivingCount.
        for (Integer index : livingIndexes) {
            LiveSessionUserEntity user = getSessionUser(index);
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    public synchronized int getForbidAudioType(int index) {
        Integer type = forbidAudioTypes.get(index);
        // A missing entry means 0, not forbidden, because updateForbidType only ever stores
        // positive values.
        return type != null ? type : 0;
    }

    public synchronized int getForbidAudioType(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        // An unknown user id reads as 0, the same as a member with no ban.
        return user != null ? getForbidAudioType(user.getIndex()) : 0;
    }

    public synchronized boolean isForbidAudio(int index) {
        // Any stored type gives true, whether the member banned itself (1), others banned it (2),
        // or both (3).
        return getForbidAudioType(index) > 0;
    }

    public synchronized boolean isForbidAudio(String userId) {
        return getForbidAudioType(userId) > 0;
    }

    /**
     * 更新禁音类型：正值加上该类型，负值去掉该类型
     */
    public synchronized void updateForbidAudio(int index, int type) {
        updateForbidType(forbidAudioTypes, index, type);
    }

    /**
     * An unknown user id changes nothing, and the ban is recorded against the member's index, not
     * its id.
     */
    public synchronized void updateForbidAudio(String userId, int type) {
        LiveSessionUserEntity user = getSessionUser(userId);
        if (user != null) {
            updateForbidAudio(user.getIndex(), type);
        }
    }

    public synchronized void removeForbidAudio(int index) {
        // Drops every type at once, unlike updateForbidAudio with a negative type, which clears
        // only the given bits.
        forbidAudioTypes.remove(index);
    }

    public synchronized void removeForbidAudio(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        if (user != null) {
            removeForbidAudio(user.getIndex());
        }
    }

    public synchronized int getForbidVideoType(int index) {
        Integer type = forbidVideoTypes.get(index);
        return type != null ? type : 0;
    }

    public synchronized int getForbidVideoType(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        return user != null ? getForbidVideoType(user.getIndex()) : 0;
    }

    public synchronized boolean isForbidVideo(int index) {
        return getForbidVideoType(index) > 0;
    }

    public synchronized boolean isForbidVideo(String userId) {
        return getForbidVideoType(userId) > 0;
    }

    /**
     * 更新禁视类型：正值加上该类型，负值去掉该类型
     */
    public synchronized void updateForbidVideo(int index, int type) {
        updateForbidType(forbidVideoTypes, index, type);
    }

    public synchronized void updateForbidVideo(String userId, int type) {
        LiveSessionUserEntity user = getSessionUser(userId);
        if (user != null) {
            updateForbidVideo(user.getIndex(), type);
        }
    }

    public synchronized void removeForbidVideo(int index) {
        // Clears both ban sources for the index in one step, just as removeForbidAudio does for
        // audio.
        forbidVideoTypes.remove(index);
    }

    public synchronized void removeForbidVideo(String userId) {
        LiveSessionUserEntity user = getSessionUser(userId);
        if (user != null) {
            removeForbidVideo(user.getIndex());
        }
    }

    private static void updateForbidType(Map<Integer, Integer> types, int index, int type) {
        Integer old = types.get(index);
        int value = old != null ? old : 0;
        // A positive type ORs its bits in, and otherwise its magnitude is masked out. Starting
        // from nothing, +1 gives 1, +2 gives 3, -1 gives 2, and -2 gives 0, which removes the
        // entry. A type of 0 leaves the value unchanged, and clearing a bit that is not set has no
        // effect.
        if (type > 0) {
            value |= type;
        } else {
            value &= ~(-type);
        }
        // An entry is kept only while some bit remains, which is why a missing key and 0 mean the
        // same thing.
        if (value > 0) {
            types.put(index, value);
        } else {
            types.remove(index);
        }
    }

    /**
     * 初始化商品列表（替换已有商品）
     */
    public synchronized void initCommodityList(List<LiveCommodityResultEntity> commodityList) {
        // The map is cleared before the null check, so passing null empties the commodities
        // instead of keeping the old list.
        commodities.clear();
        if (commodityList == null) {
            return;
        }
        for (LiveCommodityResultEntity commodity : commodityList) {
            addCommodity(commodity);
        }
    }

    public synchronized void addCommodity(LiveCommodityResultEntity commodity) {
        // A commodity without an id is skipped, and a repeated id replaces the earlier commodity
        // while keeping its original position.
        if (commodity == null || commodity.getId() == null) {
            return;
        }
        commodities.put(commodity.getId(), commodity);
    }

    public synchronized LiveCommodityResultEntity getCommodity(String id) {
        if (id == null) {
            return null;
        }
        return commodities.get(id);
    }

    public synchronized void removeCommodity(String id) {
        if (id != null) {
            commodities.remove(id);
        }
    }

    public synchronized List<String> getAllCommodityIdList() {
        return new ArrayList<>(commodities.keySet());
    }

    /**
     * 上架中的商品
     */
    public synchronized List<LiveCommodityResultEntity> getOnSaleCommodityList() {
        List<LiveCommodityResultEntity> list = new ArrayList<>();
        for (LiveCommodityResultEntity commodity : commodities.values()) {
            // Only sale type On is listed, and the list keeps insertion order.
            if (commodity.getSaleType() == LiveCommoditySaleTypeEnum.On.getValue()) {
                list.add(commodity);
            }
        }
        return list;
    }

    /**
     * 清空直播间数据
     */
    public synchronized void release() {
        // Empties every collection but leaves the holder usable, so pages and commodities can be
        // loaded again afterwards.
        sessionUsers.clear();
        userIdIndexes.clear();
        offlineIndexes.clear();
        livingIndexes.clear();
        forbidAudioTypes.clear();
        forbidVideoTypes.clear();
        commodities.clear();
    }

    public synchronized void destroy() {
        // Has the same effect as release; nothing further is torn down.
        release();
    }
}
