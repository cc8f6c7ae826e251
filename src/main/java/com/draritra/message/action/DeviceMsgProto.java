/*
 * Defines the DeviceMsg protocol buffer message: a serialized schema description, a read-only
 * message class and a mutable Builder. The static initializer turns the schema string into
 * descriptors, which the message and Builder use for reflection and field access. Bytes come in
 * through PARSER, which runs the parsing constructor tag by tag; a Builder collects field values
 * and buildPartial hands them to a new message. Text fields are stored as either String or
 * ByteString and converted lazily, and the repeated expire-range list is shared between Builder
 * and message until a write forces a private copy.
 */
package com.draritra.message.action;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

/**
 * Holds the schema for DeviceMsg; it cannot be instantiated and exposes only static descriptor
 * access.
 */
public final class DeviceMsgProto {
	/**
	 * Message descriptor, taken from the file descriptor during static initialization; both
	 * DeviceMsg and Builder return it from getDescriptor.
	 */
	private static final Descriptors.Descriptor internal_static_com_draritra_message_action_DeviceMsg_descriptor;
	/**
	 * Maps the eight field names to accessor methods; it is completed lazily through
	 * ensureFieldAccessorsInitialized on first reflective use.
	 */
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_DeviceMsg_fieldAccessorTable;
	/**
	 * Set only by the descriptor assigner in the static block, before any other static field here
	 * is read.
	 */
	private static Descriptors.FileDescriptor descriptor;
	
	private DeviceMsgProto() {
	}
	
	/**
	 * Delegates to the lite overload; the cast selects that overload instead of recursing into
	 * this one.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}
	
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Registers nothing.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}
	
	static {
		// Serialized file descriptor of action/DeviceMsg.proto
		String[] descriptorData = new String[1];
		descriptorData[0] = "\n\026action/DeviceMsg.proto\022\032com.bitaxon.message.action\"\256\001\n\tDeviceMsg\022\022\n\nmacaddress\030\001 \001(\t\022\021\n\tsignature\030\002 \001(\t\022\020\n\bcreateAt\030\003 \001(\005\022\022\n\ndeviceType\030\004 \001(\005\022\023\n\013kugouActive\030\005 \001(\b\022\024\n\fdeviceSecret\030\006 \001(\t\022\031\n\021deviceExpireRange\030\007 \003(\t\022\016\n\006svipAt\030\b \001(\005B\020B\016DeviceMsgProtob\006proto3";
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				DeviceMsgProto.descriptor = root;
				return null;
			}
		};
		// Builds the file descriptor from the serialized data with no dependency files, then
		// invokes the assigner above.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
		internal_static_com_draritra_message_action_DeviceMsg_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
		// Names are in field-number order (1 to 8); each name is joined with get, set and similar
		// prefixes to find accessor methods, so renaming a getter breaks reflective access.
		internal_static_com_draritra_message_action_DeviceMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_DeviceMsg_descriptor, new String[] { "Macaddress", "Signature", "CreateAt", "DeviceType", "KugouActive", "DeviceSecret", "DeviceExpireRange", "SvipAt" });
	}
	
	/**
	 * Read-only view shared by DeviceMsg and its Builder, so code can read field values without
	 * knowing which one it holds.
	 */
	public interface DeviceMsgOrBuilder extends MessageOrBuilder {
		String getMacaddress();
		
		ByteString getMacaddressBytes();
		
		String getSignature();
		
		ByteString getSignatureBytes();
		
		int getCreateAt();
		
		int getDeviceType();
		
		boolean getKugouActive();
		
		String getDeviceSecret();
		
		ByteString getDeviceSecretBytes();
		
		/**
		 * The list holds the repeated field 7 in the order its entries were read or added.
		 */
		List<String> getDeviceExpireRangeList();
		
		int getDeviceExpireRangeCount();
		
		String getDeviceExpireRange(int index);
		
		ByteString getDeviceExpireRangeBytes(int index);
		
		int getSvipAt();
	}
	
