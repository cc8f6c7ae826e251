/*
 * An immutable nine-field message, built through Builder or parsed from bytes, and written in
 * protobuf wire format by hand. writeTo encodes each field under its field number and leaves out
 * any field holding its default (0, an empty string or empty bytes), so the default instance
 * encodes to zero bytes. parseFrom reverses this, keeping defaults for missing fields. The byte
 * array, ByteString and InputStream forms of parseFrom all end in the CodedInputStream one, and
 * toByteArray and toByteString both go through writeTo. toBuilder copies every field into a new
 * builder, so one field can change while the original stays as it was.
 */
package com.draritra.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The envelope of every request to the app's server and of every reply, in protobuf wire format:
 * the action number, the session key, the action's own message (data), its MD5 sign, the reply's
 * error code, the language, client info, app version and timeout.
 * <p>
 * The callers name some fields in more than one way. actCode, action and command are one field;
 * data, body and payload are one; errorCode, code and resultCode are one; sign and checksum are
 * one. Each name reads and writes the same field.
 */
public final class HttpMessage {
    private HttpMessage() {
    }

    public static final class HttpResponse {
        /**
         * The wire tag is field number << 3 | wire type, with type 0 for the int32 fields and 2
         * for strings and bytes. Data, field 3 of type 2, is tag 26; timeout, field 9 of type 0,
         * is tag 72. Changing a number means changing its case in parseFrom too.
         */
        public static final int ACT_CODE_FIELD_NUMBER = 1;
        public static final int SESSION_KEY_FIELD_NUMBER = 2;
        public static final int DATA_FIELD_NUMBER = 3;
        public static final int SIGN_FIELD_NUMBER = 4;
        public static final int ERROR_CODE_FIELD_NUMBER = 5;
        public static final int LANGUAGE_FIELD_NUMBER = 6;
        public static final int CLIENT_INFO_FIELD_NUMBER = 7;
        public static final int APP_VERSION_FIELD_NUMBER = 8;
        public static final int TIMEOUT_FIELD_NUMBER = 9;

        /**
         * Built from an empty Builder, so every field holds its default; one shared instance
         * serves because the object cannot change.
         */
        private static final HttpResponse DEFAULT_INSTANCE = new Builder().build();

        /**
         * The string and data fields are never null: the builder starts them empty and its setters
         * reject null, so writeTo can call isEmpty directly.
         */
        private final int actCode;
        private final String sessionKey;
        private final ByteString data;
        private final String sign;
        private final int errorCode;
        private final String language;
        private final String clientInfo;
        private final int appVersion;
        private final int timeout;

        private HttpResponse(Builder b) {
            actCode = b.actCode;
            sessionKey = b.sessionKey;
            data = b.data;
            sign = b.sign;
            errorCode = b.errorCode;
            language = b.language;
            clientInfo = b.clientInfo;
            appVersion = b.appVersion;
            timeout = b.timeout;
        }

        public int getActCode() {
            return actCode;
        }

        public int getAction() {
            return actCode;
        }

