package com.draritra.message.action;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class GetStationInfoReqProto
{
	private GetStationInfoReqProto()
	{
	}

	public static void registerAllExtensions( ExtensionRegistry registry )
	{
		registerAllExtensions( (ExtensionRegistryLite)registry );
	}

	public static interface GetStationInfoReqOrBuilder extends MessageOrBuilder
	{
		int getPage();

		int getPageSize();

		int getStationId();
	}

	public static final class GetStationInfoReq extends GeneratedMessageV3 implements GetStationInfoReqOrBuilder
	{
		private static final long serialVersionUID = 0L;
		public static final int PAGE_FIELD_NUMBER = 1;
		private int page_;
		public static final int PAGESIZE_FIELD_NUMBER = 2;
		private int pageSize_;
		public static final int STATIONID_FIELD_NUMBER = 3;
		private int stationId_;
		private byte memoizedIsInitialized;
		private static final GetStationInfoReq DEFAULT_INSTANCE;
		private static final Parser<GetStationInfoReq> PARSER;

		private GetStationInfoReq( GeneratedMessageV3.Builder<?> builder )
		{
			super( builder );
			this.memoizedIsInitialized = -1;
		}

		private GetStationInfoReq()
		{
			this.memoizedIsInitialized = -1;
			this.page_ = 0;
			this.pageSize_ = 0;
			this.stationId_ = 0;
		}

		@Override
		public final UnknownFieldSet getUnknownFields()
		{
			return this.unknownFields;
		}

		private GetStationInfoReq( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
		{
			this();
			Objects.requireNonNull( extensionRegistry );
			UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
			boolean done = false;

			try
			{
				while( !done )
				{
					int tag;
					readField:
					{
						tag = input.readTag();
						switch( tag )
						{
							case 0:
								done = true;
								break readField;
							case 8:
								this.page_ = input.readInt32();
								break readField;
							case 16:
								this.pageSize_ = input.readInt32();
								break readField;
							case 24:
								this.stationId_ = input.readInt32();
								break readField;
						}
						if( !this.parseUnknownFieldProto3( input, unknownFieldsBuilder, extensionRegistry, tag ) )
						{
							done = true;
						}
					}
				}
			}
			catch( InvalidProtocolBufferException e )
			{
				throw e.setUnfinishedMessage( this );
			}
			catch( IOException e )
			{
				throw new InvalidProtocolBufferException( e ).setUnfinishedMessage( this );
			}
			finally
			{
				this.unknownFields = unknownFieldsBuilder.build();
				this.makeExtensionsImmutable();
			}

		}

		public static final Descriptors.Descriptor getDescriptor()
		{
			return internal_static_com_draritra_message_action_GetStationInfoReq_descriptor;
		}

		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
		{
			return internal_static_com_draritra_message_action_GetStationInfoReq_fieldAccessorTable.ensureFieldAccessorsInitialized( GetStationInfoReq.class, Builder.class );
		}

		@Override
		public int getPage()
		{
			return this.page_;
		}

		@Override
		public int getPageSize()
		{
			return this.pageSize_;
		}

		@Override
		public int getStationId()
		{
			return this.stationId_;
		}

		@Override
		public final boolean isInitialized()
		{
			byte isInitialized = this.memoizedIsInitialized;
			if( isInitialized == 1 )
			{
				return true;
			}
			else if( isInitialized == 0 )
			{
				return false;
			}
			else
			{
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		@Override
		public void writeTo( CodedOutputStream output ) throws IOException
		{
			if( this.page_ != 0 )
			{
				output.writeInt32( 1, this.page_ );
			}

			if( this.pageSize_ != 0 )
			{
				output.writeInt32( 2, this.pageSize_ );
			}

			if( this.stationId_ != 0 )
			{
				output.writeInt32( 3, this.stationId_ );
			}

			this.unknownFields.writeTo( output );
		}

		@Override
		public int getSerializedSize()
		{
			int size = this.memoizedSize;
			if( size != -1 )
			{
				return size;
			}
			else
			{
				size = 0;
				if( this.page_ != 0 )
				{
					size += CodedOutputStream.computeInt32Size( 1, this.page_ );
				}

				if( this.pageSize_ != 0 )
				{
					size += CodedOutputStream.computeInt32Size( 2, this.pageSize_ );
				}

				if( this.stationId_ != 0 )
				{
					size += CodedOutputStream.computeInt32Size( 3, this.stationId_ );
				}

				size += this.unknownFields.getSerializedSize();
				this.memoizedSize = size;
				return size;
			}
		}

		@Override
		public boolean equals( final Object obj )
		{
			if( obj == this )
			{
				return true;
			}
			else if( !( obj instanceof GetStationInfoReq ) )
			{
				return super.equals( obj );
			}
			else
			{
				GetStationInfoReq other = (GetStationInfoReq)obj;
				boolean result = true;
				result = result && this.getPage() == other.getPage();
				result = result && this.getPageSize() == other.getPageSize();
				result = result && this.getStationId() == other.getStationId();
				result = result && this.unknownFields.equals( other.unknownFields );
				return result;
			}
		}

		@Override
		public int hashCode()
		{
			if( this.memoizedHashCode != 0 )
			{
				return this.memoizedHashCode;
			}
			else
			{
				int hash = 779;
				hash += getDescriptor().hashCode();
				hash *= 37;
				hash += 1;
				hash *= 53;
				hash += this.getPage();
				hash *= 37;
				hash += 2;
				hash *= 53;
				hash += this.getPageSize();
				hash *= 37;
				hash += 3;
				hash *= 53;
				hash += this.getStationId();
				hash = hash * 29 + this.unknownFields.hashCode();
				this.memoizedHashCode = hash;
				return hash;
			}
		}

		public static GetStationInfoReq parseFrom( ByteBuffer data ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data );
		}

		public static GetStationInfoReq parseFrom( ByteBuffer data, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data, extensionRegistry );
		}

		public static GetStationInfoReq parseFrom( ByteString data ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data );
		}

		public static GetStationInfoReq parseFrom( ByteString data, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data, extensionRegistry );
		}

		public static GetStationInfoReq parseFrom( byte[] data ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data );
		}

		public static GetStationInfoReq parseFrom( byte[] data, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom( data, extensionRegistry );
		}

		public static GetStationInfoReq parseFrom( InputStream input ) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException( PARSER, input );
		}

		public static GetStationInfoReq parseFrom( InputStream input, ExtensionRegistryLite extensionRegistry ) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException( PARSER, input, extensionRegistry );
		}

		public static GetStationInfoReq parseDelimitedFrom( InputStream input ) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException( PARSER, input );
		}

		public static GetStationInfoReq parseDelimitedFrom( InputStream input, ExtensionRegistryLite extensionRegistry ) throws IOException
		{
			return GeneratedMessageV3.parseDelimitedWithIOException( PARSER, input, extensionRegistry );
		}

		public static GetStationInfoReq parseFrom( CodedInputStream input ) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException( PARSER, input );
		}

		public static GetStationInfoReq parseFrom( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws IOException
		{
			return GeneratedMessageV3.parseWithIOException( PARSER, input, extensionRegistry );
		}

		@Override
		public GetStationInfoReq.Builder newBuilderForType()
		{
			return newBuilder();
		}

		public static GetStationInfoReq.Builder newBuilder()
		{
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static GetStationInfoReq.Builder newBuilder(final GetStationInfoReq prototype )
		{
			return DEFAULT_INSTANCE.toBuilder().mergeFrom( prototype );
		}

		@Override
		public GetStationInfoReq.Builder toBuilder()
		{
			return this == DEFAULT_INSTANCE ? new GetStationInfoReq.Builder() : (new GetStationInfoReq.Builder()).mergeFrom( this );
		}

		@Override
		protected GetStationInfoReq.Builder newBuilderForType( GeneratedMessageV3.BuilderParent parent )
		{
			GetStationInfoReq.Builder builder = new GetStationInfoReq.Builder( parent );
			return builder;
		}

		public static GetStationInfoReq getDefaultInstance()
		{
			return DEFAULT_INSTANCE;
		}

		public static Parser<GetStationInfoReq> parser()
		{
			return PARSER;
		}

		@Override
		public Parser<GetStationInfoReq> getParserForType()
		{
			return PARSER;
		}

		@Override
		public GetStationInfoReq getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		static
		{
			DEFAULT_INSTANCE = new GetStationInfoReq();
			PARSER = new AbstractParser<GetStationInfoReq>()
			{
				public GetStationInfoReq parsePartialFrom( CodedInputStream input, ExtensionRegistryLite extensionRegistry ) throws InvalidProtocolBufferException
				{
					return new GetStationInfoReq( input, extensionRegistry );
				}
			};
		}

		public static final class Builder extends GeneratedMessageV3.Builder<GetStationInfoReq.Builder> implements GetStationInfoReqProto.GetStationInfoReqOrBuilder
		{
			private int page_;
			private int pageSize_;
			private int stationId_;

			public static final Descriptors.Descriptor getDescriptor()
			{
				return internal_static_com_draritra_message_action_GetStationInfoReq_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
			{
				return internal_static_com_draritra_message_action_GetStationInfoReq_fieldAccessorTable.ensureFieldAccessorsInitialized( GetStationInfoReq.class, Builder.class );
			}

			private Builder()
			{
				this.maybeForceBuilderInitialization();
			}

			private Builder( GeneratedMessageV3.BuilderParent parent )
			{
				super( parent );
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization()
			{
				boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
			}

			@Override
			public GetStationInfoReq.Builder clear()
			{
				super.clear();
				this.page_ = 0;
				this.pageSize_ = 0;
				this.stationId_ = 0;
				return this;
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType()
			{
				return internal_static_com_draritra_message_action_GetStationInfoReq_descriptor;
			}

			@Override
			public GetStationInfoReq getDefaultInstanceForType()
			{
				return GetStationInfoReq.getDefaultInstance();
			}

			@Override
			public GetStationInfoReq build()
			{
				GetStationInfoReq result = this.buildPartial();
				if( !result.isInitialized() )
				{
					throw newUninitializedMessageException( result );
				}
				else
				{
					return result;
				}
			}

			@Override
			public GetStationInfoReq buildPartial()
			{
				GetStationInfoReq result = new GetStationInfoReq( this );
				result.page_ = this.page_;
				result.pageSize_ = this.pageSize_;
				result.stationId_ = this.stationId_;
				this.onBuilt();
				return result;
			}

			@Override
			public GetStationInfoReq.Builder clone()
			{
				return super.clone();
			}

			@Override
			public GetStationInfoReq.Builder setField( final Descriptors.FieldDescriptor field, final Object value )
			{
				return super.setField( field, value );
			}

			@Override
			public GetStationInfoReq.Builder clearField( final Descriptors.FieldDescriptor field )
			{
				return super.clearField( field );
			}

			@Override
			public GetStationInfoReq.Builder clearOneof( final Descriptors.OneofDescriptor oneof )
			{
				return super.clearOneof( oneof );
			}

			@Override
			public GetStationInfoReq.Builder setRepeatedField( final Descriptors.FieldDescriptor field, final int index, final Object value )
			{
				return super.setRepeatedField( field, index, value );
			}

			@Override
			public GetStationInfoReq.Builder addRepeatedField( final Descriptors.FieldDescriptor field, final Object value )
			{
				return super.addRepeatedField( field, value );
			}

			@Override
			public GetStationInfoReq.Builder mergeFrom( final Message other )
			{
				return other instanceof GetStationInfoReq ? this.mergeFrom( (GetStationInfoReq)other ) : super.mergeFrom( other );
			}

			public GetStationInfoReq.Builder mergeFrom( GetStationInfoReq other )
			{
				if( other == GetStationInfoReq.getDefaultInstance() )
				{
					return this;
				}
				else
				{
					if( other.getPage() != 0 )
					{
						this.setPage( other.getPage() );
					}

					if( other.getPageSize() != 0 )
					{
						this.setPageSize( other.getPageSize() );
					}

					if( other.getStationId() != 0 )
					{
						this.setStationId( other.getStationId() );
					}

					this.mergeUnknownFields( other.unknownFields );
					this.onChanged();
					return this;
				}
			}

			@Override
			public final boolean isInitialized()
			{
				return true;
			}

			@Override
			public GetStationInfoReq.Builder mergeFrom( final CodedInputStream input, final ExtensionRegistryLite extensionRegistry )
			{
				try
				{
					GetStationInfoReq parsedMessage = null;

					try
					{
						parsedMessage = GetStationInfoReq.PARSER.parsePartialFrom( input, extensionRegistry );
					}
					catch( InvalidProtocolBufferException e )
					{
						parsedMessage = (GetStationInfoReq)e.getUnfinishedMessage();
						throw e.unwrapIOException();
					}
					finally
					{
						if( parsedMessage != null )
						{
							this.mergeFrom( parsedMessage );
						}

					}

					return this;
				}
				catch( Throwable t )
				{
					throw sneakyThrow( t );
				}
			}

			@Override
			public int getPage()
			{
				return this.page_;
			}

			public GetStationInfoReq.Builder setPage( int value )
			{
				this.page_ = value;
				this.onChanged();
				return this;
			}

			public GetStationInfoReq.Builder clearPage()
			{
				this.page_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public int getPageSize()
			{
				return this.pageSize_;
			}

			public GetStationInfoReq.Builder setPageSize( int value )
			{
				this.pageSize_ = value;
				this.onChanged();
				return this;
			}

			public GetStationInfoReq.Builder clearPageSize()
			{
				this.pageSize_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public int getStationId()
			{
				return this.stationId_;
			}

			public GetStationInfoReq.Builder setStationId( int value )
			{
				this.stationId_ = value;
				this.onChanged();
				return this;
			}

			public GetStationInfoReq.Builder clearStationId()
			{
				this.stationId_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public final GetStationInfoReq.Builder setUnknownFields( final UnknownFieldSet fields )
			{
				return super.setUnknownFieldsProto3( fields );
			}

			@Override
			public final GetStationInfoReq.Builder mergeUnknownFields( final UnknownFieldSet fields )
			{
				return super.mergeUnknownFields( fields );
			}

			// Rethrows a checked exception without declaring it.
			@SuppressWarnings( "unchecked" )
			private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
			{
				throw (T)thrown;
			}
		}
	}

	private static Descriptors.FileDescriptor descriptor;
	private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetStationInfoReq_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetStationInfoReq_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	public static void registerAllExtensions( ExtensionRegistryLite registry )
	{
	}

	static
	{
		String[] descriptorData = new String[] { "\n\u001eaction/GetStationInfoReq.proto\u0012\u001acom.bitaxon.message.action\"F\n\u0011GetStationInfoReq\u0012\f\n\u0004page\u0018\u0001 \u0001(\u0005\u0012\u0010\n\bpageSize\u0018\u0002 \u0001(\u0005\u0012\u0011\n\tstationId\u0018\u0003 \u0001(\u0005B\u0018B\u0016GetStationInfoReqProtob\u0006proto3" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors( Descriptors.FileDescriptor fileDescriptor )
			{
				GetStationInfoReqProto.descriptor = fileDescriptor;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom( descriptorData, new Descriptors.FileDescriptor[0], assigner );
		internal_static_com_draritra_message_action_GetStationInfoReq_descriptor = getDescriptor().getMessageTypes().get( 0 );
		internal_static_com_draritra_message_action_GetStationInfoReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable( internal_static_com_draritra_message_action_GetStationInfoReq_descriptor, new String[] { "Page", "PageSize", "StationId" } );
	}
}
