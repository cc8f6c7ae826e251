/*
 * Answers music-catalogue, account and favourites requests from fixed tables held in the class
 * (songs, singers, albums, playlists, charts, a radio station and categories), building the JSON
 * replies in code. Each request method first wraps its listener with later, so the reply is posted
 * to the main looper after the call has returned. Most replies go through answer (status 1) or
 * error (status 0 plus a code), and list replies through slice and page. The one instance from
 * getInstance holds the mutable state: the phones that asked for an SMS code, the accounts made at
 * login and the favourite song indexes. Because of that state, requestUrl must come before
 * requestLoginCode for the same phone.
 */
package com.kgmusic.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the music service's SDK (proprietary, not served). It reaches no network: it
 * answers from a small catalogue it holds (songs, singers, albums, playlists, a chart, a radio
 * station, categories), in the JSON shapes the app's entities read, and keeps the accounts that
 * log in with an SMS code. The VIP check answers "not a VIP". Answers come later on the main thread.
 */
public class KgRequests {

    private static KgRequests instance;

    /** hash, title, singer id, album id, seconds */
    private static final Object[][] SONGS = {
            {"a1f0c3d2e4b5a6978877665544332211", "Morning Light", 1, 101, 215},
            {"b2e1d4c3f5a6b7089988776655443322", "River Road", 1, 101, 198},
            {"c3d2e5f4a6b7c8190099887766554433", "Paper Boats", 1, 102, 243},
            {"d4c3f6e5b7c8d9201100998877665544", "Quiet Harbour", 2, 201, 187},
            {"e5f4a7b6c8d9e0312211009988776655", "Night Train", 2, 201, 226},
            {"f6a5b8c7d9e0f1423322110099887766", "Open Fields", 2, 201, 204},
    };
    /** id, name */
    private static final Object[][] SINGERS = {{1, "Lena Hart"}, {2, "The Lanterns"}};
    /** id, name, singer id, published */
    private static final Object[][] ALBUMS = {
            {101, "First Light", 1, "2019-04-12"}, {102, "Paper Boats", 1, "2021-09-03"},
            {201, "Harbour Lights", 2, "2020-06-20"}};
    /** id, name, song indexes */
    private static final Object[][] SPECIALS = {
            {11, "Easy Mornings", new int[]{0, 3, 5}}, {12, "Late Drive", new int[]{1, 4, 2}}};
    private static final Object[][] RANKS = {{21, "Top Songs", new int[]{4, 0, 2, 1}}, {22, "Rising", new int[]{3, 5, 1, 0}},
            {23, "Classics", new int[]{2, 0, 1}}};
    private static final Object[][] FMS = {{31, "Calm Radio", new int[]{3, 5, 0}}};
    /** category id, name, children: id, name, the ids of its playlists */
    private static final Object[][] CATEGORIES = {
            {"41", "Mood", new Object[][]{{"411", "Relax", new int[]{11}}, {"412", "Focus", new int[]{12}}}},
            {"42", "Scene", new Object[][]{{"421", "Travel", new int[]{12, 11}}}},
            {"43", "Style", new Object[][]{{"431", "Folk", new int[]{11}}}},
            {"44", "Era", new Object[][]{{"441", "Nineties", new int[]{12}}}},
            {"45", "Language", new Object[][]{{"451", "English", new int[]{11, 12}}}},
            {"46", "Theme", new Object[][]{{"461", "Rain", new int[]{11}}}}};

    private final Map<String, Boolean> codeRequested = new HashMap<>();
    /** The account's favourite collection (id 1), as song indexes. */
    private final List<Integer> favourites = new ArrayList<>(Arrays.asList(0, 3));
    private final Map<String, JSONObject> accounts = new HashMap<>();

    /** Answers arrive later on the main thread, after the request has returned, as network answers do. */
    private static JsonResponseListener later(final JsonResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new JsonResponseListener() {
            @Override
            public void onResponse(final JSONObject response) {
                main.post(() -> listener.onResponse(response));
            }

            @Override
            public void onFailure(final String message) {
                main.post(() -> listener.onFailure(message));
            }
        };
    }

