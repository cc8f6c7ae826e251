/*
 * Wraps a set of JSON-over-HTTP endpoints behind one shared MusicApiClient whose appId, appKey,
 * uuid, userId and token fields feed every request. Each request method starts a new Thread that
 * fills a string map, signs it with signLogin, sign or signMerged, serialises a map with Gson as
 * the body, turns a map into headers through buildHeaders, sends the request and passes the body
 * text to a ResponseParser method. Results and errors reach the JsonResponseListener on that
 * worker thread, not on the caller's. Callers set appId, appKey and uuid before requesting, and
 * loginByToken caches loginData, which getLoginInfo returns.
 */
package com.api.client;

import android.text.TextUtils;

import com.api.client.util.DigestEncoder;
import com.api.listener.JsonResponseListener;
import com.google.gson.Gson;

import j.aa;
import j.ab;
import j.ac;
import j.s;
import j.v;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credentials and session values live in instance fields, but every getter and setter goes through
 * getInstance(), so reads and writes always land on the singleton, even when the receiver is some
 * other MusicApiClient object.
 */
public class MusicApiClient {
    /**
     * Declared volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object once one thread has published it.
     */
    public static volatile MusicApiClient instance;


    /**
     * appId is sent as appid in the parameter maps. appKey is only copied into the private map
     * inside the three signing methods, so it shapes every signature but is never put in a body or
     * header map.
     */
    private String appId = "";
    private String appKey = "";

    /**
     * uuid is also the client id: getClientId returns it, and it is the value sent as mid by
     * sendMobileCode, loginByToken and getEverydaySongs.
     */
    private String uuid = "";

    /**
     * userId and token start empty and feed the login parameter set of most requests; the login
     * calls shown never write them, so they change only through setUserId and setToken.
     */
    private String userId = "";
    private String token = "";
    private String mid = "";
    /**
     * Stays null until loginByToken sees a response for which response.c() is true; it then holds
     * whatever parseLoginInfo returned, and getLoginInfo reads it.
     */
    private JSONObject loginData = null;

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two threads that
     * both passed the first check from creating two objects.
     */
    public static MusicApiClient getInstance() {
        if (instance == null) {
            synchronized (MusicApiClient.class) {
                if (instance == null) {
                    instance = new MusicApiClient();
                }
            }
        }
        return instance;
    }







    // 签名：参数按值排序后拼接，再做摘要
    private String signLogin(HashMap<String,String> paramsData)  {

        // Starts from a fresh login set (appid, uuid, new clock readings, stored userid and token)
        // and then lays the caller's map over it. A caller value for the same key wins, so callers
        // that already hold timestamp and nonce get exactly those values signed, not the readings
        // taken here.
        HashMap<String,String> params = this.buildLoginParams();


        // appkey exists only in this local map, so it affects the digest without being sent;
        // because paramsData is applied afterwards, an appkey entry in paramsData would replace
        // it.
        params.put("appkey",getAppKey());

        Iterator it=paramsData.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            params.put((String)entry.getKey(),(String)entry.getValue());
        }

        // The sort compares values only, with String.compareTo, so keys play no part in the order
        // or in the output. Example: appkey "k", page "2", pagesize "10" sort as "10", "2", "k",
        // because the comparison goes character by character, not by number. Every value must be
        // non-null, since compareTo is called on it.
        List<Map.Entry<String,String>> entryList = new ArrayList<Map.Entry<String,String>>(params.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        // The sorted values are joined with no separator; the example above gives the digest input
        // "102k". An empty map gives an empty input string.
        String sign = "";
        for(int i=0;i<entryList.size();i++){
            sign += entryList.get(i).getValue();
        }

        // The joined text is passed with the UTF-8 charset name to DigestEncoder.encode, and the
        // string it returns is what callers store under the signature key.
        return new DigestEncoder().encode( sign,"UTF-8");
    }

