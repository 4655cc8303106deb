/*
 * Decodes a MessagePack-style byte stream into plain Java values. Integers come back as Integer,
 * Long, Short or Byte, floats as Float or Double, raw data as byte[], arrays as Object[], and maps
 * as HashMap. The extra 0xc1 tag becomes a Date, and nil becomes null. getNextValue reads one tag
 * byte, getNextType classifies it, and a per-type reader consumes the payload, recursing through
 * getNextValue for array elements and map entries. All reads draw from the one DataReader given to
 * the constructor.
 */
package com.selrovel.idl;

import com.alibaba.wukong.auth.DataReader;
import com.alibaba.wukong.auth.MessageType;
import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageReader {
	private static final int RAW_CHUNK_SIZE = 8192;

	private final DataReader in;

	public MessageReader(DataReader in) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.in = in;
	}

	/**
	 * Returns null for any byte other than the false and true tags.
	 */
	protected Boolean readBoolean(int bite) {
		if ((bite & 0xff) == 0xc2) {
			return Boolean.FALSE;
		} else if ((bite & 0xff) == 0xc3) {
			return Boolean.TRUE;
		} else
			return null;
	}

	public boolean hasMore() {
		return this.in.hasMore();
	}
	
	public Object getNextValue() throws IOException {
		Object value = null;
		if (hasMore()) {
			// in.readByte yields a signed byte, so tags of 0x80 and above arrive negative, e.g.
			// 0xca as -54; that is why tag tests mask with 0xff.
			int bite = in.readByte();
			MessageType mt = getNextType(bite);
			// A nil tag has no case here, so it leaves value null, as does an exhausted stream.
			switch (mt) {
			case DATE:
				value = readDate(bite);
				break;
			case BOOLEAN:
				value = readBoolean(bite);
				break;
			case INTEGER:
				value = readInteger(bite);
				break;
			case FLOAT:
				value = readFloat(bite);
				break;
			case ARRAY:
				value = readArray(bite);
				break;
			case MAP:
				value = readMap(bite);
				break;
			case RAW:
				value = readRaw(bite);
				break;
			}
		}
		return value;
	}
	
	private int readShortCount() throws IOException {
        int count = readShort();
        // The 16-bit count is unsigned, e.g. 0xffff read as short -1 becomes 65535.
        if (count < 0) {
            count += 65536;
        }
        return count;
    }
    
    private int readIntCount() throws IOException {
        int count = readInt();
        // Counts of 2^31 or more read as negative and are refused rather than wrapped.
        if (count < 0) {
            throw new IOException("Invalid count: " + count);
        }
        return count;
    }
    
	private Object readRaw(int bite) throws IOException {
		int count;
        
        // Short raw lengths sit in the tag, e.g. 0xa5 means five bytes; 0xda and 0xdb carry 16-
        // and 32-bit lengths.
        if ((bite & 0xe0) == 0xa0) {
            count = bite & 0x1f;
        } else {
	        if ((bite & 0xff) == 0xda) {
	            count = readShortCount();
	        } else if ((bite & 0xff) == 0xdb) {
	            count = readIntCount();
	        } else {
	            throw new IOException("Invalid Array count: " + bite);
	        }
        }
        
        byte[] array;
        
        if (count == 0) {
            array = new byte[0];
        } else if (count <= RAW_CHUNK_SIZE) {
            array = new byte[count];
            in.read(array, 0, count);
        } else {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(RAW_CHUNK_SIZE);
            byte[] chunk = new byte[RAW_CHUNK_SIZE];
            int remaining = count;
            while (remaining > 0) {
                if (!hasMore()) {
                    throw new IOException("Unexpected end of raw data");
                }
                int n = Math.min(remaining, chunk.length);
                in.read(chunk, 0, n);
                buffer.write(chunk, 0, n);
                remaining -= n;
            }
            array = buffer.toByteArray();
        }
        return array;
	}

	
	private byte readByte() throws IOException{
	    byte b = in.readByte();
	    in.advance();
	    return b;
	}
    
	private short readShort() throws IOException{
	    short s = in.getShort();
	    in.advance();
	    return s;
	}
    
    private int readInt() throws IOException{
        int i = in.getInt();
        in.advance();
        return i;
    }
    
    private long readLong() throws IOException{
        long l = in.getLong();
        in.advance();
        return l;
    }
    
    private float readFloat() throws IOException{
        float f = in.getFloat();
        in.advance();
        return f;
    }
    
    private double readDouble() throws IOException{
        double d = in.getDouble();
        in.advance();
        return d;
    }
    
	private Object readMap(int bite) throws IOException {
		Object value;
        int count;
		// Fixed maps keep up to 15 entries in the low nibble, e.g. 0x83 is three; each entry is
		// read as a key value followed by its value.
		if ((bite & 0xf0) == 0x80) {
            count = bite & 0xf;
        } else {
	        if ((bite & 0xff) == 0xde) {
	            count = readShortCount();
	        } else if ((bite & 0xff) == 0xdf) {
	            count = readIntCount();
	        } else {
	            throw new IOException("Invalid Array count: " + bite);
	        }
		}
         Map<Object, Object> map = new HashMap<Object, Object> ();
        value = map;
        for (int i=0; i<count; i++) {
        	if (!hasMore()) {
        		throw new IOException("Unexpected end of map");
        	}
        	Object key = getNextValue();
        	Object v = getNextValue();
            map.put(key, v);
        }
        return value;
	}

	private Object readArray(int bite) throws IOException {
		Object value;
        int count;
		// Fixed arrays keep their length in the low nibble, e.g. 0x92 holds two elements; the
		// result is Object[], the shape Converter expects.
		if ((bite & 0xf0) == 0x90) {
            count = bite & 0xf;
        } else {
	        if ((bite & 0xff) == 0xdc) {
	            count = readShortCount();
	        } else if ((bite & 0xff) == 0xdd) {
	            count = readIntCount();
	        } else {
	            throw new IOException("Invalid Array count: " + bite);
	        }
		}
        List<Object> list = new ArrayList<Object>();
        for (int i=0; i<count; i++) {
            if (!hasMore()) {
                throw new IOException("Unexpected end of array");
            }
            list.add(getNextValue());
        }
        value = list.toArray();
        return value;
	}

	private Object readFloat(int bite) throws IOException {
		Number value;
		switch (bite & 0xff) {
		case 0xca:
			value = readFloat();
			break;
		case 0xcb:
			value = readDouble();
			break;
		default:
			throw new IOException("Invalid Float: " + bite);
		}
		return value;
	}

	private Object readInteger(int bite) throws IOException {
		Number value;
		// Positive fixints 0 to 127 and negative fixints, which the signed tag already gives as
		// -32 to -1, are the value itself with no payload.
		if ((bite & 0x80) == 0) {
			value = bite;
		} else {
			if ((bite & 0xe0) == 0xe0) {
				value = bite;
			} else {
				switch (bite & 0xff) {
				case 0xcc:
					int ubyte = readByte();
					// The unsigned 8-, 16- and 32-bit forms add 2^8, 2^16 or 2^32 to a negative
					// signed read, e.g. 0xffffffff gives -1 + 4294967296 = 4294967295 as a Long.
					if (ubyte < 0) {
						value = ubyte + 256;
					} else {
						value = (byte) ubyte;
					}
					break;
				case 0xcd:
					short ushort = readShort();
					if (ushort < 0) {
						value = ushort + 65536;
					} else {
						value = ushort;
					}
					break;
				case 0xce:
					int uint = readInt();
					if (uint < 0) {
						value = uint + 4294967296l;
					} else {
						value = uint;
					}
					break;
				case 0xcf:
					value = readLong();
					break;
				case 0xd0:
					value = readByte();
					break;
				case 0xd1:
					value = readShort();
					break;
				case 0xd2:
					value = readInt();
					break;
				case 0xd3:
					value = readLong();
					break;
				default:
					throw new IOException("Invalid byte: " + bite);
				}
			}
		}
		return value;
	}

	private Object readDate(int bite) throws IOException {
		Object value;
		// The 0xc1 tag is followed by a long taken as milliseconds since the epoch.
		long ulong = readLong();
		value = new java.util.Date(ulong);
		return value;
	}
	
	public MessageType getNextType(int bite) throws IOException {
		MessageType type;
		// Prefix ranges come first: 0x00–0x7f and 0xe0–0xff are fixints, 0xa0–0xbf raw, 0x90–0x9f
		// arrays and 0x80–0x8f maps; the remaining tags are matched one by one, and unlisted ones
		// such as 0xc4 throw.
		if ((bite & 0x80) == 0) {
			type = MessageType.INTEGER;
		} else {
			if ((bite & 0xe0) == 0xe0) {
				type = MessageType.INTEGER;
			} else if ((bite & 0xe0) == 0xa0) {
				type = MessageType.RAW;
			} else if ((bite & 0xf0) == 0x90) {
				type = MessageType.ARRAY;
			} else if ((bite & 0xf0) == 0x80) {
				type = MessageType.MAP;
			} else {
				switch (bite & 0xff) {
				case 0xc0:
					type = MessageType.NIL;
					break;
				case 0xc2:
				case 0xc3:
					type = MessageType.BOOLEAN;
					break;
				case 0xca:
				case 0xcb:
					type = MessageType.FLOAT;
					break;
				case 0xcc:
				case 0xcd:
				case 0xce:
				case 0xcf:
				case 0xd0:
				case 0xd1:
				case 0xd2:
				case 0xd3:
					type = MessageType.INTEGER;
					break;
				case 0xc1:
					type = MessageType.DATE;
					break;
				case 0xda:
				case 0xdb:
					type = MessageType.RAW;
					break;
				case 0xdc:
				case 0xdd:
					type = MessageType.ARRAY;
					break;
				case 0xde:
				case 0xdf:
					type = MessageType.MAP;
					break;
				default:
					throw new IOException("Invalid byte: " + bite);
				}
			}
		}
		return type;
	}
}
