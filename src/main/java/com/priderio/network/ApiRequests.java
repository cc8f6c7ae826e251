/*
 * Builds and sends signed protobuf requests to the app server, plus a plain HTTP firmware-version
 * check. Each request method fills a shared envelope type with a command number, a timeout of 300,
 * usually the current session key, and a protobuf body. It then sets the sign to the lowercase hex
 * MD5 of the envelope's payload and passes the envelope to sendRequest, which posts it through
 * ApiClient to getServerUrl and routes the reply. All state lives in the N2Application singleton
 * (connection flag, session key, device info, device config) and in AppPreferences, whose session
 * key is cleared on two specific error codes. The firmware check builds a query URL, parses the
 * JSON reply into a DeviceConfig and announces it with a local broadcast.
 */
package com.priderio.network;

import android.content.Intent;

import com.draritra.message.action.BindDeviceReqProto;
import com.draritra.message.action.GetCodeReqProto;
import com.draritra.message.action.GetOnlineAlbumSetReqProto;
import com.draritra.message.action.GetOnlineSongSetReqProto;
import com.draritra.message.action.GetStationInfoReqProto;
import com.draritra.message.action.LoginReqProto;
import com.draritra.message.action.PageReqProto;
import com.draritra.message.action.UploadMotionDataReqProto;
import com.draritra.message.action.UseKugouVipReqProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.Marker;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StringUtils;
import com.priderio.life.R;
import com.priderio.life.config.ServerConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiRequests {

    /**
     * The URL ends at the DeviceType query value, so callers must append the product type and any
     * further parameters. The preview flag, not the debug flag used by getServerUrl, picks between
     * the two hosts, and the result always passes through ServerConfig.local.
     */
    private static String getFirmwareVerifyUrl() {
        if (N2Application.getInstance().isPreview()) {
            return ServerConfig.local("http://203.0.113.1:1112/help/verify_fw?DeviceType=");
        }
        return ServerConfig.local("http://203.0.113.2:1112/help/verify_fw?DeviceType=");
    }

    /**
     * Every protobuf request goes to this base URL, chosen by the application's debug flag and
     * passed through ServerConfig.local. The host is resolved on each call, so a change to the
     * flag takes effect on the next request.
     */
    private static String getServerUrl() {
        return ServerConfig.local(N2Application.getInstance().isDebug() ? "http://203.0.113.1:1111" : "http://203.0.113.2:1111");
    }

    /**
     * Wraps the caller's listener so that two error codes are handled here for every request that
     * goes through this method. A null listener is allowed: successes and other errors are then
     * dropped, but the session reset below still runs.
     */
    private static void sendRequest(com.draritra.message.HttpMessage.HttpResponse.Builder body, final ResponseListener listener, final Marker marker) {
        ApiClient.sendProtoRequest(getServerUrl(), body, new ResponseListener() {
            @Override
            public void onResponse(com.draritra.message.HttpMessage.HttpResponse response) {
                if (listener != null)
                    listener.onResponse(response);
            }

            @Override
            public void onResponse(com.draritra.message.ErrorMessage.ErrorResponse errorMessage) {
                errorMessage.getErrorMessage();
                // For error code 70 or 32 the caller's listener is not called at all. Instead the
                // stored session key is emptied and, outside overseas mode, a local broadcast
                // carries the code and message under the extras "code" and "msg".
                if (errorMessage.getErrorCode() == 70
                        || errorMessage.getErrorCode() == 32) {
                    final Intent intent = new Intent("MsgCodeProto.MsgCode.VALUDE_ERR"); // action
                    intent.putExtra("code", errorMessage.getErrorCode());
                    intent.putExtra("msg", errorMessage.getErrorMessage());
                    // Clearing the stored key means later requests that read the session key no
                    // longer send the old one, until a new login stores a fresh key.
                    AppPreferences.setSessionKey("");
                    if (!N2Application.getInstance().isOverseas)
                        N2Application.getInstance().sendLocalBroadcast(intent);
                } else {
                    // Every other error code, including the ones the callers treat as recoverable,
                    // reaches the caller unchanged.
                    if (listener != null)
                        listener.onResponse(errorMessage);
                }
                if (errorMessage != null) {
                    Logger2.traceTagged("api", "onFailure error: Code = " + errorMessage.getErrorCode() + "  Text = " + errorMessage.getErrorMessage());
                } else {
                    Logger2.traceTagged("api", "onFailure error: " + errorMessage);
                }
            }
        });
    }

    /**
     * Logs in through an external channel: the user type is always 3, the channel id is always
     * set, and the channel's user id becomes the code only when it is non-empty. No session key is
     * attached because this call is what obtains one.
     */
    public static void loginByChannel(int channelId, String channelUserId, final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = com.draritra.message.HttpMessage.HttpResponse.newBuilder();
        httpRequest.setCommand(1000);
        httpRequest.setTimeout(300);
        Logger2.traceTagged("api", "login channelId = " + channelId);
        // The real value is masked as "***" whenever it is non-empty, so only an empty or null id
        // is ever written to the log as is.
        Logger2.traceTagged("api", "login code = " + (StringUtils.isNotEmpty(channelUserId) ? "***" : channelUserId));
        LoginReqProto.LoginReq.Builder protoBodyBuilder = LoginReqProto.LoginReq.newBuilder();
        protoBodyBuilder.setUserType(3);
        protoBodyBuilder.setChannelId(channelId);
        if (StringUtils.isNotEmpty(channelUserId)) {
            protoBodyBuilder.setCode(channelUserId);
        }
        httpRequest.setBody(protoBodyBuilder.build().toByteString());
        // The same signing step appears in every request method. For example, a 16-byte digest
        // becomes a 32-character hex string, and each request gets its own sign because each
        // method builds its own envelope.
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends command 1000 like loginByChannel, but the user type chosen by the caller decides which
     * field receives userName.
     */
    public static void loginByAccount(int userType, String userName, String password, final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = com.draritra.message.HttpMessage.HttpResponse.newBuilder();
        httpRequest.setCommand(1000);
        httpRequest.setTimeout(300);
        LoginReqProto.LoginReq.Builder protoBodyBuilder = LoginReqProto.LoginReq.newBuilder();
        protoBodyBuilder.setUserType(userType);
        if (StringUtils.isNotEmpty(userName)) {
            // The mapping is 1 to phone number, 2 to email and 3 to code. Any other user type, or
            // an empty userName, leaves all three fields unset while the user type itself is still
            // sent.
            switch (userType) {
                case 1:
                    protoBodyBuilder.setPhoneNum(userName);
                    break;
                case 2:
                    protoBodyBuilder.setEmail(userName);
                    break;
                case 3:
                    protoBodyBuilder.setCode(userName);
                    break;
            }
        }
        // The password travels in the validate-code field, so a one-time code received from
        // getVerifyCode can be passed here in its place.
        if (StringUtils.isNotEmpty(password)) {
            protoBodyBuilder.setValidateCode(password);
        }
        httpRequest.setBody(protoBodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Uploads one motion record and, after the server accepts it, deletes the local copy. The
     * method returns quietly, with no callback, when the app is not connecting, the builder is
     * null or the network is unavailable.
     */
    public static void uploadMotionData(final UploadMotionDataReqProto.UploadMotionDataReq.Builder builder, final Marker marker) {
        // This check runs before the null test. When the app is offline the method returns before
        // builder is read, so no log line is written.
        if (!N2Application.getInstance().isConnecting()) {
            return;
        }
        if (builder == null) {
            return;
        }
        Logger2.traceTagged("api", "updateMotionData getStartTime = " + builder.getStartTime());
        if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = com.draritra.message.HttpMessage.HttpResponse.newBuilder();
        // The session key is read from the application at send time, so a key cleared by
        // sendRequest's error handling is already absent here.
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1110);
        httpRequest.setTimeout(300);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        // The envelope goes straight to ApiClient instead of through sendRequest, so error codes
        // 70 and 32 do not clear the session here. Failures are only logged.
        ApiClient.sendProtoRequest(getServerUrl(), httpRequest, new ResponseListener() {
            @Override
            public void onResponse(com.draritra.message.HttpMessage.HttpResponse response) {
                // The record's start time is the key used for deletion, so the server must have
                // confirmed the upload first. A failure skips this step and leaves the local
                // record in place.
                if (builder != null) {
                    N2Application.getInstance().getSyncManager().deleteMotionInBackground(builder.getStartTime());
                    N2Application.getInstance().sendLocalBroadcast(new Intent("action.user.data.changed"));
                }
            }

            @Override
            public void onResponse(com.draritra.message.ErrorMessage.ErrorResponse errorMessage) {
                Logger2.traceTagged("api", "updateMotionData onFailure error: " + errorMessage);
            }
        });
    }

    /**
     * Returns a fresh envelope builder on every call, so requests never share a builder or leave
     * fields behind from an earlier call.
     */
    public static com.draritra.message.HttpMessage.HttpResponse.Builder newRequest() {
        return com.draritra.message.HttpMessage.HttpResponse.newBuilder();
    }

    /**
     * Requests a verification code. The caller's cmdType becomes the code type, and userType
     * chooses between the phone fields (1) and the email field (2). Any other user type sends only
     * the code type and the user type, and no session key is attached.
     */
    public static void getVerifyCode(int userType, int cmdType, String phoneOrEmail, int phoneArea, final ResponseListener listener, final Marker marker) {
        GetCodeReqProto.GetCodeReq.Builder protoBodyBuilder = GetCodeReqProto.GetCodeReq.newBuilder();
        protoBodyBuilder.setCodeType(cmdType);
        protoBodyBuilder.setUserType(userType);
        if (1 == userType) {
            if (StringUtils.isNotEmpty(phoneOrEmail)) {
                protoBodyBuilder.setPhoneNum(phoneOrEmail);
            }
            // The area code is sent for phone users even when the number is empty. It is converted
            // to decimal text, so for example 86 becomes "86".
            protoBodyBuilder.setPhoneAreaCode(phoneArea + "");
        } else if (2 == userType && StringUtils.isNotEmpty(phoneOrEmail)) {
            protoBodyBuilder.setEmail(phoneOrEmail);
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = com.draritra.message.HttpMessage.HttpResponse.newBuilder();
        // In this method the timeout is set after the body, unlike the other methods. The order
        // makes no difference, because signing still happens after both steps.
        httpRequest.setCommand(1001);
        httpRequest.setBody(protoBodyBuilder.build().toByteString());
        httpRequest.setTimeout(300);
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    public static void noOpRequest(String hexString, final ResponseListener listener, final Marker marker) {
    }

    /**
     * Sends command 1003 with no body and no session key, so whatever the payload holds is signed
     * on its own. getUserPrivacy and getRestingHeartRatePage follow the same pattern.
     */
    public static void getUserAgreement(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder request = newRequest();
        request.setCommand(1003);
        request.setTimeout(300);
        if (request.getPayload() != null) {
            byte[] digest = md5Digest(request.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            request.setSign(httpSign);
        }
        sendRequest(request, listener, marker);
    }

    /**
     * Identical to getUserAgreement except that it sends command 1005.
     */
    public static void getUserPrivacy(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder request = newRequest();
        request.setCommand(1005);
        request.setTimeout(300);
        if (request.getPayload() != null) {
            byte[] digest = md5Digest(request.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            request.setSign(httpSign);
        }
        sendRequest(request, listener, marker);
    }

    /**
     * Identical to getUserAgreement except that it sends command 1004.
     */
    public static void getRestingHeartRatePage(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder request = newRequest();
        request.setCommand(1004);
        request.setTimeout(300);
        if (request.getPayload() != null) {
            byte[] digest = md5Digest(request.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            request.setSign(httpSign);
        }
        sendRequest(request, listener, marker);
    }

    /**
     * Dispatches a media group to the matching list request with a null listener. Results are
     * therefore not returned to the caller, although sendRequest's session-expiry handling still
     * applies. A null item, or a group not listed below, sends nothing.
     */
    public static void loadMusicList(MediaItem item, int page, int count, final Marker marker) {
        if (item == null) {
            return;
        }
        // Groups 1 and 2 both become song requests, with the group id itself used as the song
        // type. For example, group 2 sends type 2 and command 1084.
        switch (item.getGroupId()) {
            case 1:
                getOnlineSongs(item.getGroupId(), page, count, null, marker);
                break;
            case 2:
                getOnlineSongs(item.getGroupId(), page, count, null, marker);
                break;
            // Here group 6 is the station list. loadPlayableContent instead treats group 6 as an
            // album.
            case 6:
                getStationList(page, count, null, marker);
                break;
            // Group 14 is fixed to album type 2, whatever other fields the item holds.
            case 14:
                getOnlineAlbums(2L, page, count, null, marker);
                break;
        }
    }

    /**
     * Requests one page of online songs. The song type, page and page size go into the body, and
     * command 1084 is sent with the current session key.
     */
    public static void getOnlineSongs(long type, int page, int pageSize, final ResponseListener listener, final Marker marker) {
        // This guard appears in most list methods. When the app is not connecting, the listener
        // receives a null ErrorResponse and no request is sent, so listeners must accept a null
        // error.
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                // The cast to ErrorResponse picks the error overload of onResponse, because a bare
                // null would match both overloads.
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        GetOnlineSongSetReqProto.GetOnlineSongSetReq.Builder builder = GetOnlineSongSetReqProto.GetOnlineSongSetReq.newBuilder();
        // The cast keeps only the low 32 bits, so a type above Integer.MAX_VALUE would not survive
        // it. Callers in this class pass 1, 2 or a group id.
        builder.setType((int) type);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1084);
        httpRequest.setTimeout(300);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends a paging body only, under command 1085. getRecommendList builds the same body under
     * command 1088.
     */
    public static void getStationList(int page, int pageSize, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1085);
        httpRequest.setTimeout(300);
        PageReqProto.PageReq.Builder builder = PageReqProto.PageReq.newBuilder();
        builder.setPage(page);
        builder.setPageSize(pageSize);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Follows the same steps as getStationList, including the connection guard, and differs only
     * in sending command 1088.
     */
    public static void getRecommendList(int page, int pageSize, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1088);
        httpRequest.setTimeout(300);
        PageReqProto.PageReq.Builder builder = PageReqProto.PageReq.newBuilder();
        builder.setPage(page);
        builder.setPageSize(pageSize);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Opens one media item by its group. Groups 1, 2 and 13 need a station message and fetch
     * station info with paging. Groups 12 and 6 need an album message and fetch the whole album,
     * ignoring page and pageSize.
     */
    public static void loadPlayableContent(MediaItem item, int page, int pageSize, final Marker marker) {
        if (item == null)
            return;
        if (item.getGroupId() == 2) {
            if (item.getStationMsg() == null) return;
            getStationInfo(item.getStationMsg().getStationId(), page, pageSize, null, marker);
        } else if (item.getGroupId() == 1) {
            if (item.getStationMsg() == null) return;
            getStationInfo(item.getStationMsg().getStationId(), page, pageSize, null, marker);
        } else if (item.getGroupId() == 13) {
            if (item.getStationMsg() == null) return;
            getStationInfo(item.getStationMsg().getStationId(), page, pageSize, null, marker);
        } else if (item.getGroupId() == 12) {
            // When the message these groups need is missing, the method returns without falling
            // back to the other kind of message. Only the final branch tries both.
            if (item.getAlbumMsg() == null) return;
            getAlbumItems(item.getAlbumMsg().getAlbumId(), null, marker);
        } else if (item.getGroupId() == 6) {
            if (item.getAlbumMsg() == null) return;
            getAlbumItems(item.getAlbumMsg().getAlbumId(), null, marker);
        } else {
            // For any other group, a station message takes priority over an album message. An item
            // with neither sends nothing.
            if (item.getStationMsg() != null)
                getStationInfo(item.getStationMsg().getStationId(), page, pageSize, null, marker);
            else if (item.getAlbumMsg() != null)
                getAlbumItems(item.getAlbumMsg().getAlbumId(), null, marker);
        }
    }

    /**
     * Fetches the items of one album under command 1087, using the generic Request body rather
     * than a paging body. Its connection guard reports a null error just as the list methods do.
     */
    public static void getAlbumItems(long albumId, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.AgreementParser.Request.Builder builder = com.draritra.message.AgreementParser.Request.newBuilder();
        // The id travels as decimal text; for example, album 12345 becomes the content "12345".
        builder.setContent(albumId + "");
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1087);
        httpRequest.setTimeout(300);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Requests one page of a station's contents under command 1086. The connection guard and the
     * signing match getOnlineSongs.
     */
    public static void getStationInfo(long id, int page, int pageSize, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        GetStationInfoReqProto.GetStationInfoReq.Builder builder = GetStationInfoReqProto.GetStationInfoReq.newBuilder();
        // The station id is narrowed to int, so only the low 32 bits reach the server. For
        // example, 4294967297L would be sent as 1.
        builder.setStationId((int) id);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1086);
        httpRequest.setTimeout(300);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Binds a device to the logged-in account. The device type is always sent, while the MAC
     * address and signature are each sent only when non-empty.
     */
    public static void bindDevice(int deviceType, String macAddress, String bindInfo, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1150);//绑定设备
        httpRequest.setTimeout(300);
        BindDeviceReqProto.BindDeviceReq.Builder bodyBuilder = BindDeviceReqProto.BindDeviceReq.newBuilder();
        if (StringUtils.isNotEmpty(macAddress)) {
            // The address is normalised before sending. For example, "AA:BB:CC:DD:EE:FF" becomes
            // "aabbccddeeff", so the same device always sends the same form.
            macAddress = macAddress.toLowerCase().replace(":", "");
            bodyBuilder.setMacAddress(macAddress);
        }
        // bindInfo is sent in the signature field of the bind request. It is unrelated to the
        // envelope's MD5 sign.
        if (StringUtils.isNotEmpty(bindInfo))
            bodyBuilder.setSignature(bindInfo);
        bodyBuilder.setDeviceType(deviceType);
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Unlike the other session requests, this one uses the caller's session key rather than the
     * application's. This allows a key that has just been issued to be used before it is stored.
     */
    public static void getUserData(String sessionKey, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder request = newRequest();
        // An empty or null key leaves the envelope without a session key, so the request is still
        // sent, just without one.
        if (StringUtils.isNotEmpty(sessionKey))
            request.setSessionKey(sessionKey);
        request.setCommand(1020);
        request.setTimeout(300);
        if (request.getPayload() != null) {
            byte[] digest = md5Digest(request.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            request.setSign(httpSign);
        }
        sendRequest(request, listener, marker);
    }

    /**
     * Records that an item was played. It has no connection guard and takes no listener: its own
     * listener only logs the outcome, so callers never learn whether it succeeded.
     */
    public static void addPlayRecord(long id, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1094);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        bodyBuilder.setContent(id + "");
        Logger2.traceTagged("api", "addPlayRecord id " + id);
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        // Routing through sendRequest means error codes 70 and 32 still clear the session, even
        // for this otherwise fire-and-forget call.
        sendRequest(httpRequest, new ResponseListener() {
            @Override
            public void onResponse(com.draritra.message.HttpMessage.HttpResponse response) {
                Logger2.traceTagged("api", "addPlayRecord onSuccess ");
            }

            @Override
            public void onResponse(com.draritra.message.ErrorMessage.ErrorResponse errorMessage) {
                if (errorMessage != null && StringUtils.isNotEmpty(errorMessage.getErrorMessage()))
                    Logger2.traceTagged("api", "addPlayRecord onFailure " + errorMessage.getErrorMessage());
                else
                    Logger2.traceTagged("api", "addPlayRecord onFailure ");
            }
        }, marker);
    }

    /**
     * Computes a fresh MD5 digest of the given bytes. A new MessageDigest is created on each call,
     * so no instance is shared between threads.
     */
    public static byte[] md5Digest(byte[] src) {
        MessageDigest digest = null;
        try {
            // MD5 is a required algorithm on Java platforms, so this failure is wrapped as an
            // unchecked exception rather than declared.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 not supported", e);
        }
        // The reset has no effect on a freshly created instance, but it does make sure the digest
        // covers only src.
        digest.reset();
        digest.update(src);
        return digest.digest();
    }

    /**
     * Converts bytes to lowercase hex, two characters per byte. Every caller in this class passes
     * offset 0 and the full array length.
     */
    public static String toHexString(byte buf[], int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < length; i++) {
            // The mask turns a signed byte into 0 to 255. For example, byte -1 becomes 255, which
            // prints as "ff" instead of a negative number's hex.
            int b = buf[i] & 0xff;
            String hex = Integer.toHexString(b);
            // Single-digit values get a leading zero, so byte 10 prints as "0a" instead of "a".
            // This keeps each byte at exactly two characters.
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Asks the firmware endpoint whether a newer version exists for a product type. A negative
     * version returns at once without calling the callback, whereas checkDeviceVersion reports
     * onFailure for that case.
     */
    public static void checkBluetoothVersion(int type, int version, final UrlCallback callback) {
        if (version < 0) return;
        String verifyUrl = getFirmwareVerifyUrl() + type + "&version=" + version;
        // Version numbers are read in groups of ten thousand. For example, version 20105 gives
        // 20105 / 10000 = 2, so an ES602 is queried as ES602A, while version 19999 gives 1 and
        // keeps the ES602 type.
        if (type == ProductType.ES602.getType() && version / 10000 >= 2) {
            verifyUrl = getFirmwareVerifyUrl() + ProductType.ES602A.getType() + "&version=" + version;
        }
        Logger2.traceTagged("api", "checkBluetoothVersion verifyUrl = " + verifyUrl);
        if (StringUtils.isEmpty(verifyUrl)) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }

        // The callback's onSuccess always receives the raw response text after the parsing below.
        // This holds even when parsing fails or no update is offered, so callers should read the
        // result from the application's device config rather than from the callback alone.
        ApiClient.fetchAsync(verifyUrl, new UrlCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    Logger2.traceTagged("api", "checkBluetoothVersion response = " + data);
                    // A null or empty response leaves the stored device config untouched. Any
                    // missing JSON key or wrong type throws, and the catch then skips every later
                    // step of the parse.
                    if (null != data && !data.isEmpty()) {
                        JSONObject json = (JSONObject) new JSONTokener(data).nextValue();
                        int errcode = json.getInt("ErrCode");
                        // When Update is false the stored config is set to null, so a config left
                        // from an earlier check does not survive.
                        boolean update = json.getBoolean("Update");
                        if (update) {
                            String description = json.getString("Description");
                            String md5 = json.getString("Md5");
                            String url = json.getString("Url");
                            int latestVersion = json.getInt("Version");
                            int minVersion = json.getInt("MinVersion");
                            String descriptionEn = json.getString("DescriptionEn");
                            String descriptionTw = json.getString("DescriptionTw");
                            String descriptionJa = json.getString("DescriptionJa");
                            boolean popup = json.getBoolean("Popup");
                            // DeviceConfig's fields are reused to carry the firmware reply. Code
                            // that reads the config after a check must use this same mapping: name
                            // holds the description, version the localized description, mode the
                            // error code, serial the MD5, address the download URL, volume the
                            // latest version and battery the minimum version.
                            DeviceConfig deviceConfig = new DeviceConfig();
                            deviceConfig.setDeviceName(description);
                            // The app's language resource decides which description is used:
                            // "zh-hk" selects the Tw text, "ja-jp" the Ja text, and every other
                            // language the En text.
                            String language = N2Application.getInstance().getString(R.string.language);
                            if (language.equals("zh-hk")) {
                                deviceConfig.setVersion(descriptionTw);
                            } else if (language.equals("ja-jp")) {
                                deviceConfig.setVersion(descriptionJa);
                            } else {
                                deviceConfig.setVersion(descriptionEn);
                            }
                            deviceConfig.setMode(errcode);
                            deviceConfig.setSerial(md5);
                            deviceConfig.setAutoConnect(update);
                            deviceConfig.setAddress(url);
                            deviceConfig.setVolumeLevel(latestVersion);
                            deviceConfig.setBatteryLevel(minVersion);
                            deviceConfig.setEnabled(popup);
                            // The sync flag and the config are both set before the broadcast, so
                            // receivers of "check_bt_version" can already read the new config.
                            N2Application.getInstance().setSyncDone(true);
                            N2Application.getInstance().setDeviceConfig(deviceConfig);
                            final Intent intent = new Intent("check_bt_version"); // action
                            N2Application.getInstance().sendLocalBroadcast(intent);
                        } else {
                            // Clearing the config here is what tells later readers that no update
                            // is pending.
                            N2Application.getInstance().setDeviceConfig(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure() {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Checks firmware for the device currently known to the application. Unlike
     * checkBluetoothVersion, it reports onFailure for a negative version and also when no device
     * info is present.
     */
    public static void checkDeviceVersion(final int version, final UrlCallback callback) {
        if (version < 0) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        if (N2Application.getInstance().getDeviceInfo() == null) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        // The product type comes from the live device info, so the ES602 to ES602A rule in
        // checkBluetoothVersion still applies to it.
        checkBluetoothVersion(N2Application.getInstance().getDeviceInfo().getProductType(), version, callback);
    }

    /**
     * Requests one page of online albums under command 1096. loadMusicList calls it with type 2
     * for group 14.
     */
    public static void getOnlineAlbums(long type, int page, int pageSize, final ResponseListener listener, final Marker marker) {
        if (!N2Application.getInstance().isConnecting()) {
            if (listener != null) {
                listener.onResponse((com.draritra.message.ErrorMessage.ErrorResponse) null);
            }
            return;
        }
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1096);
        httpRequest.setTimeout(300);
        GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder builder = GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.newBuilder();
        builder.setType((int) type);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends command 1160 without a session key, so it can run before login.
     */
    public static void getDeviceConfig(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setCommand(1160);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        // "0" is the fallback content when no device info exists; otherwise it is replaced by the
        // product type as decimal text.
        bodyBuilder.setContent("0");
        if (N2Application.getInstance().getDeviceInfo() != null)
            bodyBuilder.setContent("" + N2Application.getInstance().getDeviceInfo().getProductType());
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends the current device's display address under command 1180. Device info must already be
     * set, because a null value throws NullPointerException before anything is sent.
     */
    public static void getDeviceUpgradeInfo(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1180);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        // A null display address would throw inside the protobuf setter; getDeviceEqualizer guards
        // against this with Objects.toString.
        bodyBuilder.setContent(N2Application.getInstance().getDeviceInfo().getDisplayAddress());
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * This method matches getDeviceUpgradeInfo, including the non-null device info it requires,
     * except that it sends command 1190.
     */
    public static void getDeviceTimer(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1190);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        bodyBuilder.setContent(N2Application.getInstance().getDeviceInfo().getDisplayAddress());
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends the caller's code unchanged under command 1191. Generated protobuf setters reject
     * null, so a null code throws NullPointerException before any request is made.
     */
    public static void useVipCode(String code, final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1191);
        httpRequest.setTimeout(300);
        UseKugouVipReqProto.UseKugouVipReq.Builder builder = UseKugouVipReqProto.UseKugouVipReq.newBuilder();
        // The field name setSecrete comes from the protobuf message and has to be kept exactly as
        // written.
        builder.setSecrete(code);
        httpRequest.setBody(builder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }


    /**
     * Requests command 1181 for the current device. Device info must exist, but unlike the other
     * address requests, a missing display address is sent as empty content.
     */
    public static void getDeviceEqualizer(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1181);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        // With no headset yet the info holds no address: the banners are asked for none.
        bodyBuilder.setContent(java.util.Objects.toString(N2Application.getInstance().getDeviceInfo().getDisplayAddress(), ""));
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends command 1170 with only a session key and no body, so the sign covers whatever the
     * payload holds.
     */
    public static void getAppConfig(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1170);
        httpRequest.setTimeout(300);
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Sends songIds unchanged as the content of command 1300. This class applies no formatting or
     * splitting, and a null value throws inside the protobuf setter.
     */
    public static void getSelfSongInfoSet(String songIds, final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1300);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        bodyBuilder.setContent(songIds);
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Requests command 1400 for the current product. Device info must be non-null, since its
     * product type is read without a guard.
     */
    public static void getSelfStationInfoSet(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setSessionKey(N2Application.getInstance().getSessionKey());
        httpRequest.setCommand(1400);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        // The content is one of two fixed strings: "27" when the product type equals EH601's type,
        // and "39" for every other product.
        if (N2Application.getInstance().getDeviceInfo().getProductType() == ProductType.EH601.getType()) {//eh
            bodyBuilder.setContent("27");
        } else {
            bodyBuilder.setContent("39");
        }
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }

    /**
     * Uses the same command 1400 as getSelfStationInfoSet, but with no session key and a fixed
     * content value. The server therefore gets an anonymous request with different content rather
     * than a separate command.
     */
    public static void getDeviceTimerByFlag(final ResponseListener listener, final Marker marker) {
        com.draritra.message.HttpMessage.HttpResponse.Builder httpRequest = newRequest();
        httpRequest.setCommand(1400);
        httpRequest.setTimeout(300);
        com.draritra.message.AgreementParser.Request.Builder bodyBuilder = com.draritra.message.AgreementParser.Request.newBuilder();
        // The content is the constant "1" whatever the current device is, so no device info is
        // needed here.
        bodyBuilder.setContent("1");
        httpRequest.setBody(bodyBuilder.build().toByteString());
        if (httpRequest.getPayload() != null) {
            byte[] digest = md5Digest(httpRequest.getPayload().toByteArray());
            String httpSign = toHexString(digest, 0, digest.length);
            httpRequest.setSign(httpSign);
        }
        sendRequest(httpRequest, listener, marker);
    }
}