	/**
	 * Immutable message with eight fields; default values (empty string, 0, false, empty list) are
	 * not written to the wire.
	 */
	public static final class DeviceMsg extends GeneratedMessageV3 implements DeviceMsgOrBuilder {
		public static final int MACADDRESS_FIELD_NUMBER = 1;
		public static final int SIGNATURE_FIELD_NUMBER = 2;
		public static final int CREATEAT_FIELD_NUMBER = 3;
		public static final int DEVICETYPE_FIELD_NUMBER = 4;
		public static final int KUGOUACTIVE_FIELD_NUMBER = 5;
		public static final int DEVICESECRET_FIELD_NUMBER = 6;
		public static final int DEVICEEXPIRERANGE_FIELD_NUMBER = 7;
		public static final int SVIPAT_FIELD_NUMBER = 8;
		private static final long serialVersionUID = 0L;
		/**
		 * Carries no state in a built message: buildPartial sets it to 0, and the parser keeps its
		 * list flag in a local variable.
		 */
		private int bitField0_;
		/**
		 * Holds either a String or a ByteString; getters convert one into the other and cache the
		 * result, and volatile makes the cached value visible to other threads.
		 */
		private volatile Object macaddress_;
		private volatile Object signature_;
		private int createAt_;
		private int deviceType_;
		private boolean kugouActive_;
		private volatile Object deviceSecret_;
		/**
		 * Points to the shared empty list until entries are parsed or built; after parsing it is
		 * an unmodifiable view.
		 */
		private LazyStringList deviceExpireRange_;
		private int svipAt_;
		/**
		 * Memo for isInitialized: -1 means not yet checked, 1 means initialized.
		 */
		private byte memoizedIsInitialized = -1;
		
		private DeviceMsg(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		
		/**
		 * Sets every field to its proto3 default; used for DEFAULT_INSTANCE and as the starting
		 * state of the parsing constructor.
		 */
		private DeviceMsg() {
			this.macaddress_ = "";
			this.signature_ = "";
			this.createAt_ = 0;
			this.deviceType_ = 0;
			this.kugouActive_ = false;
			this.deviceSecret_ = "";
			this.deviceExpireRange_ = LazyStringArrayList.EMPTY;
			this.svipAt_ = 0;
		}
		
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}
		
		/**
		 * Reads fields until the end of input. Each tag is the field number shifted left by three,
		 * ORed with the wire type, so field 1 as length-delimited is 1*8+2=10 and field 3 as
		 * varint is 3*8+0=24. A repeated field number overwrites the earlier scalar value, while
		 * field 7 appends.
		 */
		private DeviceMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			Objects.requireNonNull(extensionRegistry);
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			int mutable_bitField0_ = 0;
			boolean done = false;
			try {
				while (!done) {
					// A tag of 0 means no more bytes remain.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// end of input
							done = true;
							break;
						case 10:
							// Rejects strings that are not valid UTF-8 instead of storing them.
							this.macaddress_ = input.readStringRequireUtf8();
							break;
						case 18:
							this.signature_ = input.readStringRequireUtf8();
							break;
						case 24:
							this.createAt_ = input.readInt32();
							break;
						case 32:
							this.deviceType_ = input.readInt32();
							break;
						case 40:
							this.kugouActive_ = input.readBool();
							break;
						case 50:
							this.deviceSecret_ = input.readStringRequireUtf8();
							break;
						// Tag 58 is field 7, length-delimited (7*8+2); each occurrence adds one
						// list entry.
						case 58: {
							String s = input.readStringRequireUtf8();
							// Bit 0x40 records that the field still points at the shared EMPTY
							// list, so the first entry swaps in a fresh list before adding; adding
							// to EMPTY itself would fail.
							if ((mutable_bitField0_ & 0x40) != 64) {
								this.deviceExpireRange_ = new LazyStringArrayList();
								mutable_bitField0_ |= 0x40;
							}
							this.deviceExpireRange_.add(s);
							break;
						}
						case 64:
							this.svipAt_ = input.readInt32();
							break;
						default:
							// Unrecognized tags are kept in unknownFields so they are written back
							// out on serialization; a false return, as for an end-group tag, stops
							// the loop.
							if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
								done = true;
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly filled message so Builder.mergeFrom can still keep what was
				// read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				// Runs on both success and failure, so even an unfinished message has a read-only
				// list and built unknown fields.
				if ((mutable_bitField0_ & 0x40) == 64)
					this.deviceExpireRange_ = this.deviceExpireRange_.getUnmodifiableView();
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		
		public static final Descriptors.Descriptor getDescriptor() {
			return DeviceMsgProto.internal_static_com_draritra_message_action_DeviceMsg_descriptor;
		}
		
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return DeviceMsgProto.internal_static_com_draritra_message_action_DeviceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceMsg.class, DeviceMsg.Builder.class);
		}
		