        public int getCommand() {
            return actCode;
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public ByteString getData() {
            return data;
        }

        public ByteString getBody() {
            return data;
        }

        public ByteString getPayload() {
            return data;
        }

        public String getSign() {
            return sign;
        }

        public String getChecksum() {
            return sign;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getCode() {
            return errorCode;
        }

        public int getResultCode() {
            return errorCode;
        }

        public String getLanguage() {
            return language;
        }

        public String getClientInfo() {
            return clientInfo;
        }

        public int getAppVersion() {
            return appVersion;
        }

        public int getTimeout() {
            return timeout;
        }

        public static HttpResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder toBuilder() {
            // Strings and ByteString cannot change, so copying references is enough: the new
            // builder's setters leave this message untouched.
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // A zero is indistinguishable from an unset field, since both write nothing. int32
            // values are varints, and a negative one takes ten bytes.
            if (actCode != 0) output.writeInt32(ACT_CODE_FIELD_NUMBER, actCode);
            if (!sessionKey.isEmpty()) output.writeString(SESSION_KEY_FIELD_NUMBER, sessionKey);
            // Written as raw length-delimited bytes, with no UTF-8 check, unlike the string
            // fields.
            if (!data.isEmpty()) output.writeBytes(DATA_FIELD_NUMBER, data);
            if (!sign.isEmpty()) output.writeString(SIGN_FIELD_NUMBER, sign);
            if (errorCode != 0) output.writeInt32(ERROR_CODE_FIELD_NUMBER, errorCode);
            if (!language.isEmpty()) output.writeString(LANGUAGE_FIELD_NUMBER, language);
            if (!clientInfo.isEmpty()) output.writeString(CLIENT_INFO_FIELD_NUMBER, clientInfo);
            if (appVersion != 0) output.writeInt32(APP_VERSION_FIELD_NUMBER, appVersion);
            if (timeout != 0) output.writeInt32(TIMEOUT_FIELD_NUMBER, timeout);
        }

        public void writeTo(OutputStream output) throws IOException {
            CodedOutputStream coded = CodedOutputStream.newInstance(output);
            writeTo(coded);
            // The coded stream buffers its output, so without this flush the tail of the message
            // could stay unwritten.
            coded.flush();
        }

        public byte[] toByteArray() {
            ByteString.Output out = ByteString.newOutput();
            try {
                // ByteString.Output writes to memory, and any IOException is rethrown as an
                // IllegalStateException.
                writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteString().toByteArray();
        }

        public ByteString toByteString() {
            // Copies the array once more; it carries the same bytes as toByteArray.
            return ByteString.copyFrom(toByteArray());
        }

        public static HttpResponse parseFrom(CodedInputStream input) throws IOException {
            Builder b = new Builder();
            while (true) {
                // readTag gives 0 at the end of input, which ends the parse. If a field appears
                // twice the last value wins, and every string field must be valid UTF-8 or the
                // parse fails.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return b.build();
                    case 8:
                        b.actCode = input.readInt32();
                        break;
                    case 18:
                        b.sessionKey = input.readStringRequireUtf8();
                        break;
                    case 26:
                        b.data = input.readBytes();
                        break;
                    case 34:
                        b.sign = input.readStringRequireUtf8();
                        break;
                    case 40:
                        b.errorCode = input.readInt32();
                        break;
                    case 50:
                        b.language = input.readStringRequireUtf8();
                        break;
                    case 58:
                        b.clientInfo = input.readStringRequireUtf8();
                        break;
                    case 64:
                        b.appVersion = input.readInt32();
                        break;
                    case 72:
                        b.timeout = input.readInt32();
                        break;
                    default:
                        // Unknown fields are skipped and dropped, so re-encoding a parsed message
                        // loses them. An end-group tag makes skipField return false, which returns
                        // what was read so far.
                        if (!input.skipField(tag)) return b.build();
                }
            }
        }

        public static HttpResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                // A protocol error passes through as it is; only other IOExceptions are wrapped,
                // so callers see one checked type.
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static HttpResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Copies the ByteString into an array, then parses that.
            return parseFrom(data.toByteArray());
        }

        public static HttpResponse parseFrom(InputStream input) throws IOException {
            // Reads until the stream ends, so the message must fill the rest of the stream. A
            // plain IOException from the stream reaches the caller unwrapped.
            return parseFrom(CodedInputStream.newInstance(input));
        }

        @Override
        public String toString() {
            // Shows data only as its size, so the binary content never goes into the text.
            return "actCode: " + actCode + "\nsessionKey: \"" + sessionKey + "\"\ndata: " + data.size()
                    + " bytes\nsign: \"" + sign + "\"\nerrorCode: " + errorCode + "\nlanguage: \"" + language
                    + "\"\nclientInfo: \"" + clientInfo + "\"\nappVersion: " + appVersion + "\ntimeout: " + timeout
                    + "\n";
        }

        public static final class Builder {
            /**
             * Every field starts at its protobuf default. build snapshots the fields into a new
             * message, so the builder can be changed and built again.
             */
            private int actCode;
            private String sessionKey = "";
            private ByteString data = ByteString.EMPTY;
            private String sign = "";
            private int errorCode;
            private String language = "";
            private String clientInfo = "";
            private int appVersion;
            private int timeout;

            private Builder() {
            }

            private Builder mergeFrom(HttpResponse m) {
                // Copies all nine fields; within the shown code only toBuilder uses it.
                actCode = m.actCode;
                sessionKey = m.sessionKey;
                data = m.data;
                sign = m.sign;
                errorCode = m.errorCode;
                language = m.language;
                clientInfo = m.clientInfo;
                appVersion = m.appVersion;
                timeout = m.timeout;
                return this;
            }

            public HttpResponse build() {
                return new HttpResponse(this);
            }

            public int getActCode() {
                return actCode;
            }

            public Builder setActCode(int value) {
                actCode = value;
                return this;
            }

            public Builder setAction(int value) {
                // setAction and setCommand pass through to setActCode.
                return setActCode(value);
            }

            public Builder setCommand(int value) {
                return setActCode(value);
            }

            public String getSessionKey() {
                return sessionKey;
            }

            public Builder setSessionKey(String value) {
                // Null is rejected here, and in the other object setters, so every built message
                // keeps its non-null strings and data.
                if (value == null) throw new NullPointerException();
                sessionKey = value;
                return this;
            }

            public ByteString getData() {
                return data;
            }

            public ByteString getPayload() {
                return data;
            }

            public Builder setData(ByteString value) {
                if (value == null) throw new NullPointerException();
                // Stores the caller's ByteString itself; it cannot change afterwards.
                data = value;
                return this;
            }

            public Builder setBody(ByteString value) {
                return setData(value);
            }

            public String getSign() {
                return sign;
            }

            public Builder setSign(String value) {
                if (value == null) throw new NullPointerException();
                sign = value;
                return this;
            }

            public Builder setChecksum(String value) {
                return setSign(value);
            }

            public int getErrorCode() {
                return errorCode;
            }

            public Builder setErrorCode(int value) {
                // A code of 0 is written as nothing, so parseFrom reads it back as 0, the same as
                // never set.
                errorCode = value;
                return this;
            }

            public String getLanguage() {
                return language;
            }

            public Builder setLanguage(String value) {
                if (value == null) throw new NullPointerException();
                language = value;
                return this;
            }

            public String getClientInfo() {
                return clientInfo;
            }

            public Builder setClientInfo(String value) {
                if (value == null) throw new NullPointerException();
                clientInfo = value;
                return this;
            }

            public Builder setAppVersion(int value) {
                // As with the other int fields, 0 is left off the wire and reads back as absent.
                appVersion = value;
                return this;
            }

            public Builder setTimeout(int value) {
                timeout = value;
                return this;
            }
        }
    }
}
