/*
 * Defines a protocol-buffers message that carries ten song fields: two ints, one boolean and seven
 * strings. It also defines the message's builder and a read-only interface that both of them
 * implement. The static initializer builds the file descriptor from the embedded serialized
 * schema, then derives the message descriptor and the reflection accessor table that SongMsg and
 * its Builder look up later. Parsing goes through PARSER into a stream constructor that fills
 * fields by wire tag and keeps unrecognised tags. Serialization writes only non-default fields, in
 * field-number order. Builders hold mutable copies of the fields and hand them to a new SongMsg in
 * buildPartial.
 */
package com.draritra.message.action;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Holder for the schema-level descriptor state shared by SongMsg and its Builder; it has no
 * instances.
 */
public final class SongMsgProto
{
    /**
     * Descriptor of the only message type in the schema, set once by the static initializer and
     * returned by both SongMsg.getDescriptor and Builder.getDescriptor.
     */
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_SongMsg_descriptor;
    /**
     * Not final because the anonymous assigner in the static initializer sets it from inside
     * internalBuildGeneratedFileFrom, not through a direct assignment in the initializer.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Reflection table that the library uses to reach each field by name; it is bound to the
     * concrete classes lazily through ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_SongMsg_fieldAccessorTable;

    /**
     * Private so that the class serves only as a namespace for static state and nested types.
     */
    private SongMsgProto()
    {
    }

    /**
     * The schema declares no extensions, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite)
    {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionregistry)
    {
        // The cast selects the lite overload; without it the call would resolve to this same
        // method and recurse until the stack overflows.
        registerAllExtensions((ExtensionRegistryLite)extensionregistry);
    }

    /**
     * Returns the descriptor stored by the assigner callback during class initialization.
     */
    public static Descriptors.FileDescriptor getDescriptor()
    {
        return descriptor;
    }