    /**
     * Same value-sorted scheme as signLogin, but the base set holds only appid, uuid, timestamp,
     * nonce and appkey, with no stored userid or token. Its callers, sendMobileCode and
     * loginByToken, put userid and token into paramsData themselves, sendMobileCode as empty
     * strings.
     */
    private String sign(HashMap<String,String> paramsData)  {

        HashMap<String,String> params = new HashMap<String,String>();

        params.put("appid",getAppId());
        params.put("uuid",getUuid());
        // These clock readings are replaced when paramsData carries timestamp and nonce, which
        // both callers do, so the signed values are the ones they send.
        params.put("timestamp",this.getTimestamp());
        params.put("nonce",this.getNonce());
        params.put("appkey",getAppKey());

        Iterator it=paramsData.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            params.put((String)entry.getKey(),(String)entry.getValue());
        }

        List<Map.Entry<String,String>> entryList = new ArrayList<Map.Entry<String,String>>(params.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        String sign = "";
        for(int i=0;i<entryList.size();i++){
            sign += entryList.get(i).getValue();
        }

        return new DigestEncoder().encode( sign,"UTF-8");
    }

    /**
     * Signs the union of two maps with no clock reads of its own: appkey first, then baseParams,
     * then paramsData, each later put replacing an equal key. Because nothing is added except
     * appkey, the digest covers exactly the header and body values the caller sends.
     */
    private String signMerged(HashMap<String,String> baseParams, HashMap<String,String> paramsData)  {

        HashMap<String,String> params = new HashMap<String,String>();

        params.put("appkey",getAppKey());

        // Copies into a new map, so neither argument is changed; callers can still serialise or
        // reuse both maps afterwards.
        Iterator it=baseParams.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            params.put((String)entry.getKey(),(String)entry.getValue());
        }