    public static synchronized KgRequests getInstance() {
        if (instance == null) {
            instance = new KgRequests();
        }
        return instance;
    }

    public void requestVipCheck(String userId, String token, JsonResponseListener listener) {
        listener = later(listener);
        JSONObject data = new JSONObject();
        put(data, "is_vip", 0);
        listener.onResponse(answer(data));
    }

    /** Quick login through the service's own app: that app is not on this machine. */
    public void requestRawJson(Context context, String url, JsonResponseListener listener) {
        listener = later(listener);
        listener.onFailure("quick login unavailable");
    }

    /** Sends the SMS code for a phone number. */
    public void requestUrl(String phone, JsonResponseListener listener) {
        listener = later(listener);
        if (phone == null || !phone.matches("\\d{11}")) {
            listener.onResponse(error(20010));
            return;
        }
        codeRequested.put(phone, true);
        listener.onResponse(answer(new JSONObject()));
    }

    /** Logs in with a code of 4 to 6 digits for a phone that asked for one. */
    public void requestLoginCode(String phone, String code, boolean autoRegister, JsonResponseListener listener) {
        listener = later(listener);
        if (!Boolean.TRUE.equals(codeRequested.get(phone)) || code == null || !code.matches("\\d{4,6}")) {
            listener.onResponse(error(101169));
            return;
        }
        JSONObject account = accounts.get(phone);
        if (account == null) {
            account = new JSONObject();
            put(account, "userid", String.valueOf(100000 + Math.abs(phone.hashCode() % 900000)));
            put(account, "nickname", "user" + phone.substring(7));
            accounts.put(phone, account);
        }
        put(account, "token", UUID.randomUUID().toString().replace("-", ""));
        codeRequested.remove(phone);
        listener.onResponse(answer(account));
    }

    public void requestLyric(String hash, int duration, String keyword, JsonResponseListener listener) {
        listener = later(listener);
        Object[] song = song(hash);
        if (song == null) {
            listener.onFailure("no lyric");
            return;
        }
        StringBuilder lrc = new StringBuilder();
        int seconds = (int) song[4];
        for (int t = 0, line = 1; t < seconds; t += 20, line++) {
            lrc.append(String.format(Locale.US, "[%02d:%02d.00]%s, line %d\n", t / 60, t % 60, song[1], line));
        }
        JSONObject json = new JSONObject();
        put(json, "lyric", lrc.toString());
        listener.onResponse(json);
    }

    public void requestByMediaType(KgMusicMediaType type, JsonResponseListener listener) {
        listener = later(listener);
        if (type == KgMusicMediaType.KGMusicMediaTypeCloudList) {
            JSONObject list = new JSONObject();
            put(list, "collection_id", 1);
            put(list, "collection_name", "我喜欢");
            put(list, "count", favourites.size());
            put(list, "type", 0);
            listener.onResponse(answer(page(array(list), 1)));
        } else if (type == KgMusicMediaType.KGMusicMediaTypeRank) {
            JSONArray info = new JSONArray();
            for (Object[] rank : RANKS) {
                JSONObject r = new JSONObject();
                put(r, "rankid", rank[0]);
                put(r, "rankname", rank[1]);
                put(r, "imgurl", "");
                JSONArray names = new JSONArray();
                for (int i : (int[]) rank[2]) {
                    JSONObject n = new JSONObject();
                    put(n, "songname", fileName(SONGS[i]));
                    names.put(n);
                }
                put(r, "songinfo", names);
                info.put(r);
            }
            listener.onResponse(answer(page(info, info.length())));
        } else {
            JSONArray data = new JSONArray();
            for (Object[] fm : FMS) {
                JSONObject f = new JSONObject();
                put(f, "fmid", String.valueOf(fm[0]));
                put(f, "fmname", fm[1]);
                put(f, "fmtype", 2);
                put(f, "classname", "Mood");
                put(f, "description", "");
                put(f, "imgurl", "");
                data.put(f);
            }
            JSONObject json = answer(null);
            put(json, "data", data);
            listener.onResponse(json);
        }
    }

