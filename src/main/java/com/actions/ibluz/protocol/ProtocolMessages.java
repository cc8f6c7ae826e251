/*
 * Groups the protocol layer's plain data holders with small callback interfaces, several of which
 * Transport accepts as listeners. Each holder's toString joins its fields with colons.
 */
package com.actions.ibluz.protocol;

import java.util.List;

public class ProtocolMessages {

    /**
     * Public mutable fields with no validation.
     */
    public static class FirmwareInfo {
        public String productName;
        public String version;
        public String date;
        public String author;
        public String description;
        public int checksum;
        public boolean encrypted;
        public String filePath;

        @Override
        public String toString() {
            // The output order differs from the field order: filePath comes before encrypted and
            // checksum, e.g. "name:1.0:date:author:desc:/path:false:0".
            return productName + ":" + version + ":" + date + ":" + author + ":" + description + ":" + filePath + ":" + encrypted + ":" + checksum;
        }
    }

    public static class NamedValue {
        public int id;
        public String name;

        @Override
        public String toString() {
            // For example, id 3 with name "x" prints "3:x".
            return id + ":" + name;
        } // 属性=id；名称=name
    }

    /**
     * toString prints only index and label and leaves out size.
     */
    public static class IndexedName {
        public int index;
        public String label;
        public int size;

        @Override
        public String toString() {
            return index + ":" + label;
        }
    }


    /**
     * Registered through Transport.setResultListener. onResult carries a code, a value and an
     * Extra.
     */
    public interface ResultListener {
        void onResult(int result, int value, Extra extra);

        void onComplete();

        void onProgress(int percent);
    }

    public interface DataCallback {
        void onData(byte[] data);
    }


    /**
     * Passed to Transport.setOptions; the mask semantics are up to the implementation.
     */
    public interface OptionListener {
        void setOption(int mask);

        void setOptionFlag(int mask, boolean set);

        void clearOption(int mask);

        void clearOptionFlag(int mask, boolean clear);
    }

    /**
     * Passed to Transport.setFlags as four independent on/off switches.
     */
    public interface FlagListener {
        void setRead(boolean on);

        void setWrite(boolean on);

        void setNotify(boolean on);

        void setIndicate(boolean on);
    }

    public interface CodeListener {
        void onCodeByte(byte value);

        void onCode(int value);
    }

    public interface CommandListener {
        void onStart(int id);

        void onStop(int id);

        void onReset(int id);
    }

    public interface ValueListener {

        void onValue(int value);
    }

    public interface ArgsListener {
        void onArg(int arg);

        void onArgs(int arg1, int arg2, int arg3);
    }

    public interface ErrorListener {
        void onError(int errorCode);

    }

    public interface ListListener {
        void onList(List<NamedValue> list);
    }

    public interface PairListener {
        void onFirst(int key);

        void onSecond(int value);
    }

    public interface ProgressListener {
        void onProgressValue(int progress);
    }

    public interface ConfigListener {
        void onConfig(FirmwareInfo config);
    }

    public interface CompleteListener {
        void onDone();
    }

    /**
     * Declares no methods; it serves only as the type of onResult's extra argument.
     */
    public interface Extra {

    }


    /**
     * An empty interface with no methods.
     */
    public interface MessageTag {

    }

}
