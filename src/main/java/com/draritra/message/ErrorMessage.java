/*
 * An immutable pair of an int code and a string message, built with Builder and converted to and
 * from protobuf wire bytes by hand. toByteArray writes field 1 as an int32 varint and field 2 as a
 * UTF-8 string, leaving out either one when it holds 0 or is empty. parseFrom reads them back,
 * keeps defaults for absent fields and skips unknown ones. So empty input yields code 0 with an
 * empty message, the same as a fresh Builder.
 */
package com.draritra.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The server's error reply, carried in the data of an HttpResponse whose error code is not 0, in
 * protobuf wire format: the error code and its message. The callers name the code also "code",
 * and the message also "errorMessage", "errorMsg" and "msg": each name reads the same field.
 */
public final class ErrorMessage {
    private ErrorMessage() {
    }

    public static final class ErrorResponse {
        /**
         * These numbers fix the wire tags that parseFrom matches: field << 3 | wire type gives 8
         * for the code (varint) and 18 for the message (length-delimited). Changing one means
         * changing the matching case too.
         */
        public static final int ERROR_CODE_FIELD_NUMBER = 1;
        public static final int MESSAGE_FIELD_NUMBER = 2;

        private final int errorCode;
        private final String message;

        private ErrorResponse(Builder b) {
            errorCode = b.errorCode;
            message = b.message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorMessage() {
            return message;
        }

        public String getErrorMsg() {
            return message;
        }

        public String getMsg() {
            return message;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            ByteString.Output out = ByteString.newOutput();
            try {
                CodedOutputStream coded = CodedOutputStream.newInstance(out);
                // int32 is sign-extended before varint encoding, so a negative code takes ten
                // bytes on the wire.
                if (errorCode != 0) coded.writeInt32(ERROR_CODE_FIELD_NUMBER, errorCode);
                if (!message.isEmpty()) coded.writeString(MESSAGE_FIELD_NUMBER, message);
                coded.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // ByteString.Output writes to memory; any IOException becomes an
            // IllegalStateException.
            return out.toByteString().toByteArray();
        }

        public ByteString toByteString() {
            // Copies the array once more; it carries the same bytes as toByteArray.
            return ByteString.copyFrom(toByteArray());
        }

        public static ErrorResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            CodedInputStream input = data.newCodedInput();
            Builder b = new Builder();
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) break;
                    if (tag == 8) {
                        // If a field appears more than once, the last value wins.
                        b.errorCode = input.readInt32();
                    } else if (tag == 18) {
                        // Invalid UTF-8 in the message makes the parse fail instead of being
                        // replaced.
                        b.message = input.readStringRequireUtf8();
                    } else if (!input.skipField(tag)) {
                        // skipField returns false only on an end-group tag: reading stops and the
                        // fields read so far are kept.
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return b.build();
        }

        public static ErrorResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Copies the array into a ByteString first; the result is the same as parsing the
            // ByteString.
            return parseFrom(ByteString.copyFrom(data));
        }

        @Override
        public String toString() {
            // Unlike Agreement's toString, prints both fields even when they hold their defaults.
            return "errorCode: " + errorCode + "\nmessage: \"" + message + "\"\n";
        }

        public static final class Builder {
            private int errorCode;
            private String message = "";

            private Builder() {
            }

            public ErrorResponse build() {
                return new ErrorResponse(this);
            }

            public Builder setErrorCode(int value) {
                errorCode = value;
                return this;
            }

            public Builder setMessage(String value) {
                // Rejecting null keeps message non-null, so toByteArray and toString can use it
                // without checks.
                if (value == null) throw new NullPointerException();
                message = value;
                return this;
            }
        }
    }
}
