/*
 * Defines a protocol buffer message that carries one repeated field, a list of CategoryInfoMsg
 * entries, with its Builder, parser and static descriptor setup. Bytes become a message through
 * PARSER, which the parseFrom overloads and Builder.mergeFrom all use, or a message is assembled
 * in a Builder and frozen by buildPartial. Data goes back out through writeTo and
 * getSerializedSize. The Builder keeps the list either as a plain List in categoryInfo_, whose
 * ownership is tracked by bit 0x1 of bitField0_, or inside categoryInfoBuilder_ once a
 * nested-builder accessor has been called. The static block at the end must finish before
 * descriptors or reflection are used, and it needs CategoryInfoMsgProto's descriptor.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder class only: the private constructor blocks instances, and all members are static or
 * nested.
 */
public final class GetCategorySetRespProto {
	private GetCategorySetRespProto() {
	}

	/**
	 * The message declares no extensions, so there is nothing to add to the registry.
	 */
	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}

	public static void registerAllExtensions(
			ExtensionRegistry registry) {
		// The cast picks the lite overload, which does nothing, so neither overload changes the
		// registry.
		registerAllExtensions(
				(ExtensionRegistryLite) registry);
	}

	/**
	 * Read-only view shared by the immutable message and its Builder, so reading code can accept
	 * either one.
	 */
	public interface GetCategorySetRespOrBuilder extends
			MessageOrBuilder {

		List<CategoryInfoMsgProto.CategoryInfoMsg>
		getCategoryInfoList();

		CategoryInfoMsgProto.CategoryInfoMsg getCategoryInfo(int index);

		int getCategoryInfoCount();

		List<? extends CategoryInfoMsgProto.CategoryInfoMsgOrBuilder>
		getCategoryInfoOrBuilderList();

		CategoryInfoMsgProto.CategoryInfoMsgOrBuilder getCategoryInfoOrBuilder(
				int index);
	}

	/**
	 * Protobuf type {@code com.draritra.message.action.GetCategorySetResp}
	 */
	public static final class GetCategorySetResp extends
			GeneratedMessageV3 implements
			GetCategorySetRespOrBuilder {
		private static final long serialVersionUID = 0L;

		// Use GetCategorySetResp.newBuilder() to construct.
		private GetCategorySetResp(
				GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		private GetCategorySetResp() {
			// Starting from the shared empty list means getters never see null; DEFAULT_INSTANCE
			// uses this, and the parsing constructor calls it first.
			categoryInfo_ = Collections.emptyList();
		}

		@Override
		public final UnknownFieldSet
		getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads field records until readTag returns 0 at end of input, or until
		 * parseUnknownFieldProto3 reports an end-group tag.
		 */
		private GetCategorySetResp(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this();
			// A null registry is rejected before any byte is read.
			if (extensionRegistry == null) {
				throw new NullPointerException();
			}
			// Bit 0x1 records whether categoryInfo_ has been replaced by a new ArrayList; until
			// then it is the empty list from this(), which cannot take additions.
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields =
					UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						// Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
						// 10.
						case 10: {
							// Only the first entry allocates the list; later ones append, so three
							// tag-10 records give three elements in wire order.
							if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
								categoryInfo_ = new ArrayList<CategoryInfoMsgProto.CategoryInfoMsg>();
								mutable_bitField0_ |= 0x00000001;
							}
							categoryInfo_.add(
									input.readMessage(CategoryInfoMsgProto.CategoryInfoMsg.parser(), extensionRegistry));
							break;
						}
						// Tags for fields this message does not know are kept in unknownFields, so
						// writeTo emits them again.
						default: {
							if (!parseUnknownFieldProto3(
									input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly filled message so a caller such as Builder.mergeFrom can
				// keep the entries read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Stream failures are wrapped so callers deal with a single exception type that
				// still carries the partial message.
				throw new InvalidProtocolBufferException(e)
						.setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure alike. The list is frozen whenever it was
				// allocated, and stays the empty list when no entry arrived.
				if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
					categoryInfo_ = Collections.unmodifiableList(categoryInfo_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final
		Descriptors.Descriptor getDescriptor() {
			return GetCategorySetRespProto.
					internal_static_com_draritra_message_action_GetCategorySetResp_descriptor;
		}

		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return GetCategorySetRespProto.
					internal_static_com_draritra_message_action_GetCategorySetResp_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							GetCategorySetResp.class,
							GetCategorySetResp.Builder.class);
		}

		/**
		 * Field number 1 is used as the wire tag in writeTo and getSerializedSize and is mixed
		 * into hashCode.
		 */
		public static final int CATEGORYINFO_FIELD_NUMBER = 1;
		private List<CategoryInfoMsgProto.CategoryInfoMsg> categoryInfo_;

		/**
		 * <code>repeated .com.draritra.message.action.CategoryInfoMsg categoryInfo = 1;</code>
		 */
		@Override
		public List<CategoryInfoMsgProto.CategoryInfoMsg> getCategoryInfoList() {
			// Returns the stored list without a copy; the parsing constructor and buildPartial
			// only ever store a wrapped, empty or already shared list here.
			return categoryInfo_;
		}

		@Override
		public List<? extends CategoryInfoMsgProto.CategoryInfoMsgOrBuilder>
		getCategoryInfoOrBuilderList() {
			// The same list serves as the OrBuilder view because each CategoryInfoMsg is its own
			// OrBuilder.
			return categoryInfo_;
		}

		@Override
		public int getCategoryInfoCount() {
			return categoryInfo_.size();
		}

		@Override
		public CategoryInfoMsgProto.CategoryInfoMsg getCategoryInfo(int index) {
			return categoryInfo_.get(index);
		}

		@Override
		public CategoryInfoMsgProto.CategoryInfoMsgOrBuilder getCategoryInfoOrBuilder(
				int index) {
			return categoryInfo_.get(index);
		}

		/**
		 * Tri-state cache: -1 not yet checked, 1 true, 0 false.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			// With no required fields there is nothing to check, so the first call stores 1 and
			// every call returns true.
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			// Each element is written as its own length-delimited field-1 record in list order,
			// followed by the preserved unknown fields.
			for (int i = 0; i < categoryInfo_.size(); i++) {
				output.writeMessage(1, categoryInfo_.get(i));
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// -1 means not computed yet; the message cannot change, so the first result is cached.
			int size = memoizedSize;
			if (size != -1) return size;

			size = 0;
			for (int i = 0; i < categoryInfo_.size(); i++) {
				// Each entry costs one tag byte, a varint length and its body: a 5-byte entry adds
				// 1 + 1 + 5 = 7.
				size += CodedOutputStream
						.computeMessageSize(1, categoryInfo_.get(i));
			}
			size += unknownFields.getSerializedSize();
			memoizedSize = size;
			return size;
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			// Objects of another type are left to the superclass comparison.
			if (!(obj instanceof GetCategorySetResp)) {
				return super.equals(obj);
			}
			GetCategorySetResp other = (GetCategorySetResp) obj;

			// List equality is element by element, so the same entries in a different order are
			// unequal.
			if (!getCategoryInfoList()
					.equals(other.getCategoryInfoList())) return false;
			if (!unknownFields.equals(other.unknownFields)) return false;
			return true;
		}

		@Override
		public int hashCode() {
			// 0 means not yet computed, so a hash that comes out as 0 is recomputed on each call.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			// An empty list adds nothing; the hash of an empty message depends only on the
			// descriptor and the unknown fields.
			if (getCategoryInfoCount() > 0) {
				hash = (37 * hash) + CATEGORYINFO_FIELD_NUMBER;
				hash = (53 * hash) + getCategoryInfoList().hashCode();
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * The in-memory overloads hand off to PARSER and report bad data as
		 * InvalidProtocolBufferException.
		 */
		public static GetCategorySetResp parseFrom(
				ByteBuffer data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetCategorySetResp parseFrom(
				ByteBuffer data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCategorySetResp parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetCategorySetResp parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetCategorySetResp parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetCategorySetResp parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		/**
		 * Stream overloads use parseWithIOException so that plain stream errors reach the caller
		 * as IOException.
		 */
		public static GetCategorySetResp parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetCategorySetResp parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first, then exactly that many bytes, so several messages
		 * can follow one another on one stream.
		 */
		public static GetCategorySetResp parseDelimitedFrom(InputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}

		public static GetCategorySetResp parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static GetCategorySetResp parseFrom(
				CodedInputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}

		public static GetCategorySetResp parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder() {
			// Every new Builder starts from the empty default instance.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(GetCategorySetResp prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder toBuilder() {
			// Merging the default instance would add nothing, so a bare Builder is returned for
			// it.
			return this == DEFAULT_INSTANCE
				   ? new Builder() : new Builder().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			// Builder tied to a parent builder, used when this message is edited as part of an
			// enclosing message's builder.
			Builder builder = new Builder(parent);
			return builder;
		}

		/**
		 * Protobuf type {@code com.draritra.message.action.GetCategorySetResp}
		 */
		public static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				GetCategorySetRespOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return GetCategorySetRespProto.
						internal_static_com_draritra_message_action_GetCategorySetResp_descriptor;
			}

			@Override
			protected FieldAccessorTable
			internalGetFieldAccessorTable() {
				return GetCategorySetRespProto.
						internal_static_com_draritra_message_action_GetCategorySetResp_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								GetCategorySetResp.class,
								GetCategorySetResp.Builder.class);
			}

			// Construct using GetCategorySetResp.newBuilder()
			private Builder() {
				// Creates the nested field builder up front only when the alwaysUseFieldBuilders
				// flag is set; otherwise the plain list is used until a builder accessor is
				// called.
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GetCategorySetResp.alwaysUseFieldBuilders) {
					getCategoryInfoFieldBuilder();
				}
			}

			@Override
			public Builder clear() {
				super.clear();
				// Resets whichever list form is live; clearing bit 0x1 marks the shared empty list
				// as not owned.
				if (categoryInfoBuilder_ == null) {
					categoryInfo_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				} else {
					categoryInfoBuilder_.clear();
				}
				return this;
			}

			@Override
			public Descriptors.Descriptor
			getDescriptorForType() {
				return GetCategorySetRespProto.
						internal_static_com_draritra_message_action_GetCategorySetResp_descriptor;
			}

			@Override
			public GetCategorySetResp getDefaultInstanceForType() {
				return GetCategorySetResp.getDefaultInstance();
			}

			@Override
			public GetCategorySetResp build() {
				GetCategorySetResp result = buildPartial();
				// The message's isInitialized always returns true here, so this check never throws
				// and build gives the same result as buildPartial.
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public GetCategorySetResp buildPartial() {
				GetCategorySetResp result = new GetCategorySetResp(this);
				if (categoryInfoBuilder_ == null) {
					// When the Builder owns its ArrayList, it is wrapped and handed to the
					// message, and the bit is cleared so the next edit copies it first. This stops
					// later Builder edits from reaching the built message.
					if (((bitField0_ & 0x00000001) == 0x00000001)) {
						categoryInfo_ = Collections.unmodifiableList(categoryInfo_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					// Without the bit, the list is already the empty list or one shared from
					// another message, so it is passed on unchanged.
					result.categoryInfo_ = categoryInfo_;
				} else {
					// The field builder produces the list itself when it is the live form.
					result.categoryInfo_ = categoryInfoBuilder_.build();
				}
				onBuilt();
				return result;
			}

			@Override
			public Builder clone() {
				return super.clone();
			}

			@Override
			public Builder setField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.setField(field, value);
			}

			@Override
			public Builder clearField(
					Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			@Override
			public Builder clearOneof(
					Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			@Override
			public Builder setRepeatedField(
					Descriptors.FieldDescriptor field,
					int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			@Override
			public Builder addRepeatedField(
					Descriptors.FieldDescriptor field,
					Object value) {
				return super.addRepeatedField(field, value);
			}

			@Override
			public Builder mergeFrom(Message other) {
				// Same-type input takes the direct merge; any other Message goes through the
				// superclass's descriptor-based merge.
				if (other instanceof GetCategorySetResp) {
					return mergeFrom((GetCategorySetResp) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(GetCategorySetResp other) {
				// Merging the default instance changes nothing, so it returns early without
				// calling onChanged.
				if (other == GetCategorySetResp.getDefaultInstance()) {
					return this;
				}
				if (categoryInfoBuilder_ == null) {
					if (!other.categoryInfo_.isEmpty()) {
						// An empty Builder list simply adopts the other message's list without
						// copying. For example, after merging two entries, adding a third makes
						// ensureCategoryInfoIsMutable copy the two into an ArrayList first.
						if (categoryInfo_.isEmpty()) {
							categoryInfo_ = other.categoryInfo_;
							bitField0_ = (bitField0_ & ~0x00000001);
						} else {
							ensureCategoryInfoIsMutable();
							// A non-empty list is made owned first, then the other entries are
							// appended after the existing ones.
							categoryInfo_.addAll(other.categoryInfo_);
						}
						onChanged();
					}
				} else {
					if (!other.categoryInfo_.isEmpty()) {
						// An empty field builder is discarded so the other list can be shared in
						// the same way; it is only recreated when the flag forces field builders.
						if (categoryInfoBuilder_.isEmpty()) {
							categoryInfoBuilder_.dispose();
							categoryInfoBuilder_ = null;
							categoryInfo_ = other.categoryInfo_;
							bitField0_ = (bitField0_ & ~0x00000001);
							categoryInfoBuilder_ =
									GetCategorySetResp.alwaysUseFieldBuilders ?
											getCategoryInfoFieldBuilder() : null;
						} else {
							categoryInfoBuilder_.addAllMessages(other.categoryInfo_);
						}
					}
				}
				// Unknown fields from the other message are merged too, so they survive a round
				// trip through the Builder.
				this.mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Parses without the initialization check. On failure, whatever was read is still
				// merged in the finally block before the IOException is rethrown, so the Builder
				// keeps every entry decoded before the error.
				GetCategorySetResp parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (GetCategorySetResp) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Bit 0x1 set means categoryInfo_ is an ArrayList owned by this Builder and may be
			 * changed in place.
			 */
			private int bitField0_;

			/**
			 * Starts as the shared empty list, which is read-only and must be copied before any
			 * change.
			 */
			private List<CategoryInfoMsgProto.CategoryInfoMsg> categoryInfo_ =
					Collections.emptyList();

			private void ensureCategoryInfoIsMutable() {
				// Copy-on-write: a shared or empty list is copied into a new ArrayList once, and
				// later edits skip the copy.
				if (!((bitField0_ & 0x00000001) == 0x00000001)) {
					categoryInfo_ = new ArrayList<CategoryInfoMsgProto.CategoryInfoMsg>(categoryInfo_);
					bitField0_ |= 0x00000001;
				}
			}

			/**
			 * Once created, this replaces categoryInfo_, which is set to null; from then on every
			 * list operation goes through it.
			 */
			private RepeatedFieldBuilderV3<CategoryInfoMsgProto.CategoryInfoMsg, CategoryInfoMsgProto.CategoryInfoMsg.Builder, CategoryInfoMsgProto.CategoryInfoMsgOrBuilder> categoryInfoBuilder_;

			/**
			 * <code>repeated .com.draritra.message.action.CategoryInfoMsg categoryInfo = 1;</code>
			 */
			@Override
			public List<CategoryInfoMsgProto.CategoryInfoMsg> getCategoryInfoList() {
				if (categoryInfoBuilder_ == null) {
					// Wrapped so callers cannot change the Builder's list through the returned
					// view.
					return Collections.unmodifiableList(categoryInfo_);
				} else {
					return categoryInfoBuilder_.getMessageList();
				}
			}

			@Override
			public int getCategoryInfoCount() {
				if (categoryInfoBuilder_ == null) {
					return categoryInfo_.size();
				} else {
					return categoryInfoBuilder_.getCount();
				}
			}

			@Override
			public CategoryInfoMsgProto.CategoryInfoMsg getCategoryInfo(int index) {
				if (categoryInfoBuilder_ == null) {
					return categoryInfo_.get(index);
				} else {
					return categoryInfoBuilder_.getMessage(index);
				}
			}

			public Builder setCategoryInfo(
					int index, CategoryInfoMsgProto.CategoryInfoMsg value) {
				if (categoryInfoBuilder_ == null) {
					// On the plain-list path null values are rejected here, before the list is
					// copied or changed.
					if (value == null) {
						throw new NullPointerException();
					}
					ensureCategoryInfoIsMutable();
					categoryInfo_.set(index, value);
					onChanged();
				} else {
					categoryInfoBuilder_.setMessage(index, value);
				}
				return this;
			}

			public Builder setCategoryInfo(
					int index, CategoryInfoMsgProto.CategoryInfoMsg.Builder builderForValue) {
				if (categoryInfoBuilder_ == null) {
					ensureCategoryInfoIsMutable();
					// The given builder is built right away, so later changes to it do not affect
					// the stored entry.
					categoryInfo_.set(index, builderForValue.build());
					onChanged();
				} else {
					categoryInfoBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addCategoryInfo(CategoryInfoMsgProto.CategoryInfoMsg value) {
				if (categoryInfoBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureCategoryInfoIsMutable();
					categoryInfo_.add(value);
					onChanged();
				} else {
					categoryInfoBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addCategoryInfo(
					int index, CategoryInfoMsgProto.CategoryInfoMsg value) {
				if (categoryInfoBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureCategoryInfoIsMutable();
					categoryInfo_.add(index, value);
					onChanged();
				} else {
					categoryInfoBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addCategoryInfo(
					CategoryInfoMsgProto.CategoryInfoMsg.Builder builderForValue) {
				if (categoryInfoBuilder_ == null) {
					ensureCategoryInfoIsMutable();
					categoryInfo_.add(builderForValue.build());
					onChanged();
				} else {
					categoryInfoBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addCategoryInfo(
					int index, CategoryInfoMsgProto.CategoryInfoMsg.Builder builderForValue) {
				if (categoryInfoBuilder_ == null) {
					ensureCategoryInfoIsMutable();
					categoryInfo_.add(index, builderForValue.build());
					onChanged();
				} else {
					categoryInfoBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllCategoryInfo(
					Iterable<? extends CategoryInfoMsgProto.CategoryInfoMsg> values) {
				if (categoryInfoBuilder_ == null) {
					ensureCategoryInfoIsMutable();
					// The list is made owned first so the added values land in this Builder's
					// private copy.
					AbstractMessageLite.Builder.addAll(
							values, categoryInfo_);
					onChanged();
				} else {
					categoryInfoBuilder_.addAllMessages(values);
				}
				return this;
			}

			public Builder clearCategoryInfo() {
				if (categoryInfoBuilder_ == null) {
					// Drops the list by going back to the shared empty list instead of clearing a
					// list that may be shared.
					categoryInfo_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					categoryInfoBuilder_.clear();
				}
				return this;
			}

			public Builder removeCategoryInfo(int index) {
				if (categoryInfoBuilder_ == null) {
					ensureCategoryInfoIsMutable();
					// Index rules follow List.remove; an index outside 0 to size-1 throws.
					categoryInfo_.remove(index);
					onChanged();
				} else {
					categoryInfoBuilder_.remove(index);
				}
				return this;
			}

			public CategoryInfoMsgProto.CategoryInfoMsg.Builder getCategoryInfoBuilder(
					int index) {
				// Calling this switches the Builder to the field-builder form for good, because
				// getCategoryInfoFieldBuilder nulls categoryInfo_.
				return getCategoryInfoFieldBuilder().getBuilder(index);
			}

			@Override
			public CategoryInfoMsgProto.CategoryInfoMsgOrBuilder getCategoryInfoOrBuilder(
					int index) {
				if (categoryInfoBuilder_ == null) {
					return categoryInfo_.get(index);
				} else {
					return categoryInfoBuilder_.getMessageOrBuilder(index);
				}
			}

			@Override
			public List<? extends CategoryInfoMsgProto.CategoryInfoMsgOrBuilder>
			getCategoryInfoOrBuilderList() {
				// Read-only snapshot in either form; in the field-builder form entries may be live
				// sub-builders.
				if (categoryInfoBuilder_ != null) {
					return categoryInfoBuilder_.getMessageOrBuilderList();
				} else {
					return Collections.unmodifiableList(categoryInfo_);
				}
			}

			public CategoryInfoMsgProto.CategoryInfoMsg.Builder addCategoryInfoBuilder() {
				// Appends a default entry and returns its builder; edits to that builder show up
				// in the list that is later built.
				return getCategoryInfoFieldBuilder().addBuilder(
						CategoryInfoMsgProto.CategoryInfoMsg.getDefaultInstance());
			}

			public CategoryInfoMsgProto.CategoryInfoMsg.Builder addCategoryInfoBuilder(
					int index) {
				return getCategoryInfoFieldBuilder().addBuilder(
						index, CategoryInfoMsgProto.CategoryInfoMsg.getDefaultInstance());
			}

			public List<CategoryInfoMsgProto.CategoryInfoMsg.Builder>
			getCategoryInfoBuilderList() {
				// Also forces the field-builder form, then exposes one sub-builder per entry.
				return getCategoryInfoFieldBuilder().getBuilderList();
			}

			private RepeatedFieldBuilderV3<CategoryInfoMsgProto.CategoryInfoMsg, CategoryInfoMsgProto.CategoryInfoMsg.Builder, CategoryInfoMsgProto.CategoryInfoMsgOrBuilder>
			getCategoryInfoFieldBuilder() {
				if (categoryInfoBuilder_ == null) {
					// Passes the current list, whether this Builder owns it (bit 0x1), its parent
					// link and whether it is clean, so the field builder knows if it must copy
					// before changing anything.
					categoryInfoBuilder_ = new RepeatedFieldBuilderV3<CategoryInfoMsgProto.CategoryInfoMsg, CategoryInfoMsgProto.CategoryInfoMsg.Builder, CategoryInfoMsgProto.CategoryInfoMsgOrBuilder>(
							categoryInfo_,
							((bitField0_ & 0x00000001) == 0x00000001),
							getParentForChildren(),
							isClean());
					// Nulled so no code path can read a stale plain list after the switch.
					categoryInfo_ = null;
				}
				return categoryInfoBuilder_;
			}

			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				// Replaces unknown fields with the proto3 variant of the superclass setter.
				return super.setUnknownFieldsProto3(unknownFields);
			}

			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return super.mergeUnknownFields(unknownFields);
			}
		}

		private static final GetCategorySetResp DEFAULT_INSTANCE;

		static {
			// The no-argument constructor gives an empty list, which is the state newBuilder
			// starts from and mergeFrom skips.
			DEFAULT_INSTANCE = new GetCategorySetResp();
		}

		public static GetCategorySetResp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static final Parser<GetCategorySetResp>
				PARSER = new AbstractParser<GetCategorySetResp>() {
			@Override
			public GetCategorySetResp parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				// Every parse entry point ends here, so all decoding rules live in the
				// stream-reading constructor.
				return new GetCategorySetResp(input, extensionRegistry);
			}
		};

		public static Parser<GetCategorySetResp> parser() {
			return PARSER;
		}

		@Override
		public Parser<GetCategorySetResp> getParserForType() {
			return PARSER;
		}

		@Override
		public GetCategorySetResp getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}
	}

	/**
	 * Both are assigned once in the static block below and are read by getDescriptor and
	 * internalGetFieldAccessorTable.
	 */
	private static final Descriptors.Descriptor
			internal_static_com_draritra_message_action_GetCategorySetResp_descriptor;
	private static final
	GeneratedMessageV3.FieldAccessorTable
			internal_static_com_draritra_message_action_GetCategorySetResp_fieldAccessorTable;

	public static Descriptors.FileDescriptor
	getDescriptor() {
		return descriptor;
	}

	private static Descriptors.FileDescriptor
			descriptor;

	static {
		// Serialized file descriptor used to build this file's runtime type information; it lists
		// CategoryInfoMsg's file as a dependency.
		String[] descriptorData = {
				"\n\037action/GetCategorySetResp.proto\022\032com.b" +
						"itaxon.message.action\032\034action/CategoryIn" +
						"foMsg.proto\"W\n\022GetCategorySetResp\022A\n\014cat" +
						"egoryInfo\030\001 \003(\0132+.com.bitaxon.message.ac" +
						"tion.CategoryInfoMsgB\031B\027GetCategorySetR" +
						"espProtob\006proto3"
		};
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
					@Override
					public ExtensionRegistry assignDescriptors(
							Descriptors.FileDescriptor root) {
						// The callback stores the built file descriptor, so getDescriptor returns
						// non-null only after this block has run.
						descriptor = root;
						return null;
					}
				};
		// The dependency array makes CategoryInfoMsgProto initialize first, because its message
		// type is needed to resolve field 1.
		Descriptors.FileDescriptor
				.internalBuildGeneratedFileFrom(descriptorData,
						new Descriptors.FileDescriptor[] {
								CategoryInfoMsgProto.getDescriptor(),
						}, assigner);
		// Index 0 is this file's only message type.
		internal_static_com_draritra_message_action_GetCategorySetResp_descriptor =
				getDescriptor().getMessageTypes().get(0);
		// "CategoryInfo" is the base name that reflection combines with prefixes such as get and
		// set to find the accessors on the message and Builder.
		internal_static_com_draritra_message_action_GetCategorySetResp_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_com_draritra_message_action_GetCategorySetResp_descriptor,
				new String[] {"CategoryInfo",});
		// Touching the dependency's descriptor again ensures its static setup has completed.
		CategoryInfoMsgProto.getDescriptor();
	}
}