    public void requestCollectionDetails(int collectionId, int type, int page, int limit, JsonResponseListener listener) {
        listener = later(listener);
        if (collectionId != 1) {
            listener.onResponse(error(20001));
            return;
        }
        listener.onResponse(answer(songPage(toArray(favourites), page, limit)));
    }

    /** Adds a song of the catalogue to the favourite collection once. */
    public void requestCollectSong(int collectionId, String fileName, String hash, JsonResponseListener listener) {
        listener = later(listener);
        for (int i = 0; i < SONGS.length; i++) {
            if (collectionId == 1 && SONGS[i][0].equals(hash)) {
                if (!favourites.contains(i)) {
                    favourites.add(i);
                }
                listener.onResponse(answer(new JSONObject()));
                return;
            }
        }
        listener.onResponse(error(20001));
    }

    public void requestHotSpecial(int page, int pageSize, JsonResponseListener listener) {
        listener = later(listener);
        JSONArray info = new JSONArray();
        for (Object[] special : SPECIALS) {
            info.put(special(special));
        }
        listener.onResponse(answer(page(slice(info, page, pageSize), info.length())));
    }

    public void requestSearch(KgSearchType type, String key, int page, int limit, JsonResponseListener listener) {
        listener = later(listener);
        String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
        List<Integer> found = new ArrayList<>();
        if (type == KgSearchType.KGMusicSearchTypeSingleSong) {
            for (int i = 0; i < SONGS.length; i++) {
                if (fileName(SONGS[i]).toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(i);
                }
            }
            listener.onResponse(answer(songPage(toArray(found), page, limit)));
            return;
        }
        JSONArray info = new JSONArray();
        for (Object[] album : ALBUMS) {
            String singer = singerName((int) album[2]);
            if (((String) album[1]).toLowerCase(Locale.ROOT).contains(k) || singer.toLowerCase(Locale.ROOT).contains(k)) {
                JSONObject a = new JSONObject();
                put(a, "album_id", album[0]);
                put(a, "albumname", album[1]);
                put(a, "img", "");
                put(a, "singer", singer);
                put(a, "singer_id", String.valueOf(album[2]));
                put(a, "publish_time", album[3]);
                put(a, "song_count", albumSongs((int) album[0]).length);
                info.put(a);
            }
        }
        JSONObject data = page(slice(info, page, limit), info.length());
        put(data, "page", page);
        put(data, "pagesize", limit);
        listener.onResponse(answer(data));
    }

    /** The songs of a playlist. */
    public void requestHotSpecials(int specialId, int page, int limit, JsonResponseListener listener) {
        listener = later(listener);
        for (Object[] special : SPECIALS) {
            if ((int) special[0] == specialId) {
                listener.onResponse(answer(songPage((int[]) special[2], page, limit)));
                return;
            }
        }
        listener.onResponse(error(20001));
    }

    public void requestSongDetail(String hash, JsonResponseListener listener) {
        listener = later(listener);
        Object[] song = song(hash);
        if (song == null) {
            listener.onResponse(error(20001));
            return;
        }
        JSONObject data = new JSONObject();
        put(data, "song_name", song[1]);
        put(data, "singer_name", singerName((int) song[2]));
        put(data, "singerid", song[2]);
        put(data, "file_name", fileName(song));
        put(data, "duration", song[4]);
        put(data, "filesize", fileSize(song));
        put(data, "bitrate", 128);
        put(data, "imgurl", "");
        listener.onResponse(answer(data));
    }

    public void requestAlbumDetail(int id, JsonResponseListener listener) {
        listener = later(listener);
        for (Object[] album : ALBUMS) {
            if ((int) album[0] == id) {
                JSONObject data = new JSONObject();
                put(data, "albumid", album[0]);
                put(data, "album_name", album[1]);
                put(data, "singerid", album[2]);
                put(data, "singer_name", singerName((int) album[2]));
                put(data, "publishtime", album[3]);
                put(data, "song_count", albumSongs(id).length);
                put(data, "imgurl", "");
                listener.onResponse(answer(data));
                return;
            }
        }
        listener.onResponse(error(20001));
    }