        // The body map is applied last, so a key found in both maps is signed with the body's
        // value.
        it=paramsData.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            params.put((String)entry.getKey(),(String)entry.getValue());
        }

        List<Map.Entry<String,String>> entryList = new ArrayList<Map.Entry<String,String>>(params.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        String sign = "";
        for(int i=0;i<entryList.size();i++){
            sign += entryList.get(i).getValue();
        }

        return new DigestEncoder().encode( sign,"UTF-8");
    }


    private void onLoginChanged(String userId,String token){

    }

    /**
     * Puts Connection: close into the given map itself, then passes every entry, the signature and
     * all request fields included, to hederBuilder.a(key, value); hederBuilder.a() gives the
     * returned s. Because the map is modified, callers serialise their JSON body before this call
     * or use a separate map for the body, which keeps the Connection entry out of the body.
     */
    private s buildHeaders(Map<String,String> headers){
        s.a_2 hederBuilder = new s.a_2();

        headers.put("Connection","close");


        if (headers != null) {
            for (String key : headers.keySet()) {
                String tempKey = key.toString();
                hederBuilder.a(tempKey, headers.get(tempKey));
            }
        }
        s heders = hederBuilder.a();

        return heders;
    }

    /**
     * Returns the singleton's uuid; requests send it under the mid key.
     */
    private static String getClientId(){
        return MusicApiClient.getUuid();
    }

    /**
     * Seconds since the epoch as decimal text: the millisecond clock is divided by 1000 and cast
     * to int, so 5999 ms gives "5". Every call reads the clock again, so two calls made while
     * building one request can differ across a second boundary.
     */
    private static String getTimestamp(){
        return ""+(int)(System.currentTimeMillis()/1000);
    }

    private static String getUuid(){
        return MusicApiClient.getInstance().uuid;
    }

    /**
     * A fresh timestamp reading with the literal "123" appended, so at 5 seconds the nonce is
     * "5123"; two requests made within the same second get the same nonce.
     */
    private static String getNonce(){
        return MusicApiClient.getTimestamp()+"123";
    }

    /**
     * Header set for loginByVerifyCode: appid, uuid, timestamp and nonce only, so no stored userid
     * or token is sent or signed there.
     */
    private HashMap<String,String> buildBaseParams(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("appid",this.getAppId());
        params.put("uuid",MusicApiClient.getUuid());
        params.put("timestamp",MusicApiClient.getTimestamp());
        params.put("nonce",MusicApiClient.getNonce());
        return params;
    }

    /**
     * The base set plus the stored userid and token. signLogin starts from it, and searchSongs,
     * getSpecialList and getAllCategories send it, with a signature added, as their headers.
     */
    private HashMap<String,String> buildLoginParams(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("appid",this.getAppId());
        params.put("uuid",MusicApiClient.getUuid());
        params.put("timestamp",MusicApiClient.getTimestamp());
        params.put("nonce",MusicApiClient.getNonce());
        params.put("userid",this.getUserId());
        params.put("token",this.getToken());
        return params;
    }

    /**
     * Sends the full login set plus clientver, clienttime, listid, type, page and pagesize, signed
     * with signLogin, as both the JSON body and the headers.
     */
    public void getCloudFileListAll(final int listId, final int type, final int page, final int pageSize,final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("clientver", "101");
                // clienttime is a separate clock reading from timestamp, so the two can differ by
                // one second; both are inside the signed map.
                paramsData.put("clienttime", MusicApiClient.getTimestamp());
                paramsData.put("listid", String.valueOf(listId));
                paramsData.put("type", String.valueOf(type));
                paramsData.put("page", String.valueOf(page));
                paramsData.put("pagesize", String.valueOf(pageSize));
                // signature is put after every other field so it is not part of its own input; it
                // then travels in the body and the headers with the rest.
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));
                // Serialised before buildHeaders adds Connection to paramsData, so the body
                // carries every signed field and nothing else.
                String json = new Gson().toJson(paramsData);
                s heders = buildHeaders(paramsData);


                j.x client = new j.x();
                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                // The aa builder takes the endpoint, the s from buildHeaders and the ab body; b()
                // gives the request that client.a(request).a() turns into the ac response.
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/cloudlist_get_list_all_file").a(heders).a(requestBody).b();
                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    // response.c() picks the branch: when true, the text from response.g().g()
                    // goes to a parser; otherwise the text of response.i() goes to onError.
                    if (response.c()) {
                        String body = response.g().g();
                        // When parseCloudFileList returns null, the body is parsed again with
                        // parseResponse and that result goes to onSuccess as it is.
                        JSONObject json_data = ResponseParser.parseCloudFileList(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, so it is the one failure this block turns
                    // into onError with the exception's text.
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Pages through the songs of one special id: page, pagesize and specialid join the login set,
     * and the signed map is sent as body and headers alike.
     */
    public void getSpecialSongs(final int specialId, final int page, final int pageSize, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("specialid",String.valueOf(specialId));
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));


                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/special/song")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        // parseSpecialSongs is tried first, then parseResponse, as in the other
                        // list calls.
                        JSONObject json_data = ResponseParser.parseSpecialSongs(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }



    /**
     * Uses the login set with page, pagesize and a fixed sort value of "3". getSpecialList posts
     * to the same endpoint but with a different body and header layout.
     */
    public void getSpecialCategory(final int page, final int pageSize, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("sort","3");
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));


                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/category/special")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseCategorySpecial(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * A single album lookup: only albumid is added to the login set before signLogin, and
     * parseAlbumInfo handles the reply.
     */
    public void getAlbumInfo(final int albumId, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("albumid",String.valueOf(albumId));

                // The map already contains timestamp and nonce, so signLogin signs these exact
                // values rather than its own clock readings.
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/album/info")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();
                        JSONObject json_data = ResponseParser.parseAlbumInfo(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }



    /**
     * Sends just the signed login set with no extra fields; the reply goes through parseFmList and
     * falls back to parseResponse.
     */
    public void getFmList(final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/recommend/fm_list")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseFmList(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Stored on the singleton. uuid goes into every request and is also sent as mid, so it should
     * be set before the first request is made.
     */
    public void setUuid(String uuid) {
        MusicApiClient.getInstance().uuid = uuid;
    }

    /**
     * The body holds only keyword, page, pagesize and platform, while the headers carry
     * buildLoginParams plus the signature. The keyword is sent as given, without the URL encoding
     * that searchAlbums applies.
     */
    public void searchSongs(final String keyword, final int page, final int pageSize, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();

                paramsData.put("keyword", keyword);

                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("platform", "AndroidFilter");



                // The body is serialised from paramsData alone; the login fields never enter it.
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                // The signed set is the body fields merged over the header login set, so the
                // signature covers the same clock reads that are sent.
                HashMap<String,String> params = buildLoginParams();

                params.put("signature", MusicApiClient.this.signMerged(params,paramsData));
                // buildHeaders adds Connection to params only after the signature is computed, so
                // that entry is neither signed nor part of the body.
                s heders = buildHeaders(params);
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/search/song_search").a(heders).a(requestBody).b();
                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();
                        JSONObject json_data = ResponseParser.parseSongSearch(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                }catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Second step of searchLyric: fetches lyric id with its accesskey as fmt "lrc" and charset
     * "utf8" inside the signed login set. A null from parseLyricDownload is reported through
     * onError with the response.i() text rather than falling back to parseResponse.
     */
    private void downloadLyric(final int lrcId, final String accessKey, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();


                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("id",String.valueOf(lrcId));
                paramsData.put("accesskey", accessKey);
                paramsData.put("fmt", "lrc");
                paramsData.put("charset", "utf8");
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/lyric/download")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        // Only a non-null parse result counts as success here; there is no second
                        // parse.
                        JSONObject json_data = ResponseParser.parseLyricDownload(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            listener.onError(response.i().toString());
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }

    /**
     * A two-step lyric fetch: it searches by URL-encoded keyword, duration and song hash, then
     * downloads the first candidate through downloadLyric and relays that outcome. Each step runs
     * on its own worker thread, so the final callback arrives on the second one.
     */
    public void searchLyric(final String keyword, final int duration, final String songHash, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();

                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                try {
                    // If UTF-8 encoding throws, keyword is simply left out of the map and the
                    // request goes ahead without it.
                    paramsData.put("keyword", URLEncoder.encode(keyword,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramsData.put("duration", String.valueOf(duration));
                paramsData.put("hash", songHash);
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/lyric/search")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        // If parseResponse returns null, getInt on it throws, and the catch below
                        // turns that into onError with the exception's text.
                        JSONObject json_data = ResponseParser.parseResponse(body);
                        // 状态不为 1 时回调错误
                        if(json_data.getInt("status") == 1){
                            // Only index 0 is tried; an empty candidates array ends in "none
                            // lyric!" without a download request.
                            JSONArray candidates = json_data.getJSONObject("data").getJSONArray("candidates");
                            int nIndex = 0;
                            if(candidates.length() > nIndex){
                                JSONObject temp1 = candidates.getJSONObject(nIndex);
                                final int temp_id = temp1.getInt("id");
                                final String temp_accesskey = temp1.getString("accesskey");
                                // The candidate's id and accesskey feed the second request. Any
                                // downloadLyric error, whatever its text, reaches the caller as
                                // "none lyric!".
                                downloadLyric(temp_id, temp_accesskey, new JsonResponseListener() {
                                    @Override
                                    public void onSuccess(JSONObject json_data) {
                                        listener.onSuccess(json_data);
                                    }
                                    @Override
                                    public void onError(String err_data) {
                                        listener.onError("none lyric!");
                                    }
                                });
                            }else{
                                listener.onError("none lyric!");
                            }
                        }else{
                            listener.onError(json_data.toString());
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Requests a code for a mobile number before any login, so userid and token are sent as empty
     * strings. It signs with sign, which adds no stored user fields.
     */
    public void sendMobileCode(final String mobile,final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid","");
                paramsData.put("token","");

                paramsData.put("mobile",mobile);
                // clientver "101" is part of the signed map and is sent in both body and headers.
                paramsData.put("clientver","101");
                String deviceId = MusicApiClient.getClientId();
                // mid comes from getClientId, which is the uuid.
                paramsData.put("mid",deviceId);
                paramsData.put("signature", MusicApiClient.this.sign(paramsData));
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();
                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/send_mobile_code").a(buildHeaders(paramsData)).a(requestBody).b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();
                        JSONObject json_data = ResponseParser.parseResponse(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Signs with sign, so userid and token come from the arguments, not from the stored fields,
     * and neither stored field is changed by this call.
     */
    public void loginByToken(final String userId,final String token,final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();


                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",MusicApiClient.getTimestamp());
                paramsData.put("nonce",MusicApiClient.getNonce());
                paramsData.put("clientver","101");
                String deviceId = MusicApiClient.getClientId();
                paramsData.put("mid",deviceId);

                paramsData.put("userid",userId);
                paramsData.put("token",token);
                paramsData.put("signature", MusicApiClient.this.sign(paramsData));
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();
                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/login_by_token").a(buildHeaders(paramsData)).a(requestBody).b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();



                        // parseLoginResponse is tried first; on null the reply is parsed again
                        // with parseResponse and passed on.
                        JSONObject json_data = ResponseParser.parseLoginResponse(body);

                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                        // loginData is written after the listener has run, so getLoginInfo called
                        // from inside onSuccess still sees the previous value. It is written
                        // whenever response.c() is true, even when parseLoginInfo returns null.
                        loginData = ResponseParser.parseLoginInfo(body);
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }

    /**
     * Passes support_multi "1" and the caller's text_userid through to loginByVerifyCode.
     */
    public void loginByCode(final String mobile,final String code,final String text_userid,final JsonResponseListener listener) {
        loginByVerifyCode(mobile,code,"1",text_userid,listener);
    }


    /**
     * 授权
     */
    public void authorizeApp(final String cipher_token,final String cipher_userid,final String text_userid,final String timestamp,final JsonResponseListener listener){
        // The header map takes the caller's timestamp instead of a clock reading, plus a fresh
        // nonce, and sends no userid or token. The body holds the cipher values, kugou_appid and
        // text_userid.
        new Thread(){
            @Override
            public void run() {
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid", MusicApiClient.this.getAppId());
                paramsData.put("uuid",MusicApiClient.getUuid());
                paramsData.put("timestamp",timestamp);
                paramsData.put("nonce",MusicApiClient.getNonce());


                String json = "";

                HashMap<String,String> paramsData2 = new HashMap<String,String>();
                paramsData2.put("cipher_token",cipher_token);
                // cipher_userid and text_userid are added only when non-empty; TextUtils.isEmpty
                // also treats null as empty, so a null argument just drops the key.
                if(!TextUtils.isEmpty(cipher_userid)){
                    paramsData2.put("cipher_userid",cipher_userid);
                }
                paramsData2.put("kugou_appid","YOUR_KUGOU_APPID");
                if(!TextUtils.isEmpty(text_userid)){
                    paramsData2.put("text_userid",text_userid);
                }
                // The signature covers the header fields together with this body map through
                // signMerged, which copies both and leaves them as they were.
                paramsData.put("signature", MusicApiClient.this.signMerged(paramsData,paramsData2));

                // The body map is cleared and refilled with the same keys under the same
                // conditions, so the JSON sent matches the map that was signed; a change to one
                // block has to be mirrored in the other.
                paramsData2.clear();
                paramsData2.put("cipher_token",cipher_token);
                if(!TextUtils.isEmpty(cipher_userid)){
                    paramsData2.put("cipher_userid",cipher_userid);
                }
                paramsData2.put("kugou_appid","YOUR_KUGOU_APPID");
                if(!TextUtils.isEmpty(text_userid)){
                    paramsData2.put("text_userid",text_userid);
                }

                // Serialised from paramsData2 only, so the header fields and signature stay out of
                // the body.
                json = new Gson().toJson(paramsData2);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);

                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/app_auth").a(buildHeaders(paramsData)).a(requestBody).b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        // Unlike the login calls, a successful reply here is only passed on;
                        // loginData is not touched.
                        JSONObject json_data = ResponseParser.parseLoginResponse(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }

            }
        }.start();
    }


    /**
     * Logs in with a mobile verification code. The body holds only mobile, code, support_multi,
     * userid and clientver. signMerged adds the header base fields to these for the digest, and
     * the headers carry that base set plus the signature.
     */
    private void loginByVerifyCode(final String mobile,final String code ,final String support_multi,final String text_userid,final JsonResponseListener listener){
        // The body is serialised before any header work, and paramsData2 is not changed
        // afterwards, so the JSON sent is the same map that signMerged signs.
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData2 = new HashMap<String,String>();
                paramsData2.put("mobile", mobile);
                paramsData2.put("code", code);
                paramsData2.put("support_multi",support_multi);
                paramsData2.put("userid",text_userid);
                paramsData2.put("clientver","101");

                String json = "";

                json = new Gson().toJson(paramsData2);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);


                // The headers use buildBaseParams, so no stored userid or token is sent or signed;
                // the body carries the caller's userid instead.
                HashMap<String,String> paramsData = MusicApiClient.this.buildBaseParams();
                paramsData.put("signature", MusicApiClient.this.signMerged(paramsData,paramsData2));
                s heders = buildHeaders(paramsData);

                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/login_by_verifycode").a(heders).a(requestBody).b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseLoginResponse(body);

                        if(json_data != null){

                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());

                            try{
                                // Once the caller's onSuccess has run, a status of 1 makes the
                                // userid and token in data drive a follow-up loginByToken. Its
                                // listener ignores the outcome, so the one effect of that call
                                // seen here is that loginData gets filled.
                                int status = (int) json_data.get("status");
                                if(status == 1){
                                    // data is read back through its string form into a new
                                    // JSONObject before its userid and token are taken.
                                    JSONObject data = new JSONObject(json_data.get("data").toString());
                                    String t_userid = data.getString("userid");
                                    String t_token = data.getString("token");
                                    loginByToken(t_userid,t_token, new JsonResponseListener() {
                                        @Override
                                        public void onSuccess(JSONObject json_data) {
                                        }

                                        @Override
                                        public void onError(String err_data) {
                                        }
                                    });
                                }
                            }catch (JSONException e){
                                // A missing status, data, userid or token raises JSONException,
                                // which is only printed; the caller has already had its onSuccess.
                                e.printStackTrace();
                            }
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }

                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


    /**
     * Maps isMulti to support_multi "1" or "0" and always sends userid "0" through
     * loginByVerifyCode.
     */
    public void loginByCodeMulti(final String mobile,final String code ,final boolean isMulti,final JsonResponseListener listener){
        String support_multi = "0";
        if(isMulti){
            support_multi = "1";
        }
        loginByVerifyCode(mobile,code,support_multi,"0",listener);
    }

    /**
     * Ranks are addressed by rankid and ranktype; both, with page and pagesize, join the login set
     * before signLogin.
     */
    public void getRankSongs(final int rankId, final int rankType, final int page, final int pageSize, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("rankid",String.valueOf(rankId));
                paramsData.put("ranktype",String.valueOf(rankType));
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));

                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/rank/song")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        // parseRankSongs is tried first, then parseResponse, and the result goes
                        // to onSuccess either way.
                        JSONObject json_data = ResponseParser.parseRankSongs(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }


    /**
     * Pages through one album's songs: albumid, page and pagesize join the signed login set sent
     * as body and headers.
     */
    public void getAlbumSongs(final int albumId, final int page, final int pageSize, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("albumid",String.valueOf(albumId));
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));

                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/album/song")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();


                        JSONObject json_data = ResponseParser.parseAlbumSongs(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Lists the user's cloud lists with clientver and clienttime added as in getCloudFileListAll.
     * The stored userid and token are sent as they stand, which are empty strings if setUserId and
     * setToken were never called.
     */
    public void getCloudList(final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("clientver","101");
                paramsData.put("clienttime", MusicApiClient.getTimestamp());
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/cloudlist_get_list")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseCloudList(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Sends only the signed login set; the reply goes through parseRankList with the usual
     * parseResponse fallback.
     */
    public void getRankList(final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/rank/list")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseRankList(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Reads the singleton's field, so one value is shared by every caller of this class.
     */
    public String getAppId() {
        return MusicApiClient.getInstance().appId;
    }

    public void setAppId(String appId) {
        MusicApiClient.getInstance().appId = appId;
    }

    /**
     * Read only by the three signing methods shown.
     */
    public String getAppKey() {
        return MusicApiClient.getInstance().appKey;
    }

    public void setAppKey(String appKey) {
        MusicApiClient.getInstance().appKey = appKey;
    }

    /**
     * URL-encoded keyword, page, pagesize and platform join the signed login set, sent as body and
     * headers; searchSpecials and searchLyricList follow the same shape.
     */
    public void searchAlbums(final String keyword, final int page, final int pageSize, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                try {
                    // The encoded form is what gets signed and sent; with URLEncoder a keyword "a
                    // b" becomes "a+b".
                    paramsData.put("keyword", URLEncoder.encode(keyword,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("platform","AndroidFilter");

                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/search/album_search")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseAlbumSearch(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Built exactly like searchAlbums; only the endpoint and the parser, parseSpecialSearch,
     * differ.
     */
    public void searchSpecials(final String keyword, final int page, final int pageSize, final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                try {
                    paramsData.put("keyword", URLEncoder.encode(keyword,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("platform","AndroidFilter");

                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/search/special_search")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseSpecialSearch(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Looks up one song by hash; the hash must be non-null, because signLogin calls compareTo on
     * every value.
     */
    public void getSongInfo(final String songhash, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("hash",songhash);


                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/song/info")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();
                        JSONObject json_data = ResponseParser.parseSongInfo(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }
            }
        }.start();
    }



    /**
     * Answers synchronously on the caller's thread from the cached loginData, with no request; it
     * reports "no login!" until loginByToken has stored a non-null value.
     */
    public void getLoginInfo(final String userId,final String token,final JsonResponseListener listener){
        if(MusicApiClient.this.loginData != null){
            listener.onSuccess(loginData);
        }else{
            listener.onError("no login!");
        }
    }

    /**
     * Empty string until setUserId is called; getEverydaySongs refuses to start while it is empty.
     */
    public String getUserId() {
        return MusicApiClient.getInstance().userId;
    }

    public String getToken() {
        return MusicApiClient.getInstance().token;
    }

    public String getMid() {
        return MusicApiClient.getInstance().mid;
    }

    /**
     * Stored on the singleton; buildLoginParams reads it for every request built on the login set.
     */
    public void setToken(String token) {
        MusicApiClient.getInstance().token = token;
    }

    public void setUserId(String userId) {
        MusicApiClient.getInstance().userId = userId;
    }

    public void setMid(String mid) {
        MusicApiClient.getInstance().mid = mid;
    }

    /**
     * The body holds only categoryid, page and pagesize; the headers carry the login set and a
     * signMerged signature over both maps, as in searchSongs.
     */
    public void getSpecialList(final int categoryId, final int page, final int pageSize, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();

                HashMap<String,String> paramsData = new HashMap<String,String>();

                paramsData.put("categoryid",String.valueOf(categoryId));
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);

                HashMap<String,String> params = buildLoginParams();

                // signature goes into params after signing, so it never becomes part of the digest
                // input or the body.
                params.put("signature", MusicApiClient.this.signMerged(params,paramsData));
                s heders = buildHeaders(params);

                String body;
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/category/special").a(heders).a(requestBody).b();
                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        body = response.g().g();

                        JSONObject json_data = ResponseParser.parseSpecialList(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }

                }catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }

    /**
     * The headers carry the signed login set with clientver and clienttime, while the body is a
     * separate map the signature does not cover: clientver, another clienttime reading and a data
     * list holding one song entry.
     */
    public void addCloudSong(final String songName, final String songHash, final JsonResponseListener listener){

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                paramsData.put("clientver","101");
                paramsData.put("clienttime", MusicApiClient.getTimestamp());
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                s heders = buildHeaders(paramsData);

                HashMap<String,Object> paramsData2 = new HashMap<String,Object>();
                paramsData2.put("name",songName);
                paramsData2.put("hash", songHash);
                // size, timelen and bitrate are sent as 0 and album_id as an empty string; Gson
                // writes the Integer values as JSON numbers.
                paramsData2.put("size", 0);
                paramsData2.put("timelen", 0);
                paramsData2.put("bitrate", 0);
                paramsData2.put("album_id","");

                ArrayList data = new ArrayList();
                data.add(paramsData2);

                HashMap<String,Object> paramsData3 = new HashMap<String,Object>();
                paramsData3.put("clientver","101");
                // This clienttime is a new clock reading, so it can be one second later than the
                // one in the headers.
                paramsData3.put("clienttime", MusicApiClient.getTimestamp());
                paramsData3.put("data",data);

                String json = new Gson().toJson(paramsData3);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/cloudlist_add_song")
                        .a(heders)
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseCloudAddSong(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * Checks the stored userId on the caller's thread first: an empty value calls onError
     * synchronously and no thread is started. A null userId passes this check, because
     * "".equals(null) is false.
     */
    public void getEverydaySongs(final JsonResponseListener listener){
        if("".equals(this.getUserId())){
            listener.onError("userid is empty!");
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());

                // mid is the uuid through getClientId and is signed with the rest of the login
                // set.
                paramsData.put("mid",MusicApiClient.getClientId());
                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();
                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);



                s heders = buildHeaders(paramsData);

                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/recommend/everyday_song")
                        .a(heders)
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseEverydaySongs(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    /**
     * A keyword search over lyrics, built like searchAlbums, whose reply goes through
     * parseLyricSearch.
     */
    public void searchLyricList(final String keyword, final int page, final int pageSize, final JsonResponseListener listener) {

        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> paramsData = new HashMap<String,String>();
                paramsData.put("appid",MusicApiClient.this.getAppId());
                paramsData.put("uuid", MusicApiClient.getUuid());
                paramsData.put("timestamp", MusicApiClient.getTimestamp());
                paramsData.put("nonce", MusicApiClient.getNonce());
                paramsData.put("userid",MusicApiClient.this.getUserId());
                paramsData.put("token",MusicApiClient.this.getToken());
                try {
                    paramsData.put("keyword", URLEncoder.encode(keyword,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramsData.put("page",String.valueOf(page));
                paramsData.put("pagesize",String.valueOf(pageSize));
                paramsData.put("platform","AndroidFilter");

                paramsData.put("signature", MusicApiClient.this.signLogin(paramsData));

                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);
                aa request = new aa.a_2()
                        .a("https://thirdsso.zaltatro.com/v1/search/lyric_search")
                        .a(buildHeaders(paramsData))
                        .a(requestBody)
                        .b();

                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        String body = response.g().g();

                        JSONObject json_data = ResponseParser.parseLyricSearch(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }
                } catch (IOException e) {
                    listener.onError(e.toString());
                }

            }
        }.start();
    }

    public void getAllCategories(final JsonResponseListener listener){
        new Thread(){
            @Override
            public void run() {
                super.run();

                HashMap<String,String> paramsData = new HashMap<String,String>();

                // Gson turns the empty map into the JSON text "{}", which is the whole body.
                String json = new Gson().toJson(paramsData);

                j.x client = new j.x();

                v media_type = v.a("application/json; charset=utf-8");
                ab requestBody = ab.a(media_type, json);

                HashMap<String,String> params = buildLoginParams();

                // signLogin builds its own login set with new clock readings, so the signed
                // timestamp and nonce are read separately from those in params and are the same
                // only when both reads fall in the same second.
                params.put("signature", MusicApiClient.this.signLogin(paramsData));
                s heders = buildHeaders(params);

                String body;
                aa request = new aa.a_2().a("https://thirdsso.zaltatro.com/v1/category/alllist").a(heders).a(requestBody).b();
                ac response;
                try {
                    response = client
                            .a(request)
                            .a();
                    if (response.c()) {
                        body = response.g().g();

                        // Both branches use parseResponse, and the result goes to onSuccess as it
                        // is.
                        JSONObject json_data = ResponseParser.parseResponse(body);
                        if(json_data != null){
                            listener.onSuccess(json_data);
                            onLoginChanged("",json_data.toString());
                        }else{
                            json_data = ResponseParser.parseResponse(body);
                            listener.onSuccess(json_data);
                        }
                    } else {
                        listener.onError(response.i().toString());
                    }

                }catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }.start();
    }


}