		/**
		 * Caches the decoded String in place of the ByteString, so later calls skip the UTF-8
		 * decode.
		 */
		public String getMacaddress() {
			Object ref = this.macaddress_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			this.macaddress_ = s;
			return s;
		}
		
		/**
		 * Replaces a cached String with its UTF-8 bytes; writeTo and getSerializedSize call this
		 * to test for emptiness.
		 */
		public ByteString getMacaddressBytes() {
			Object ref = this.macaddress_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.macaddress_ = b;
				return b;
			}
			return (ByteString) ref;
		}
		
		public String getSignature() {
			Object ref = this.signature_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			this.signature_ = s;
			return s;
		}
		
		public ByteString getSignatureBytes() {
			Object ref = this.signature_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.signature_ = b;
				return b;
			}
			return (ByteString) ref;
		}
		
		public int getCreateAt() {
			return this.createAt_;
		}
		
		public int getDeviceType() {
			return this.deviceType_;
		}
		
		public boolean getKugouActive() {
			return this.kugouActive_;
		}
		
		public String getDeviceSecret() {
			Object ref = this.deviceSecret_;
			if (ref instanceof String)
				return (String) ref;
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			this.deviceSecret_ = s;
			return s;
		}
		
		public ByteString getDeviceSecretBytes() {
			Object ref = this.deviceSecret_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.deviceSecret_ = b;
				return b;
			}
			return (ByteString) ref;
		}
		
		/**
		 * Returns the stored list directly; after parsing or building it is already unmodifiable.
		 */
		public ProtocolStringList getDeviceExpireRangeList() {
			return this.deviceExpireRange_;
		}
		
		public int getDeviceExpireRangeCount() {
			return this.deviceExpireRange_.size();
		}
		
		public String getDeviceExpireRange(int index) {
			return this.deviceExpireRange_.get(index);
		}
		
		public ByteString getDeviceExpireRangeBytes(int index) {
			return this.deviceExpireRange_.getByteString(index);
		}
		
		public int getSvipAt() {
			return this.svipAt_;
		}
		
		/**
		 * No field is required, so the check always ends at 1, and later calls return early from
		 * the memo.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		/**
		 * Writes fields in ascending number order and skips each proto3 default, so an all-default
		 * message writes only its unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (!getMacaddressBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 1, this.macaddress_);
			if (!getSignatureBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 2, this.signature_);
			if (this.createAt_ != 0)
				output.writeInt32(3, this.createAt_);
			if (this.deviceType_ != 0)
				output.writeInt32(4, this.deviceType_);
			if (this.kugouActive_)
				output.writeBool(5, this.kugouActive_);
			if (!getDeviceSecretBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 6, this.deviceSecret_);
			// Each entry is written as its own field-7 record; getRaw passes the stored String or
			// ByteString without forcing a conversion.
			for (int i = 0; i < this.deviceExpireRange_.size(); i++)
				GeneratedMessageV3.writeString(output, 7, this.deviceExpireRange_.getRaw(i));
			if (this.svipAt_ != 0)
				output.writeInt32(8, this.svipAt_);
			this.unknownFields.writeTo(output);
		}
		
		/**
		 * Result is memoized in memoizedSize, with -1 meaning not yet computed.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			if (!getMacaddressBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(1, this.macaddress_);
			if (!getSignatureBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(2, this.signature_);
			if (this.createAt_ != 0)
				size += CodedOutputStream.computeInt32Size(3, this.createAt_);
			if (this.deviceType_ != 0)
				size += CodedOutputStream.computeInt32Size(4, this.deviceType_);
			if (this.kugouActive_)
				size += CodedOutputStream.computeBoolSize(5, this.kugouActive_);
			if (!getDeviceSecretBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(6, this.deviceSecret_);
			int dataSize = 0;
			for (int j = 0; j < this.deviceExpireRange_.size(); j++)
				dataSize += computeStringSizeNoTag(this.deviceExpireRange_.getRaw(j));
			size += dataSize;
			// Adds one byte per entry for the tag, since tag 58 fits in a single varint byte. For
			// entries "a" and "bc": data is (1+1)+(1+2)=5, plus 2 tag bytes, giving 7.
			size += 1 * getDeviceExpireRangeList().size();
			if (this.svipAt_ != 0)
				size += CodedOutputStream.computeInt32Size(8, this.svipAt_);
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}
		
		/**
		 * Compares every field through its getter, which decodes byte-form strings, plus the
		 * unknown fields; non-DeviceMsg objects go to the superclass comparison.
		 */
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof DeviceMsg))
				return super.equals(obj);
			DeviceMsg other = (DeviceMsg) obj;
			boolean result = (getMacaddress().equals(other.getMacaddress()));
			result = (result && getSignature().equals(other.getSignature()));
			result = (result && getCreateAt() == other.getCreateAt());
			result = (result && getDeviceType() == other.getDeviceType());
			result = (result && getKugouActive() == other.getKugouActive());
			result = (result && getDeviceSecret().equals(other.getDeviceSecret()));
			result = (result && getDeviceExpireRangeList().equals(other.getDeviceExpireRangeList()));
			result = (result && getSvipAt() == other.getSvipAt());
			return (result && this.unknownFields.equals(other.unknownFields));
		}
		
		/**
		 * Memoized in memoizedHashCode, with 0 meaning not yet computed; mixing in each field
		 * number with 37 and its value with 53 makes the same value in different fields hash
		 * differently.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0)
				return this.memoizedHashCode;
			int hash = 41;
			hash = 19 * hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getMacaddress().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getSignature().hashCode();
			hash = 37 * hash + 3;
			hash = 53 * hash + getCreateAt();
			hash = 37 * hash + 4;
			hash = 53 * hash + getDeviceType();
			hash = 37 * hash + 5;
			hash = 53 * hash + Internal.hashBoolean(getKugouActive());
			hash = 37 * hash + 6;
			hash = 53 * hash + getDeviceSecret().hashCode();
			// Field 7 is mixed in only when it has entries, so an empty list leaves the hash as if
			// the field were absent.
			if (getDeviceExpireRangeCount() > 0) {
				hash = 37 * hash + 7;
				hash = 53 * hash + getDeviceExpireRangeList().hashCode();
			}
			hash = 37 * hash + 8;
			hash = 53 * hash + getSvipAt();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}
		
		/**
		 * Every parseFrom overload delegates to PARSER, which runs the parsing constructor; the
		 * InputStream and CodedInputStream forms report I/O failures as IOException.
		 */
		public static DeviceMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		
		public static DeviceMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static DeviceMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		
		public static DeviceMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static DeviceMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		
		public static DeviceMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static DeviceMsg parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		
		public static DeviceMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		
		/**
		 * Reads a varint length prefix first and then that many bytes, so several messages can be
		 * read in sequence from one stream.
		 */
		public static DeviceMsg parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}
		
		public static DeviceMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		
		public static DeviceMsg parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		
		public static DeviceMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		
		public Builder newBuilderForType() {
			return newBuilder();
		}
		
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		
		public static Builder newBuilder(DeviceMsg prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		
		/**
		 * The default instance has nothing to copy, so it skips the merge.
		 */
		public Builder toBuilder() {
			return (this == DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
		}
		
		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		
		public static DeviceMsg getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public static Parser<DeviceMsg> parser() {
			return PARSER;
		}
		
		public Parser<DeviceMsg> getParserForType() {
			return PARSER;
		}
		
		public DeviceMsg getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}
		
		private static final DeviceMsg DEFAULT_INSTANCE = new DeviceMsg();
		
		/**
		 * Parser whose parsePartialFrom runs the parsing constructor; the parse and parseDelimited
		 * methods above use it.
		 */
		private static final Parser<DeviceMsg> PARSER = new AbstractParser<DeviceMsg>() {
			public DeviceMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new DeviceMsg(input, extensionRegistry);
			}
		};
		
		/**
		 * Mutable builder. Scalar setters store values directly; the list is copied only before
		 * the first write, which ensureDeviceExpireRangeIsMutable tracks with bit 0x40.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceMsgProto.DeviceMsgOrBuilder {
			/**
			 * Bit 0x40 set means deviceExpireRange_ is this builder's own mutable copy; clear
			 * means it may be shared and must be copied before changing.
			 */
			private int bitField0_;
			private Object macaddress_;
			private Object signature_;
			private int createAt_;
			private int deviceType_;
			private boolean kugouActive_;
			private Object deviceSecret_;
			private LazyStringList deviceExpireRange_;
			private int svipAt_;
			
			public static final Descriptors.Descriptor getDescriptor() {
				return DeviceMsgProto.internal_static_com_draritra_message_action_DeviceMsg_descriptor;
			}
			
			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return DeviceMsgProto.internal_static_com_draritra_message_action_DeviceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceMsg.class, Builder.class);
			}
			
			private Builder() {
				this.macaddress_ = "";
				this.signature_ = "";
				this.deviceSecret_ = "";
				this.deviceExpireRange_ = LazyStringArrayList.EMPTY;
				maybeForceBuilderInitialization();
			}
			
			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				this.macaddress_ = "";
				this.signature_ = "";
				this.deviceSecret_ = "";
				this.deviceExpireRange_ = LazyStringArrayList.EMPTY;
				maybeForceBuilderInitialization();
			}
			
			/**
			 * Has no effect.
			 */
			private void maybeForceBuilderInitialization() {
				boolean useFieldBuilders = DeviceMsg.alwaysUseFieldBuilders;
			}
			
			public Builder clear() {
				super.clear();
				this.macaddress_ = "";
				this.signature_ = "";
				this.createAt_ = 0;
				this.deviceType_ = 0;
				this.kugouActive_ = false;
				this.deviceSecret_ = "";
				this.deviceExpireRange_ = LazyStringArrayList.EMPTY;
				// 0xFFFFFFBF is every bit except 0x40, so this marks the list as shared again now
				// that it points at EMPTY.
				this.bitField0_ &= 0xFFFFFFBF;
				this.svipAt_ = 0;
				return this;
			}
			
			public Descriptors.Descriptor getDescriptorForType() {
				return DeviceMsgProto.internal_static_com_draritra_message_action_DeviceMsg_descriptor;
			}
			
			public DeviceMsg getDefaultInstanceForType() {
				return DeviceMsg.getDefaultInstance();
			}
			
			/**
			 * Never throws here, since isInitialized is always true.
			 */
			public DeviceMsg build() {
				DeviceMsg result = buildPartial();
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}
			
			/**
			 * Copies fields into a new message without checks. Field values and the list are
			 * handed over as they stand, not copied.
			 */
			public DeviceMsg buildPartial() {
				DeviceMsg result = new DeviceMsg(this);
				result.macaddress_ = this.macaddress_;
				result.signature_ = this.signature_;
				result.createAt_ = this.createAt_;
				result.deviceType_ = this.deviceType_;
				result.kugouActive_ = this.kugouActive_;
				result.deviceSecret_ = this.deviceSecret_;
				// Freezes the list the message will share and clears the owned flag, so a later
				// edit on this builder copies first instead of changing the built message.
				if ((this.bitField0_ & 0x40) == 64) {
					this.deviceExpireRange_ = this.deviceExpireRange_.getUnmodifiableView();
					this.bitField0_ &= 0xFFFFFFBF;
				}
				result.deviceExpireRange_ = this.deviceExpireRange_;
				result.svipAt_ = this.svipAt_;
				result.bitField0_ = 0;
				onBuilt();
				return result;
			}
			
			public Builder clone() {
				return super.clone();
			}
			
			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}
			
			public Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}
			
			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}
			
			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}
			
			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}
			
			/**
			 * A DeviceMsg goes to the field-by-field merge below; any other message goes through
			 * reflective merging in the superclass.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof DeviceMsg)
					return mergeFrom((DeviceMsg) other);
				super.mergeFrom(other);
				return this;
			}
			
			/**
			 * Scalar and string fields are copied only when not default, so merging cannot reset a
			 * field to its default. For example, a source createAt of 0 leaves the builder's value
			 * unchanged. List entries are appended.
			 */
			public Builder mergeFrom(DeviceMsg other) {
				if (other == DeviceMsg.getDefaultInstance())
					return this;
				if (!other.getMacaddress().isEmpty()) {
					this.macaddress_ = other.macaddress_;
					onChanged();
				}
				if (!other.getSignature().isEmpty()) {
					this.signature_ = other.signature_;
					onChanged();
				}
				if (other.getCreateAt() != 0)
					setCreateAt(other.getCreateAt());
				if (other.getDeviceType() != 0)
					setDeviceType(other.getDeviceType());
				if (other.getKugouActive())
					setKugouActive(other.getKugouActive());
				if (!other.getDeviceSecret().isEmpty()) {
					this.deviceSecret_ = other.deviceSecret_;
					onChanged();
				}
				// An empty builder list just shares the source's read-only list with the owned
				// flag cleared; otherwise the builder takes its own copy and appends the source
				// entries.
				if (!other.deviceExpireRange_.isEmpty()) {
					if (this.deviceExpireRange_.isEmpty()) {
						this.deviceExpireRange_ = other.deviceExpireRange_;
						this.bitField0_ &= 0xFFFFFFBF;
					} else {
						ensureDeviceExpireRangeIsMutable();
						this.deviceExpireRange_.addAll(other.deviceExpireRange_);
					}
					onChanged();
				}
				if (other.getSvipAt() != 0)
					setSvipAt(other.getSvipAt());
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}
			
			/**
			 * On a parse error, the fields read before the failure are still merged in the finally
			 * block, then the exception is rethrown, unwrapped to its underlying IOException where
			 * one exists.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				DeviceMsg parsedMessage = null;
				try {
					parsedMessage = DeviceMsg.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					// keep whatever was read before the failure
					parsedMessage = (DeviceMsg) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}
			
			public String getMacaddress() {
				Object ref = this.macaddress_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					this.macaddress_ = s;
					return s;
				}
				return (String) ref;
			}
			
			public ByteString getMacaddressBytes() {
				Object ref = this.macaddress_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.macaddress_ = b;
					return b;
				}
				return (ByteString) ref;
			}
			
			public Builder setMacaddress(String value) {
				if (value == null)
					throw new NullPointerException();
				this.macaddress_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearMacaddress() {
				this.macaddress_ = DeviceMsg.getDefaultInstance().getMacaddress();
				onChanged();
				return this;
			}
			
			/**
			 * Rejects bytes that are not valid UTF-8 before storing, keeping the String conversion
			 * in the getters lossless.
			 */
			public Builder setMacaddressBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				DeviceMsg.checkByteStringIsUtf8(value);
				this.macaddress_ = value;
				onChanged();
				return this;
			}
			
			public String getSignature() {
				Object ref = this.signature_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					this.signature_ = s;
					return s;
				}
				return (String) ref;
			}
			
			public ByteString getSignatureBytes() {
				Object ref = this.signature_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.signature_ = b;
					return b;
				}
				return (ByteString) ref;
			}
			
			public Builder setSignature(String value) {
				if (value == null)
					throw new NullPointerException();
				this.signature_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearSignature() {
				this.signature_ = DeviceMsg.getDefaultInstance().getSignature();
				onChanged();
				return this;
			}
			
			public Builder setSignatureBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				DeviceMsg.checkByteStringIsUtf8(value);
				this.signature_ = value;
				onChanged();
				return this;
			}
			
			public int getCreateAt() {
				return this.createAt_;
			}
			
			public Builder setCreateAt(int value) {
				this.createAt_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearCreateAt() {
				this.createAt_ = 0;
				onChanged();
				return this;
			}
			
			public int getDeviceType() {
				return this.deviceType_;
			}
			
			public Builder setDeviceType(int value) {
				this.deviceType_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearDeviceType() {
				this.deviceType_ = 0;
				onChanged();
				return this;
			}
			
			public boolean getKugouActive() {
				return this.kugouActive_;
			}
			
			public Builder setKugouActive(boolean value) {
				this.kugouActive_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearKugouActive() {
				this.kugouActive_ = false;
				onChanged();
				return this;
			}
			
			public String getDeviceSecret() {
				Object ref = this.deviceSecret_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					this.deviceSecret_ = s;
					return s;
				}
				return (String) ref;
			}
			
			public ByteString getDeviceSecretBytes() {
				Object ref = this.deviceSecret_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.deviceSecret_ = b;
					return b;
				}
				return (ByteString) ref;
			}
			
			public Builder setDeviceSecret(String value) {
				if (value == null)
					throw new NullPointerException();
				this.deviceSecret_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearDeviceSecret() {
				this.deviceSecret_ = DeviceMsg.getDefaultInstance().getDeviceSecret();
				onChanged();
				return this;
			}
			
			public Builder setDeviceSecretBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				DeviceMsg.checkByteStringIsUtf8(value);
				this.deviceSecret_ = value;
				onChanged();
				return this;
			}
			
			/**
			 * Copies the current entries into a new list the first time the builder writes, so a
			 * list shared with a message or EMPTY is never changed.
			 */
			private void ensureDeviceExpireRangeIsMutable() {
				if ((this.bitField0_ & 0x40) != 64) {
					this.deviceExpireRange_ = new LazyStringArrayList(this.deviceExpireRange_);
					this.bitField0_ |= 0x40;
				}
			}
			
			/**
			 * Returns a read-only view so callers cannot change the list without setting the owned
			 * flag.
			 */
			public ProtocolStringList getDeviceExpireRangeList() {
				return this.deviceExpireRange_.getUnmodifiableView();
			}
			
			public int getDeviceExpireRangeCount() {
				return this.deviceExpireRange_.size();
			}
			
			public String getDeviceExpireRange(int index) {
				return this.deviceExpireRange_.get(index);
			}
			
			public ByteString getDeviceExpireRangeBytes(int index) {
				return this.deviceExpireRange_.getByteString(index);
			}
			
			/**
			 * Throws IndexOutOfBoundsException when index is outside the current list.
			 */
			public Builder setDeviceExpireRange(int index, String value) {
				if (value == null)
					throw new NullPointerException();
				ensureDeviceExpireRangeIsMutable();
				this.deviceExpireRange_.set(index, value);
				onChanged();
				return this;
			}
			
			public Builder addDeviceExpireRange(String value) {
				if (value == null)
					throw new NullPointerException();
				ensureDeviceExpireRangeIsMutable();
				this.deviceExpireRange_.add(value);
				onChanged();
				return this;
			}
			
			/**
			 * Makes the list mutable first, since addAll writes straight into it.
			 */
			public Builder addAllDeviceExpireRange(Iterable<String> values) {
				ensureDeviceExpireRangeIsMutable();
				AbstractMessageLite.Builder.addAll(values, this.deviceExpireRange_);
				onChanged();
				return this;
			}
			
			/**
			 * Drops the entries by pointing back at EMPTY rather than clearing, because the
			 * current list may be shared with a built message.
			 */
			public Builder clearDeviceExpireRange() {
				this.deviceExpireRange_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= 0xFFFFFFBF;
				onChanged();
				return this;
			}
			
			public Builder addDeviceExpireRangeBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				DeviceMsg.checkByteStringIsUtf8(value);
				ensureDeviceExpireRangeIsMutable();
				this.deviceExpireRange_.add(value);
				onChanged();
				return this;
			}
			
			public int getSvipAt() {
				return this.svipAt_;
			}
			
			public Builder setSvipAt(int value) {
				this.svipAt_ = value;
				onChanged();
				return this;
			}
			
			public Builder clearSvipAt() {
				this.svipAt_ = 0;
				onChanged();
				return this;
			}
			
			/**
			 * Uses the proto3 variant of unknown-field handling from the superclass.
			 */
			public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return super.setUnknownFieldsProto3(unknownFields);
			}
			
			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return super.mergeUnknownFields(unknownFields);
			}
			
			/**
			 * No field is required, so a builder is always ready to build.
			 */
			public final boolean isInitialized() {
				return true;
			}
		}
	}
}
