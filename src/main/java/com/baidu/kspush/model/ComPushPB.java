/*
 * Protocol buffer nano message classes for the push channel. ComPushMsg carries a repeated list of
 * ComPushMsgItem entries, each holding an appkey, a numeric pushid and a data string. ComRespMsg
 * carries an appkey and a pushid, and OfflineMsg carries an appkey and an optional bduss string.
 * Every class follows the same cycle: the constructor calls clear() to set defaults and invalidate
 * cachedSize, writeTo and computeSerializedSize must emit and count exactly the same fields in the
 * same order, and mergeFrom loops over wire tags until the input ends, skipping tags it does not
 * know.
 */
package com.baidu.kspush.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ComPushPB {

    /**
     * Envelope holding a batch of push items under field number 4; an empty batch adds no bytes of
     * its own beyond what the base class writes.
     */
    public final static class ComPushMsg extends MessageNano {

        /**
         * Shared zero-length array, created on first use and published through the volatile field
         * so other threads see it fully built.
         */
        private static volatile ComPushMsg[] _emptyArray;

        public static ComPushMsg[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The second null check inside the library-wide lock keeps two racing threads from
                // each allocating an array.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ComPushMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        // repeated ComPushMsgItem msglist = 4;
        public ComPushMsgItem[] msglist;

        public ComPushMsg() {
            clear();
        }

        /**
         * Resets to a state with no items; setting cachedSize to -1 makes the next size query
         * recompute instead of reusing a stale length.
         */
        public ComPushMsg clear() {
            msglist = ComPushMsgItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Null entries inside msglist are skipped, so the wire output can hold fewer items
            // than the array length.
            if (this.msglist != null && this.msglist.length > 0) {
                for (int i = 0; i < this.msglist.length; i++) {
                    ComPushMsgItem element = this.msglist[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must stay in step with writeTo: any element skipped there is skipped here, otherwise
            // a buffer sized from this value would not match the bytes written.
            int size = super.computeSerializedSize();
            if (this.msglist != null && this.msglist.length > 0) {
                for (int i = 0; i < this.msglist.length; i++) {
                    ComPushMsgItem element = this.msglist[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(4, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ComPushMsg mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                // A tag packs field number and wire type as (field << 3) | type; readTag returns 0
                // when the input is exhausted, which ends parsing.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognized fields are skipped so fields unknown to this class do not stop
                    // parsing; parseUnknownField returns false on an end-group tag, which also
                    // ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 34 is field 4 with wire type 2 (4 << 3 | 2), a length-delimited embedded
                // ComPushMsgItem.
                case 34: {
                    // Counts how many tag-34 entries follow back to back, starting with the one
                    // just read, so the array grows once for the whole run instead of once per
                    // item.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 34);
                    // Items already parsed are kept and the new run is appended after them. For
                    // example, 2 existing items and a run of 3 give an array of 5, with indices 2
                    // to 4 filled below.
                    int i = this.msglist == null ? 0
                            : this.msglist.length;
                    ComPushMsgItem[] newArray = new ComPushMsgItem[i
                            + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.msglist, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ComPushMsgItem();
                        input.readMessage(newArray[i]);
                        // Consumes the tag 34 that begins the next item of the counted run.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new ComPushMsgItem();
                    // The tag after the final item is left for the outer loop's readTag, which
                    // decides whether parsing continues or ends.
                    input.readMessage(newArray[i]);
                    // The field is replaced only here, so an exception while reading the run
                    // leaves the previous list in place.
                    this.msglist = newArray;
                    break;
                }
                }
            }
        }

        /**
         * Parses a complete byte array as one message; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static ComPushMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ComPushMsg(), data);
        }

        /**
         * Reads from an existing stream until it ends or an end-group tag appears.
         */
        public static ComPushMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ComPushMsg().mergeFrom(input);
        }
    }

    /**
     * One pushed payload: appkey in field 1, pushid in field 2 as an unsigned 64-bit varint, and
     * the data string in field 3.
     */
    public final static class ComPushMsgItem extends MessageNano {
        private static volatile ComPushMsgItem[] _emptyArray;

        public static ComPushMsgItem[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ComPushMsgItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        // string appkey = 1;
        public String appkey;

        // uint64 pushid = 2;
        public long pushid;

        // string data = 3;
        public String data;

        public ComPushMsgItem() {
            clear();
        }

        /**
         * Empty strings and 0 are the defaults, and also what a field absent from the input keeps
         * after mergeFrom.
         */
        public ComPushMsgItem clear() {
            appkey = "";
            pushid = 0L;
            data = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // All three fields are written even when they hold their defaults, so an empty item
            // still takes bytes on the wire.
            output.writeString(1, this.appkey);
            output.writeUInt64(2, this.pushid);
            output.writeString(3, this.data);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sizes match writeTo field for field; a cleared item counts 2 bytes per field (one
            // tag byte plus one byte of length or value), 6 in total.
            size += CodedOutputByteBufferNano.computeStringSize(1,
                    this.appkey);
            size += CodedOutputByteBufferNano.computeUInt64Size(2,
                    this.pushid);
            size += CodedOutputByteBufferNano.computeStringSize(3,
                    this.data);
            return size;
        }

        @Override
        public ComPushMsgItem mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 10, 16 and 26 are fields 1, 2 and 3 as (field << 3) | type: the strings use wire
                // type 2 and the varint pushid uses type 0. A field seen more than once keeps its
                // last value.
                case 10: {
                    this.appkey = input.readString();
                    break;
                }
                case 16: {
                    // readUInt64 returns the raw 64 bits in a signed long, so values above
                    // Long.MAX_VALUE appear negative here.
                    this.pushid = input.readUInt64();
                    break;
                }
                case 26: {
                    this.data = input.readString();
                    break;
                }
                }
            }
        }

        public static ComPushMsgItem parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ComPushMsgItem(), data);
        }

        public static ComPushMsgItem parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ComPushMsgItem().mergeFrom(input);
        }
    }

    /**
     * Reply carrying an appkey and pushid under field numbers 5 and 6, not 1 and 2 as in
     * ComPushMsgItem, so the two messages do not read each other's fields.
     */
    public final static class ComRespMsg extends MessageNano {

        private static volatile ComRespMsg[] _emptyArray;

        public static ComRespMsg[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ComRespMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        // string appkey = 5;
        public String appkey;

        // uint64 pushid = 6;
        public long pushid;

        public ComRespMsg() {
            clear();
        }

        public ComRespMsg clear() {
            appkey = "";
            pushid = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Both fields are written unconditionally, defaults included.
            output.writeString(5, this.appkey);
            output.writeUInt64(6, this.pushid);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(5,
                    this.appkey);
            size += CodedOutputByteBufferNano.computeUInt64Size(6,
                    this.pushid);
            return size;
        }

        @Override
        public ComRespMsg mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 42 is field 5 with wire type 2 and 48 is field 6 with wire type 0; a field seen
                // more than once keeps its last value.
                case 42: {
                    this.appkey = input.readString();
                    break;
                }
                case 48: {
                    this.pushid = input.readUInt64();
                    break;
                }
                }
            }
        }

        public static ComRespMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ComRespMsg(), data);
        }

        public static ComRespMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ComRespMsg().mergeFrom(input);
        }
    }

    /**
     * Message with an appkey in field 7 and a bduss string in field 8; of the classes here, it is
     * the only one whose fields are not all written unconditionally.
     */
    public final static class OfflineMsg extends MessageNano {

        private static volatile OfflineMsg[] _emptyArray;

        public static OfflineMsg[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OfflineMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        // string appkey = 7;
        public String appkey;

        // string bduss = 8;
        public String bduss;

        public OfflineMsg() {
            clear();
        }

        public OfflineMsg clear() {
            appkey = "";
            bduss = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeString(7, this.appkey);
            // bduss is written only when non-empty, so a reader gets the empty default back either
            // way, while appkey above is always written.
            if (!this.bduss.equals("")) {
                output.writeString(8, this.bduss);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeStringSize(7,
                    this.appkey);
            // Mirrors the bduss condition in writeTo so the computed size matches the bytes
            // produced.
            if (!this.bduss.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8,
                        this.bduss);
            }
            return size;
        }

        @Override
        public OfflineMsg mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 58 is field 7 and 66 is field 8, both wire type 2.
                case 58: {
                    this.appkey = input.readString();
                    break;
                }
                case 66: {
                    this.bduss = input.readString();
                    break;
                }
                }
            }
        }

        public static OfflineMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OfflineMsg(), data);
        }

        public static OfflineMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new OfflineMsg().mergeFrom(input);
        }
    }
}