    /**
     * The three steps must run in this order: the file descriptor must exist before its message
     * type can be read, and the message descriptor must exist before the accessor table is built
     * from it.
     */
    static 
    {
        // Serialized schema passed unchanged to the library; every byte is part of the encoding,
        // so editing it by hand changes or breaks the schema the library reads.
        String as[] = {
            "\n\024action/SongMsg.proto\022\032com.bitaxon.message.action\"\300\001\n\007SongMsg\022\016\n\006songId\030\001 \001(\005\022\020\n\bsongNa" + "me\030\002 \001(\t\022\022\n\nsingerName\030\003 \001(\t\022\017\n\007songUrl\030\004 \001(\t\022\020\n\bfileSize\030\005 \001(\005\022\025\n\rfileExten" + "sion\030\006 \001(\t\022\020\n\bimageUrl\030\007 \001(\t\022\020\n\blyricUrl\030\b \001(\t\022\016\n\006isMark\030\t \001(\b\022\021\n\talbumName\030\n " + "\001(\tB\016B\fSongMsgProtob\006proto3"
        };
        // Callback through which the library hands back the built descriptor; returning null tells
        // it there is no extension registry to fill.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner internaldescriptorassigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor filedescriptor)
            {
                SongMsgProto.descriptor = filedescriptor;
                return null;
            }

        };
        // The empty dependency array means the schema imports no other schema files.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(as, new com.google.protobuf.Descriptors.FileDescriptor[0], internaldescriptorassigner);
        // Index 0 is the only message type in the schema.
        internal_static_com_draritra_message_action_SongMsg_descriptor = getDescriptor().getMessageTypes().get(0);
        // These names must follow the descriptor's field order; the library derives the getX, setX
        // and hasX accessor names from them when building the reflection table.
        internal_static_com_draritra_message_action_SongMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_SongMsg_descriptor, new String[] {
            "SongId", "SongName", "SingerName", "SongUrl", "FileSize", "FileExtension", "ImageUrl", "LyricUrl", "IsMark", "AlbumName"
        });
    }

    /**
     * Immutable from the caller's view, since values are only exposed through getters. The string
     * fields may still switch internally between String and ByteString form on read, which is why
     * they are declared volatile.
     */
    public static final class SongMsg extends GeneratedMessageV3
        implements SongMsgOrBuilder
    {

        private static final long serialVersionUID = 0L;
        /**
         * Each constant is a wire field number; in the parse switch the tag is number * 8 + wire
         * type, so field 1 as a varint gives tag 8.
         */
        public static final int SONGID_FIELD_NUMBER = 1;
        private int songId_;
        public static final int SONGNAME_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString for the same text. Volatile makes a cached
         * conversion visible to other threads; a race only repeats the conversion, because both
         * forms stay equivalent.
         */
        private volatile Object songName_;
        public static final int SINGERNAME_FIELD_NUMBER = 3;
        private volatile Object singerName_;
        public static final int SONGURL_FIELD_NUMBER = 4;
        private volatile Object songUrl_;
        public static final int FILESIZE_FIELD_NUMBER = 5;
        private int fileSize_;
        public static final int FILEEXTENSION_FIELD_NUMBER = 6;
        private volatile Object fileExtension_;
        public static final int IMAGEURL_FIELD_NUMBER = 7;
        private volatile Object imageUrl_;
        public static final int LYRICURL_FIELD_NUMBER = 8;
        private volatile Object lyricUrl_;
        public static final int ISMARK_FIELD_NUMBER = 9;
        private boolean isMark_;
        public static final int ALBUMNAME_FIELD_NUMBER = 10;
        private volatile Object albumName_;
        /**
         * Memo for isInitialized, where -1 means not yet computed, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized;
        /**
         * Instance with every field at its default. Code in this class also compares against it by
         * identity to shortcut toBuilder and mergeFrom.
         */
        private static final SongMsg DEFAULT_INSTANCE = new SongMsg();
        /**
         * Parser that builds each message by handing the stream to the private stream constructor;
         * the library's parseFrom helpers sit on top of parsePartialFrom.
         */
        private static final Parser<SongMsg> PARSER = new AbstractParser() {

            // Typed helper so that parsePartialFrom can return a SongMsg without another cast.
            public SongMsg parseSongMsg(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
            {
                return new SongMsg(codedinputstream, extensionregistrylite);
            }

            // Library entry point, declared with an Object result here, so callers such as
            // Builder.mergeFrom cast the result back to SongMsg.
            public Object parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
            {
                return parseSongMsg(codedinputstream, extensionregistrylite);
            }

        }
;

        /**
         * Used only by buildPartial. The base constructor takes the builder's unknown fields, and
         * buildPartial assigns the field values right after this constructor returns.
         */
        private SongMsg(com.google.protobuf.GeneratedMessageV3.Builder builder)
        {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * Sets the proto3 defaults (0, empty string, false) that the stream constructor then
         * overwrites only for tags actually present in the input.
         */
        private SongMsg()
        {
            memoizedIsInitialized = -1;
            songId_ = 0;
            songName_ = "";
            singerName_ = "";
            songUrl_ = "";
            fileSize_ = 0;
            fileExtension_ = "";
            imageUrl_ = "";
            lyricUrl_ = "";
            isMark_ = false;
            albumName_ = "";
        }

        /**
         * Returns the tags that were not recognised, captured during parsing or taken from the
         * builder.
         */
        public final UnknownFieldSet getUnknownFields()
        {
            return unknownFields;
        }

        /**
         * Reads tags until readTag returns 0 at end of input, or until parseUnknownFieldProto3
         * reports that parsing should stop. A field that appears more than once keeps its last
         * value, because each case simply overwrites the field.
         */
        private SongMsg(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            // Defaults must be set first, so that any field absent from the input keeps its
            // default value.
            this();
            Objects.requireNonNull(extensionregistrylite);
            com.google.protobuf.UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag = false;
            try
            {
                do
                {
                    if(flag)
                        break;
                    try
                    {
                        // Tag layout is field number shifted left by three, combined with the wire
                        // type. For example, 18 = 2 << 3 | 2 is field 2 encoded as
                        // length-delimited bytes.
                        int i = codedinputstream.readTag();
                        switch(i)
                        {
                        case 8: // '\b'
                            songId_ = codedinputstream.readInt32();
                            break;

                        case 18: // '\022'
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8, so a bad string aborts the whole parse rather than
                            // storing garbage.
                            songName_ = codedinputstream.readStringRequireUtf8();
                            break;

                        case 26: // '\032'
                            singerName_ = codedinputstream.readStringRequireUtf8();
                            break;

                        case 34: // '"'
                            songUrl_ = codedinputstream.readStringRequireUtf8();
                            break;

                        // 40 = 5 << 3 | 0, so field 5 is read as a varint.
                        case 40: // '('
                            fileSize_ = codedinputstream.readInt32();
                            break;

                        case 50: // '2'
                            fileExtension_ = codedinputstream.readStringRequireUtf8();
                            break;

                        case 58: // ':'
                            imageUrl_ = codedinputstream.readStringRequireUtf8();
                            break;

                        case 66: // 'B'
                            lyricUrl_ = codedinputstream.readStringRequireUtf8();
                            break;

                        // 72 = 9 << 3 | 0, so field 9 is read as a varint and interpreted as a
                        // boolean.
                        case 72: // 'H'
                            isMark_ = codedinputstream.readBool();
                            break;

                        // 82 = 10 << 3 | 2, so field 10 is read as a length-delimited string.
                        case 82: // 'R'
                            albumName_ = codedinputstream.readStringRequireUtf8();
                            break;

                        // A tag of 0 marks the end of the input.
                        case 0: // '\0'
                            flag = true;
                            break;

                        default:
                            // Unrecognised tags are stored in the unknown-field builder so that
                            // writeTo can emit them again; a false result ends the loop.
                            if(!parseUnknownFieldProto3(codedinputstream, builder, extensionregistrylite, i))
                                flag = true;
                            break;
                        }
                    }
                    catch(InvalidProtocolBufferException invalidprotocolbufferexception)
                    {
                        // Attaches this partly filled message to the exception, so that
                        // Builder.mergeFrom can still merge the fields read before the failure.
                        throw invalidprotocolbufferexception.setUnfinishedMessage(this);
                    }
                    catch(IOException ioexception)
                    {
                        // Wraps any other I/O error in the same exception type, so that callers
                        // only have to handle one kind of failure.
                        throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
                    }
                } while(true);
            }
            finally
            {
                // Runs on both success and failure, so that even a partial message has its unknown
                // fields set.
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the same descriptor the outer class builds; it is static, so callers need no
         * instance.
         */
        public static final Descriptors.Descriptor getDescriptor()
        {
            return SongMsgProto.internal_static_com_draritra_message_action_SongMsg_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
        {
            // Binds the reflection accessors to SongMsg and Builder the first time it is called
            // and reuses them on later calls.
            return SongMsgProto.internal_static_com_draritra_message_action_SongMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(SongMsg.class, Builder.class);
        }

        public int getSongId()
        {
            return songId_;
        }

        /**
         * When the field holds a ByteString, for example one set through setSongNameBytes, it is
         * decoded once and the String replaces it, so later calls skip the decoding.
         */
        public String getSongName()
        {
            Object obj = songName_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            songName_ = s;
            return s;
        }

        /**
         * Encodes the String to UTF-8 and caches the result in its place. writeTo and
         * getSerializedSize call this method, so the encoding happens at most once per form
         * change.
         */
        public ByteString getSongNameBytes()
        {
            Object obj = songName_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                songName_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getSingerName()
        {
            Object obj = singerName_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            singerName_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getSingerNameBytes()
        {
            Object obj = singerName_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                singerName_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getSongUrl()
        {
            Object obj = songUrl_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            songUrl_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getSongUrlBytes()
        {
            Object obj = songUrl_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                songUrl_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        public int getFileSize()
        {
            return fileSize_;
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getFileExtension()
        {
            Object obj = fileExtension_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            fileExtension_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getFileExtensionBytes()
        {
            Object obj = fileExtension_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                fileExtension_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getImageUrl()
        {
            Object obj = imageUrl_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            imageUrl_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getImageUrlBytes()
        {
            Object obj = imageUrl_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                imageUrl_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getLyricUrl()
        {
            Object obj = lyricUrl_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            lyricUrl_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getLyricUrlBytes()
        {
            Object obj = lyricUrl_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                lyricUrl_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        public boolean getIsMark()
        {
            return isMark_;
        }

        /**
         * Uses the same lazy decode-and-cache scheme as getSongName.
         */
        public String getAlbumName()
        {
            Object obj = albumName_;
            if(obj instanceof String)
                return (String)obj;
            String s = ((ByteString)obj).toStringUtf8();
            albumName_ = s;
            return s;
        }

        /**
         * Uses the same encode-and-cache scheme as getSongNameBytes.
         */
        public ByteString getAlbumNameBytes()
        {
            Object obj = albumName_;
            if(obj instanceof String)
            {
                ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                albumName_ = bytestring;
                return bytestring;
            } else
            {
                return (ByteString)obj;
            }
        }

        /**
         * With no required fields there is nothing to check; the first call stores 1, and nothing
         * in this class stores 0, so the result is always true.
         */
        public final boolean isInitialized()
        {
            byte byte0 = memoizedIsInitialized;
            if(byte0 == 1)
                return true;
            if(byte0 == 0)
                return false;
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field-number order and skips defaults (0, empty, false), then
         * appends the unknown fields. For example, with only songId = 5 set, the output is the two
         * bytes 0x08 0x05: tag 8, then varint 5.
         */
        public void writeTo(CodedOutputStream codedoutputstream)
            throws IOException
        {
            if(songId_ != 0)
                codedoutputstream.writeInt32(1, songId_);
            // The emptiness test also caches the ByteString form in songName_, so writeString
            // receives bytes that are already encoded.
            if(!getSongNameBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 2, songName_);
            if(!getSingerNameBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 3, singerName_);
            if(!getSongUrlBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 4, songUrl_);
            if(fileSize_ != 0)
                codedoutputstream.writeInt32(5, fileSize_);
            if(!getFileExtensionBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 6, fileExtension_);
            if(!getImageUrlBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 7, imageUrl_);
            if(!getLyricUrlBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 8, lyricUrl_);
            if(isMark_)
                codedoutputstream.writeBool(9, isMark_);
            if(!getAlbumNameBytes().isEmpty())
                GeneratedMessageV3.writeString(codedoutputstream, 10, albumName_);
            // Unknown fields are written last, which preserves any tags that this type does not
            // recognise.
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Must use exactly the same skip conditions as writeTo, or the size would not match the
         * bytes written. For example, songId = 5 alone gives 2: one tag byte plus one varint byte,
         * while a negative songId takes 1 + 10 bytes.
         */
        public int getSerializedSize()
        {
            // The value -1 means the size has not been computed yet. The result is cached, which
            // holds only because the message's fields do not change after construction.
            int i = memoizedSize;
            if(i != -1)
                return i;
            i = 0;
            if(songId_ != 0)
                i += CodedOutputStream.computeInt32Size(1, songId_);
            if(!getSongNameBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(2, songName_);
            if(!getSingerNameBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(3, singerName_);
            if(!getSongUrlBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(4, songUrl_);
            if(fileSize_ != 0)
                i += CodedOutputStream.computeInt32Size(5, fileSize_);
            if(!getFileExtensionBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(6, fileExtension_);
            if(!getImageUrlBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(7, imageUrl_);
            if(!getLyricUrlBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(8, lyricUrl_);
            if(isMark_)
                i += CodedOutputStream.computeBoolSize(9, isMark_);
            if(!getAlbumNameBytes().isEmpty())
                i += GeneratedMessageV3.computeStringSize(10, albumName_);
            i += unknownFields.getSerializedSize();
            memoizedSize = i;
            return i;
        }

        /**
         * Compares all ten fields by value and then the unknown fields. A non-SongMsg argument is
         * passed to the library's base comparison, and the flag always stays true.
         */
        public boolean equals(Object obj)
        {
            boolean flag = true;
            if(obj == this)
                return true;
            if(!(obj instanceof SongMsg))
                return super.equals(obj);
            obj = (SongMsg)obj;
            if(getSongId() == ((SongMsg) (obj)).getSongId() && getSongName().equals(((SongMsg) (obj)).getSongName()) && getSingerName().equals(((SongMsg) (obj)).getSingerName()) && getSongUrl().equals(((SongMsg) (obj)).getSongUrl()) && getFileSize() == ((SongMsg) (obj)).getFileSize() && getFileExtension().equals(((SongMsg) (obj)).getFileExtension()) && getImageUrl().equals(((SongMsg) (obj)).getImageUrl()) && getLyricUrl().equals(((SongMsg) (obj)).getLyricUrl()) && getIsMark() == ((SongMsg) (obj)).getIsMark() && getAlbumName().equals(((SongMsg) (obj)).getAlbumName()))
            {
                if(unknownFields.equals(((SongMsg) (obj)).unknownFields))
                    return flag;
                else
                    return false;
            } else
            {
                return false;
            }
        }

        /**
         * Mixes each field as (acc * 37 + fieldNumber) * 53 + valueHash, starting from a constant
         * plus the descriptor's hash; int overflow simply wraps around. Because 0 doubles as "not
         * computed", a hash that really is 0 is recomputed on every call.
         */
        public int hashCode()
        {
            if(memoizedHashCode != 0)
                return memoizedHashCode;
            int i = 779 + getDescriptor().hashCode();
            i = (((i * 37 + 1) * 53 + getSongId()) * 37 + 2) * 53 + getSongName().hashCode();
            i = (i * 37 + 3) * 53 + getSingerName().hashCode();
            i = (i * 37 + 4) * 53 + getSongUrl().hashCode();
            i = (i * 37 + 5) * 53 + getFileSize();
            i = (((((i * 37 + 6) * 53 + getFileExtension().hashCode()) * 37 + 7) * 53 + getImageUrl().hashCode()) * 37 + 8) * 53 + getLyricUrl().hashCode();
            i = ((i * 37 + 9) * 53 + Internal.hashBoolean(getIsMark())) * 37 + 10;
            // The final * 29 folds in the unknown fields, so two messages that differ only in
            // unknown tags usually hash differently.
            i = (i * 53 + getAlbumName().hashCode()) * 29 + unknownFields.hashCode();
            memoizedHashCode = i;
            return i;
        }

        /**
         * All parseFrom variants delegate to PARSER. The byte-array, ByteString and ByteBuffer
         * forms throw InvalidProtocolBufferException, and the stream forms surface a plain
         * IOException.
         */
        public static SongMsg parseFrom(ByteBuffer bytebuffer)
            throws InvalidProtocolBufferException
        {
            return (SongMsg)PARSER.parseFrom(bytebuffer);
        }

        public static SongMsg parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static SongMsg parseFrom(ByteString bytestring)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring);
        }

        public static SongMsg parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static SongMsg parseFrom(byte abyte0[])
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0);
        }

        public static SongMsg parseFrom(byte abyte0[], ExtensionRegistryLite extensionregistrylite)
            throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom(abyte0, extensionregistrylite);
        }

        public static SongMsg parseFrom(InputStream inputstream)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static SongMsg parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream.
         */
        public static SongMsg parseDelimitedFrom(InputStream inputstream)
            throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static SongMsg parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static SongMsg parseFrom(CodedInputStream codedinputstream)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static SongMsg parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
            throws IOException
        {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        /**
         * Returns a fresh, empty builder and ignores this instance's values.
         */
        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        /**
         * Goes through toBuilder on the default instance, which takes its shortcut and returns a
         * builder with all defaults.
         */
        public static Builder newBuilder()
        {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the non-default fields of songmsg, following the merge rules of
         * Builder.mergeFrom(SongMsg).
         */
        public static Builder newBuilder(SongMsg songmsg)
        {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(songmsg);
        }

        public Builder toBuilder()
        {
            // The default instance carries nothing to copy, so merging it is skipped.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder tied to a parent, whose onChanged calls notify that parent.
         */
        protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent builderparent)
        {
            return new Builder(builderparent);
        }

        public static SongMsg getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SongMsg> parser()
        {
            return PARSER;
        }

        public Parser<SongMsg> getParserForType()
        {
            return PARSER;
        }

        public SongMsg getDefaultInstanceForType()
        {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of SongMsg. Every setter, clearer and merge calls onChanged, so a
         * parent builder, if there is one, learns about the edit.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
            implements SongMsgOrBuilder
        {

            /**
             * Mirrors the message's fields; the string fields again hold either a String or a
             * ByteString.
             */
            private int songId_;
            private Object songName_;
            private Object singerName_;
            private Object songUrl_;
            private int fileSize_;
            private Object fileExtension_;
            private Object imageUrl_;
            private Object lyricUrl_;
            private boolean isMark_;
            private Object albumName_;

            public static final Descriptors.Descriptor getDescriptor()
            {
                return SongMsgProto.internal_static_com_draritra_message_action_SongMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return SongMsgProto.internal_static_com_draritra_message_action_SongMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(SongMsg.class, Builder.class);
            }

            /**
             * The string fields need explicit empty defaults; the int and boolean fields start at
             * 0 and false from Java's own field initialization.
             */
            private Builder()
            {
                songName_ = "";
                singerName_ = "";
                songUrl_ = "";
                fileExtension_ = "";
                imageUrl_ = "";
                lyricUrl_ = "";
                albumName_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Same defaults as the no-argument constructor, but attached to a parent builder.
             */
            private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent builderparent)
            {
                super(builderparent);
                songName_ = "";
                singerName_ = "";
                songUrl_ = "";
                fileExtension_ = "";
                imageUrl_ = "";
                lyricUrl_ = "";
                albumName_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * The message has no message-typed fields, so there are no nested field builders to
             * create.
             */
            private void maybeForceBuilderInitialization()
            {
                boolean flag = alwaysUseFieldBuilders;
            }

            /**
             * The super call clears the unknown fields; the assignments here restore every
             * declared field to its default.
             */
            public Builder clear()
            {
                super.clear();
                songId_ = 0;
                songName_ = "";
                singerName_ = "";
                songUrl_ = "";
                fileSize_ = 0;
                fileExtension_ = "";
                imageUrl_ = "";
                lyricUrl_ = "";
                isMark_ = false;
                albumName_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType()
            {
                return SongMsgProto.internal_static_com_draritra_message_action_SongMsg_descriptor;
            }

            public SongMsg getDefaultInstanceForType()
            {
                return SongMsg.getDefaultInstance();
            }

            /**
             * Because isInitialized on SongMsg always returns true, this never throws for this
             * type.
             */
            public SongMsg build()
            {
                SongMsg songmsg = buildPartial();
                if(!songmsg.isInitialized())
                    throw newUninitializedMessageException(songmsg);
                else
                    return songmsg;
            }

            /**
             * Copies references into a new message; String and ByteString values cannot be
             * changed, and setters replace references rather than change them, so later edits to
             * this builder do not reach the built message.
             */
            public SongMsg buildPartial()
            {
                SongMsg songmsg = new SongMsg(this);
                songmsg.songId_ = songId_;
                songmsg.songName_ = songName_;
                songmsg.singerName_ = singerName_;
                songmsg.songUrl_ = songUrl_;
                songmsg.fileSize_ = fileSize_;
                songmsg.fileExtension_ = fileExtension_;
                songmsg.imageUrl_ = imageUrl_;
                songmsg.lyricUrl_ = lyricUrl_;
                songmsg.isMark_ = isMark_;
                songmsg.albumName_ = albumName_;
                onBuilt();
                return songmsg;
            }

            /**
             * This override and the reflective overrides after it only narrow the return type to
             * Builder.
             */
            public Builder clone()
            {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                return (Builder)super.setField(fielddescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fielddescriptor)
            {
                return (Builder)super.clearField(fielddescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofdescriptor)
            {
                return (Builder)super.clearOneof(oneofdescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fielddescriptor, int i, Object obj)
            {
                return (Builder)super.setRepeatedField(fielddescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fielddescriptor, Object obj)
            {
                return (Builder)super.addRepeatedField(fielddescriptor, obj);
            }

            /**
             * A SongMsg takes the typed path below, and any other message goes through the
             * library's reflective merge.
             */
            public Builder mergeFrom(Message message)
            {
                if(message instanceof SongMsg)
                    return mergeFrom((SongMsg)message);
                else
                    return (Builder)super.mergeFrom(message);
            }

            /**
             * Follows proto3 merge rules: only non-default source values overwrite. For example,
             * with builder songId = 7 and source songId = 0, songId stays 7, so a merge can never
             * reset a field to 0, "" or false.
             */
            public Builder mergeFrom(SongMsg songmsg)
            {
                if(songmsg == SongMsg.getDefaultInstance())
                    return this;
                if(songmsg.getSongId() != 0)
                    setSongId(songmsg.getSongId());
                if(!songmsg.getSongName().isEmpty())
                {
                    // Copies the raw field object to keep whichever cached form the source already
                    // holds.
                    songName_ = songmsg.songName_;
                    onChanged();
                }
                if(!songmsg.getSingerName().isEmpty())
                {
                    singerName_ = songmsg.singerName_;
                    onChanged();
                }
                if(!songmsg.getSongUrl().isEmpty())
                {
                    songUrl_ = songmsg.songUrl_;
                    onChanged();
                }
                if(songmsg.getFileSize() != 0)
                    setFileSize(songmsg.getFileSize());
                if(!songmsg.getFileExtension().isEmpty())
                {
                    fileExtension_ = songmsg.fileExtension_;
                    onChanged();
                }
                if(!songmsg.getImageUrl().isEmpty())
                {
                    imageUrl_ = songmsg.imageUrl_;
                    onChanged();
                }
                if(!songmsg.getLyricUrl().isEmpty())
                {
                    lyricUrl_ = songmsg.lyricUrl_;
                    onChanged();
                }
                if(songmsg.getIsMark())
                    setIsMark(songmsg.getIsMark());
                if(!songmsg.getAlbumName().isEmpty())
                {
                    albumName_ = songmsg.albumName_;
                    onChanged();
                }
                // Unknown fields from the source are combined with this builder's unknown fields.
                mergeUnknownFields(songmsg.unknownFields);
                onChanged();
                return this;
            }

            /**
             * No field is required, so a builder is always complete.
             */
            public final boolean isInitialized()
            {
                return true;
            }

            /**
             * Parses a whole message and then merges it into this builder with the rules of
             * mergeFrom(SongMsg). On failure, the partial message carried by the exception is
             * still merged before the error is rethrown.
             */
            public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
            {
                SongMsg songmsg = null;
                try
                {
                    songmsg = (SongMsg)SongMsg.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                }
                catch(InvalidProtocolBufferException invalidprotocolbufferexception)
                {
                    songmsg = (SongMsg)invalidprotocolbufferexception.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the parse error
                    // came from I/O, and otherwise rethrows the parse error itself.
                    throw invalidprotocolbufferexception.unwrapIOException();
                }
                finally
                {
                    // Keep whatever was parsed, also when parsing failed part way
                    if(songmsg != null)
                        mergeFrom(songmsg);
                }
                return this;
            }

            public int getSongId()
            {
                return songId_;
            }

            /**
             * Accepts any int, including 0, which makes the field count as unset when the message
             * is serialized.
             */
            public Builder setSongId(int i)
            {
                songId_ = i;
                onChanged();
                return this;
            }

            public Builder clearSongId()
            {
                songId_ = 0;
                onChanged();
                return this;
            }

            /**
             * Decodes a ByteString value once and caches the String, the same as the message
             * getter.
             */
            public String getSongName()
            {
                Object obj = songName_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    songName_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            /**
             * Encodes to UTF-8 once and caches the ByteString.
             */
            public ByteString getSongNameBytes()
            {
                Object obj = songName_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    songName_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Throws NullPointerException on null; an empty string is accepted and equals the
             * default.
             */
            public Builder setSongName(String s)
            {
                Objects.requireNonNull(s);
                songName_ = s;
                onChanged();
                return this;
            }

            /**
             * The default instance's value is the empty string, so this is the same as setting "".
             */
            public Builder clearSongName()
            {
                songName_ = SongMsg.getDefaultInstance().getSongName();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException on malformed UTF-8, so only
             * valid text is ever stored.
             */
            public Builder setSongNameBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                songName_ = bytestring;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getSingerName()
            {
                Object obj = singerName_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    singerName_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getSingerNameBytes()
            {
                Object obj = singerName_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    singerName_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setSingerName(String s)
            {
                Objects.requireNonNull(s);
                singerName_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearSingerName()
            {
                singerName_ = SongMsg.getDefaultInstance().getSingerName();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setSingerNameBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                singerName_ = bytestring;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getSongUrl()
            {
                Object obj = songUrl_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    songUrl_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getSongUrlBytes()
            {
                Object obj = songUrl_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    songUrl_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setSongUrl(String s)
            {
                Objects.requireNonNull(s);
                songUrl_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearSongUrl()
            {
                songUrl_ = SongMsg.getDefaultInstance().getSongUrl();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setSongUrlBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                songUrl_ = bytestring;
                onChanged();
                return this;
            }

            public int getFileSize()
            {
                return fileSize_;
            }

            /**
             * Negative values are allowed; each one is serialized as a ten-byte varint after its
             * tag byte.
             */
            public Builder setFileSize(int i)
            {
                fileSize_ = i;
                onChanged();
                return this;
            }

            public Builder clearFileSize()
            {
                fileSize_ = 0;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getFileExtension()
            {
                Object obj = fileExtension_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    fileExtension_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getFileExtensionBytes()
            {
                Object obj = fileExtension_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    fileExtension_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setFileExtension(String s)
            {
                Objects.requireNonNull(s);
                fileExtension_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearFileExtension()
            {
                fileExtension_ = SongMsg.getDefaultInstance().getFileExtension();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setFileExtensionBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                fileExtension_ = bytestring;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getImageUrl()
            {
                Object obj = imageUrl_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    imageUrl_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getImageUrlBytes()
            {
                Object obj = imageUrl_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    imageUrl_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setImageUrl(String s)
            {
                Objects.requireNonNull(s);
                imageUrl_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearImageUrl()
            {
                imageUrl_ = SongMsg.getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setImageUrlBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                imageUrl_ = bytestring;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getLyricUrl()
            {
                Object obj = lyricUrl_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    lyricUrl_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getLyricUrlBytes()
            {
                Object obj = lyricUrl_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    lyricUrl_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setLyricUrl(String s)
            {
                Objects.requireNonNull(s);
                lyricUrl_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearLyricUrl()
            {
                lyricUrl_ = SongMsg.getDefaultInstance().getLyricUrl();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setLyricUrlBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                lyricUrl_ = bytestring;
                onChanged();
                return this;
            }

            public boolean getIsMark()
            {
                return isMark_;
            }

            /**
             * False is the default, so a false value is not written on serialization, and merging
             * a false source value leaves this builder's value unchanged.
             */
            public Builder setIsMark(boolean flag)
            {
                isMark_ = flag;
                onChanged();
                return this;
            }

            public Builder clearIsMark()
            {
                isMark_ = false;
                onChanged();
                return this;
            }

            /**
             * Uses the same caching scheme as getSongName.
             */
            public String getAlbumName()
            {
                Object obj = albumName_;
                if(!(obj instanceof String))
                {
                    obj = ((ByteString)obj).toStringUtf8();
                    albumName_ = obj;
                    return ((String) (obj));
                } else
                {
                    return (String)obj;
                }
            }

            public ByteString getAlbumNameBytes()
            {
                Object obj = albumName_;
                if(obj instanceof String)
                {
                    ByteString bytestring = ByteString.copyFromUtf8((String)obj);
                    albumName_ = bytestring;
                    return bytestring;
                } else
                {
                    return (ByteString)obj;
                }
            }

            /**
             * Rejects null like setSongName.
             */
            public Builder setAlbumName(String s)
            {
                Objects.requireNonNull(s);
                albumName_ = s;
                onChanged();
                return this;
            }

            /**
             * Resets to the default empty string.
             */
            public Builder clearAlbumName()
            {
                albumName_ = SongMsg.getDefaultInstance().getAlbumName();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 like setSongNameBytes.
             */
            public Builder setAlbumNameBytes(ByteString bytestring)
            {
                Objects.requireNonNull(bytestring);
                SongMsg.checkByteStringIsUtf8(bytestring);
                albumName_ = bytestring;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset)
            {
                // Replaces the stored unknown fields using the proto3 variant of the base method.
                return (Builder)super.setUnknownFieldsProto3(unknownfieldset);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset)
            {
                // Combines the given unknown fields with the ones already stored.
                return (Builder)super.mergeUnknownFields(unknownfieldset);
            }

        }

    }

    /**
     * Read-only view shared by SongMsg and its Builder, so code that only reads values can accept
     * either one.
     */
    public static interface SongMsgOrBuilder
        extends MessageOrBuilder
    {

        public abstract int getSongId();

        public abstract String getSongName();

        public abstract ByteString getSongNameBytes();

        public abstract String getSingerName();

        public abstract ByteString getSingerNameBytes();

        public abstract String getSongUrl();

        public abstract ByteString getSongUrlBytes();

        public abstract int getFileSize();

        public abstract String getFileExtension();

        public abstract ByteString getFileExtensionBytes();

        public abstract String getImageUrl();

        public abstract ByteString getImageUrlBytes();

        public abstract String getLyricUrl();

        public abstract ByteString getLyricUrlBytes();

        public abstract boolean getIsMark();

        public abstract String getAlbumName();

        public abstract ByteString getAlbumNameBytes();
    }

}
