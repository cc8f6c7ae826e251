/*
 * Static helpers that turn protobuf song and user messages into the app's PlayableTrack and
 * UserProfile models, and derive file names, storage paths and cache keys for tracks. toSongList
 * maps each message through toSong, which builds the download path with getSongFilePath and
 * getSongFileName. Local playback paths are built instead from the track's hash and tag by
 * getSongLocalPath and getLocalFileName. Cache keys are built from the name with the id or singer,
 * while hash keys are "M" plus the info hash.
 */
package com.draritra.n2.utils;

import android.content.Context;

import com.draritra.message.action.GetUserDataRespProto;
import com.draritra.message.action.SongMsgProto;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.model.UserProfile;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicUtils {

    /** The text after the first separator of a "Singer-Title" name; a name without it is the title. */
    public static String titleOf(String name, String separator) {
        // split treats the separator as a regular expression, so characters such as "." or "|"
        // need escaping. "Adele-Hello" with "-" gives "Hello", but "A-B-C" gives only "B". A null
        // name throws.
        String[] parts = name.split(separator);
        return parts.length > 1 ? parts[1] : name;
    }

    // 获取歌词文件路径
    public static String getLyricPath(PlayableTrack song) {
        if(song == null) {
            return null;
        }
        // Builds the third-storage path plus "<songName>.lrc", the same name getLyricFileName
        // returns.
        return AppUtils.getThirdStoragePath() + File.separator + getLyricFileName(song);
    }

    public static List<PlayableTrack> toSongList(Context context, List<SongMsgProto.SongMsg> songs) {
        List<PlayableTrack> songList = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if (songs != null && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                SongMsgProto.SongMsg song = songs.get(i);
                // toSong never returns null; a null message becomes an empty PlayableTrack in the
                // list.
                PlayableTrack songInfo = toSong(context, song);
                songList.add(songInfo);
            }
        }
        return songList;
    }

    public static PlayableTrack toSong(Context context, SongMsgProto.SongMsg song) {
        PlayableTrack songInfo = new PlayableTrack();
        if (song != null) {
            songInfo.setSongId(song.getSongId());
            songInfo.setImageUrl(song.getImageUrl());
            // Primary and fallback image both get the same URL.
            songInfo.setFallbackImageUrl(song.getImageUrl());
            songInfo.setSongUrl(song.getSongUrl());
            songInfo.setTag(song.getFileExtension());
            songInfo.setSingerName(song.getSingerName());
            songInfo.setSongName(song.getSongName());
            // sourceId receives the file size, and subtitle receives the primary-storage download
            // path.
            songInfo.setSourceId(song.getFileSize());

            songInfo.setSubtitle(getSongFilePath(context, song));

            songInfo.setSongMsg(song);
        }
        return songInfo;
    }

    public static UserProfile toUserInfo(GetUserDataRespProto.GetUserDataResp userData) {
        UserProfile result = new UserProfile();
        if (userData != null) {
            result.setUserData(userData);
            // Fields are not mapped by name: email goes to deviceId, achievement level to
            // vipLevel, curPoints to sleepMinutes, feedback count to level, and sport count to
            // steps.
            result.setDeviceId(userData.getEmail());
            result.setVipLevel(userData.getAchievementLevel());

            Logger2.traceTagged("kdm", "getBirthDate =  " + userData.getBirthDate());

            result.setBirthDate(userData.getBirthDate());
            result.setSleepMinutes(userData.getCurPoints());
            result.setGender(userData.getGender());
            result.setHeight(userData.getHeight());
            result.setPhoneNum(userData.getPhoneNum());
            result.setWeight(userData.getWeight());
            result.setUserName(userData.getUserName());
            result.setHeadUrl(AppUtils.toFullUrl(userData.getHeadurl()));
            // The raw genre string is kept, and is also parsed into an id set by parseGenreIds.
            result.setTagString(userData.getGenreIds());
            result.setTagIds(parseGenreIds(userData.getGenreIds()));
            result.setLevel(userData.getFeedbackCount());
            result.setSteps(userData.getSportCount());

        }
        return result;
    }

    public static boolean hasPositiveCount(UserProfile userInfo) {
        // False for a null profile; level is the value toUserInfo filled from the feedback count.
        return userInfo != null && userInfo.getLevel() > 0;
    }

    public static Set<Integer> parseGenreIds(String source) {
        Set<Integer> tags = new HashSet<Integer>();
        // split never returns null. "3,x,5" gives {3, 5}, and "" gives [""], which fails to parse
        // and is skipped, leaving an empty set. Entries with spaces such as " 4" also fail and are
        // dropped, and duplicates collapse. A null source throws.
        String[] tagArray = source.split(",");
        if (tagArray != null && tagArray.length > 0) {
            for (String item : tagArray) {
                try {
                    tags.add(Integer.parseInt(item));
                } catch (Exception ex) {
                }
            }
        }
        return tags;
    }

    public static String getPlaylistKey(long playlistId) {
        // For example, 42 becomes "pl42".
        return "pl" + playlistId;
    }

    public static String getLyricFileName(PlayableTrack song) {
        if(song == null) {
            return null;
        }
        return song.getSongName() + ".lrc";
    }

    // 通过歌曲名称和歌曲ID（或歌手名称）生成的一个缓存的key值
    public static String getCacheKey(PlayableTrack song){
        if(song == null) {
            return "";
        }
        // Song "Hello" with id 17 gives "Hello_17". With id 0 or below, the singer is used
        // instead, giving for example "Hello_Adele". A null song gives "".
        if(song.getSongId() > 0){
            return song.getSongName()+"_"+song.getSongId();
        }else {
            return song.getSongName()+"_"+song.getSingerName();
        }
    }

    public static String getHashKey(PlayableTrack song){
        if(song == null) {
            return null;
        }
        if(song.getInfo() == null) {
            return null;
        }
        // Null when the track or its info is null; otherwise the hash with an "M" prefix, which
        // isHashKey looks for.
        return "M" + song.getInfo().getHash();
    }

    public static boolean isHashKey(String cacheKey) {
        // Only the first character is checked, so any key starting with "M" matches.
        return cacheKey != null && cacheKey.startsWith("M");
    }

    public static String getSongFilePath(Context context, SongMsgProto.SongMsg song) {
        if(song == null) {
            return null;
        }
        return AppUtils.getPrimaryStoragePath(context) + File.separator + getSongFileName(song);
    }

    public static String getSongLocalPath(Context context, PlayableTrack song) {
        if(song == null) {
            return null;
        }
        // Tracks whose info extension is ".self" resolve to secondary storage; all others,
        // including those with no info, resolve to primary storage.
        if(song.getInfo() != null && song.getInfo().getExtname().equals(".self")){

            return AppUtils.getSecondaryStoragePath(context) + File.separator + getLocalFileName(song);
        }else {
            return AppUtils.getPrimaryStoragePath(context) + File.separator + getLocalFileName(song);
        }
    }

    public static String getSongFileName(SongMsgProto.SongMsg song) {
        if(song == null) {
            return null;
        }
        // Name "Hello" with extension "mp3" gives "Hello.mp3"; the extension is expected without a
        // dot.
        return song.getSongName() + "." + song.getFileExtension();
    }

    public static String getLocalFileName(PlayableTrack song) {
        if(song == null) {
            return null;
        }
        if(song.getInfo() == null) {
            return null;
        }

        // The tag holds the file extension set by toSong. Hash "abc" with tag "flac" gives
        // "abc.flac", and a null or empty tag falls back to "abc.mp3".
        if(song.getTag()!=null && !song.getTag().isEmpty()){
            return song.getInfo().getHash() + "." + song.getTag();
        }else{
            return song.getInfo().getHash() + ".mp3";
        }
    }
}
