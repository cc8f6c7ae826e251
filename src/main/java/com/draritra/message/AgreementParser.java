/*
 * Each type holds one string and converts it to and from protobuf wire bytes. The subclasses add
 * only a factory under the name their callers use, and all of them go through readContent. Request
 * adds a builder that rejects null. Encoding writes nothing for an empty string, and readContent
 * turns no bytes back into an empty string.
 */
package com.draritra.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The server's one-text message in protobuf wire format (field 1, "content"). Requests carry a
 * single value in it (a song id, a device type, a MAC address, feedback text), and the server
 * sends the agreement pages and other texts back in it. Request, Agreement, AgreementResult and
 * Result are the names the callers give it.
 */
public final class AgreementParser {
    private AgreementParser() {
    }

    public static class Agreement {
        private final String content;

        Agreement(String content) {
            this.content = content;
        }

        /**
         * Any of the named forms can read these bytes, since all use field 1 alone.
         */
        public static Agreement parse(ByteString data) throws InvalidProtocolBufferException {
            return new Agreement(readContent(data));
        }

        public String getContent() {
            return content;
        }

        public ByteString toByteString() {
            // The empty string is the protobuf default and is left off the wire, so the result is
            // zero bytes.
            if (content.isEmpty()) return ByteString.EMPTY;
            ByteString.Output out = ByteString.newOutput();
            try {
                CodedOutputStream coded = CodedOutputStream.newInstance(out);
                // Writes tag 10 (field 1, wire type 2), then the UTF-8 length, then the bytes:
                // "ok" becomes 0A 02 6F 6B.
                coded.writeString(1, content);
                coded.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteString();
        }

        /** Empty when the message holds no text, as a protobuf message prints. */
        @Override
        public String toString() {
            // Backslashes and quotes in content are not escaped here.
            return content.isEmpty() ? "" : "content: \"" + content + "\"\n";
        }
    }

    public static final class AgreementResult extends Agreement {
        AgreementResult(String content) {
            super(content);
        }

        public static AgreementResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return new AgreementResult(readContent(data));
        }
    }

    public static final class Result extends Agreement {
        Result(String content) {
            super(content);
        }

        public static Result parse(ByteString data) throws InvalidProtocolBufferException {
            return new Result(readContent(data));
        }
    }

    public static final class Request extends Agreement {
        Request(String content) {
            super(content);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String content = "";

            private Builder() {
            }

            public Builder setContent(String value) {
                // Rejecting null keeps content non-null, so toByteString can call isEmpty on it.
                if (value == null) throw new NullPointerException();
                content = value;
                return this;
            }

            public Request build() {
                return new Request(content);
            }
        }
    }

    /**
     * Reads tags until the end of input, where readTag gives 0. Tag 10 must hold valid UTF-8, and
     * if it appears twice the last value wins. Other fields are skipped. skipField returns false
     * only on an end-group tag, which also stops reading and keeps what was read so far. Any other
     * IOException is wrapped, so callers see only InvalidProtocolBufferException.
     */
    static String readContent(ByteString data) throws InvalidProtocolBufferException {
        CodedInputStream input = data.newCodedInput();
        String content = "";
        try {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) break;
                if (tag == 10) {
                    content = input.readStringRequireUtf8();
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return content;
    }
}