    /** The songs of a chart: the app asks with the chart's id and type, then the page and its size. */
    public void requestRankDetail(int rankId, int rankType, int page, int limit, JsonResponseListener listener) {
        listener = later(listener);
        for (Object[] rank : RANKS) {
            if ((int) rank[0] == rankId) {
                listener.onResponse(answer(songPage((int[]) rank[2], page, limit)));
                return;
            }
        }
        listener.onResponse(error(20001));
    }

    public void requestCategories(JsonResponseListener listener) {
        listener = later(listener);
        JSONArray info = new JSONArray();
        for (Object[] category : CATEGORIES) {
            JSONObject c = new JSONObject();
            put(c, "categoryid", category[0]);
            put(c, "categoryname", category[1]);
            JSONArray children = new JSONArray();
            for (Object[] child : (Object[][]) category[2]) {
                JSONObject ch = new JSONObject();
                put(ch, "categoryid", child[0]);
                put(ch, "categoryname", child[1]);
                put(ch, "cover", "");
                children.put(ch);
            }
            put(c, "child", children);
            info.put(c);
        }
        JSONObject data = new JSONObject();
        put(data, "info", info);
        listener.onResponse(answer(data));
    }

    /** The playlists of a category. */
    public void requestCategoryAlbums(int categoryId, int page, int pageSize, JsonResponseListener listener) {
        listener = later(listener);
        int[] playlists = categoryPlaylists(categoryId);
        if (playlists == null) {
            listener.onResponse(error(20001));
            return;
        }
        JSONArray info = new JSONArray();
        for (int id : playlists) {
            for (Object[] special : SPECIALS) {
                if ((int) special[0] == id) {
                    info.put(special(special));
                }
            }
        }
        listener.onResponse(answer(page(slice(info, page, pageSize), info.length())));
    }

    /** The ids of a sub-category's playlists, or null for a category it doesn't hold. */
    private static int[] categoryPlaylists(int categoryId) {
        for (Object[] category : CATEGORIES) {
            for (Object[] child : (Object[][]) category[2]) {
                if (child[0].equals(String.valueOf(categoryId))) {
                    return (int[]) child[2];
                }
            }
        }
        return null;
    }

    public void requestAlbumSongs(int albumId, int page, int limit, JsonResponseListener listener) {
        listener = later(listener);
        listener.onResponse(answer(songPage(albumSongs(albumId), page, limit)));
    }

    /**
     * Signed operations: the radio station's songs (getFmSong), the singers (getSingerList) and a
     * singer's albums (getSingerAlbum). Without a sign (no licence) they are refused, as the licence server refuses.
     */
    public void requestWithParams(String type, Map<String, String> params, JsonResponseListener listener) {
        listener = later(listener);
        if (params.get("sign") == null || params.get("sign").isEmpty()) {
            listener.onFailure("no licence for this device");
        } else if ("getFmSong".equals(type)) {
            JSONObject station = new JSONObject();
            JSONArray songs = new JSONArray();
            for (Object[] fm : FMS) {
                if (String.valueOf(fm[0]).equals(params.get("fmid"))) {
                    for (int i : (int[]) fm[2]) {
                        JSONObject s = new JSONObject();
                        put(s, "hash", SONGS[i][0]);
                        put(s, "name", fileName(SONGS[i]));
                        put(s, "album_id", String.valueOf(SONGS[i][3]));
                        put(s, "time", String.valueOf(SONGS[i][4]));
                        put(s, "size", String.valueOf(fileSize(SONGS[i])));
                        put(s, "bitrate", 128);
                        songs.put(s);
                    }
                    put(station, "fmid", fm[0]);
                }
            }
            put(station, "songs", songs);
            JSONObject json = new JSONObject();
            put(json, "code", 0);
            put(json, "data", array(station));
            listener.onResponse(json);
        } else if ("getSingerList".equals(type)) {
            JSONArray info = new JSONArray();
            for (Object[] singer : SINGERS) {
                JSONObject s = new JSONObject();
                put(s, "singerid", singer[0]);
                put(s, "singername", singer[1]);
                put(s, "imgurl", "");
                info.put(s);
            }
            listener.onResponse(answer(page(info, info.length())));
        } else if ("getSingerAlbum".equals(type)) {
            JSONArray info = new JSONArray();
            for (Object[] album : ALBUMS) {
                if (String.valueOf(album[2]).equals(params.get("singerid"))) {
                    JSONObject a = new JSONObject();
                    put(a, "albumid", album[0]);
                    put(a, "albumname", album[1]);
                    put(a, "singername", singerName((int) album[2]));
                    put(a, "imgurl", "");
                    put(a, "publishtime", album[3]);
                    put(a, "intro", "");
                    info.put(a);
                }
            }
            int page = Integer.parseInt(params.get("page")), limit = Integer.parseInt(params.get("pagesize"));
            listener.onResponse(answer(page(slice(info, page, limit), info.length())));
        } else {
            listener.onFailure("unknown request " + type);
        }
    }

    private static Object[] song(String hash) {
        for (Object[] song : SONGS) {
            if (song[0].equals(hash)) {
                return song;
            }
        }
        return null;
    }

    private static String singerName(int id) {
        for (Object[] singer : SINGERS) {
            if ((int) singer[0] == id) {
                return (String) singer[1];
            }
        }
        return "";
    }

    /** "Singer - Title", the form the app splits on "-". */
    private static String fileName(Object[] song) {
        return singerName((int) song[2]) + " - " + song[1];
    }

    /** 128 kbit/s: 16000 bytes a second. */
    private static int fileSize(Object[] song) {
        return (int) song[4] * 16000;
    }

    private static int[] albumSongs(int albumId) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < SONGS.length; i++) {
            if ((int) SONGS[i][3] == albumId) {
                found.add(i);
            }
        }
        return toArray(found);
    }

    private static int[] toArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private static JSONObject special(Object[] special) {
        JSONObject s = new JSONObject();
        put(s, "specialid", special[0]);
        put(s, "specialname", special[1]);
        put(s, "imgurl", "");
        put(s, "intro", "");
        put(s, "songcount", ((int[]) special[2]).length);
        return s;
    }

    private static JSONObject songPage(int[] indexes, int page, int limit) {
        JSONArray info = new JSONArray();
        for (int i : indexes) {
            Object[] song = SONGS[i];
            JSONObject s = new JSONObject();
            put(s, "hash", song[0]);
            put(s, "filename", fileName(song));
            put(s, "album_id", String.valueOf(song[3]));
            put(s, "duration", song[4]);
            put(s, "filesize", fileSize(song));
            put(s, "bitrate", 128);
            put(s, "extname", "mp3");
            put(s, "imgurl", "");
            info.put(s);
        }
        JSONObject data = page(slice(info, page, limit), info.length());
        put(data, "count", info.length());
        return data;
    }

    /** Page numbers start at 1; a limit below 1 gives everything. */
    private static JSONArray slice(JSONArray all, int page, int limit) {
        if (limit < 1) {
            return all;
        }
        JSONArray part = new JSONArray();
        for (int i = Math.max(page - 1, 0) * limit; i < all.length() && part.length() < limit; i++) {
            part.put(all.opt(i));
        }
        return part;
    }

    private static JSONObject page(JSONArray info, int total) {
        JSONObject data = new JSONObject();
        put(data, "total", total);
        put(data, "info", info);
        return data;
    }

    private static JSONArray array(JSONObject item) {
        JSONArray array = new JSONArray();
        array.put(item);
        return array;
    }

    private static JSONObject answer(JSONObject data) {
        JSONObject json = new JSONObject();
        put(json, "status", 1);
        put(json, "error_code", 0);
        if (data != null) {
            put(json, "data", data);
        }
        return json;
    }

    private static JSONObject error(int code) {
        JSONObject json = new JSONObject();
        put(json, "status", 0);
        put(json, "error_code", code);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
