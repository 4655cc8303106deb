/*
 * Groups the room protocol enums, each pairing a constant with an int code and printing its name
 * in lower case. Name lookups upper-case the input before calling Enum.valueOf, and the fromVal
 * lookups fall back to UNKNOWN.
 */
package com.alipay.mobile.artvccore.biz.protocol.enums;

public interface RoomEnums {
	
	enum AppPresent {
		FRONT_GROUND(0), BACK_GROUND(1),  OFF_LINE(2);

		private int val;

		private AppPresent(int val) {
			this.val = val;
		}
		
		public static AppPresent fromCanonicalForm(String str) {
			// Upper-casing lets toString output such as back_ground round-trip; unknown names
			// throw IllegalArgumentException and null throws NullPointerException.
			return Enum.valueOf(AppPresent.class, str.toUpperCase());
		}

		public int getVal() {
			return this.val;
		}

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	
	enum ZrtcResultCode {
		USER_NOT_LOGIN(-1), REQ_PARAM_ILLEGAL(-2),
		ROOM_NOT_FOUND(-3), ROOM_USER_NOT_FOUND(-4), SUCCESS(0);

		private int retCode;

		private ZrtcResultCode(int retCode) {
			this.retCode = retCode;
		}

		public int getRetCode() {
			return this.retCode;
		}
		
		public static ZrtcResultCode fromCanonicalForm(String str) {
			return Enum.valueOf(ZrtcResultCode.class, str.toUpperCase());
		}

		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}
	
	enum CallType {
		DoubleType(1), MultiType(2), UNKNOWN(-1);

		private int val;

		private CallType(int val) {
			this.val = val;
		}
		
		/**
		 * Null or an unmatched code gives UNKNOWN; for example, 2 gives MultiType and 3 gives
		 * UNKNOWN. The Integer is unboxed for each comparison.
		 */
		public static CallType fromVal(Integer val) {
			if (null != val) {
				for (CallType item : CallType.values()) {
					if (item.val == val) {
						return item;
					}
				}
				return CallType.UNKNOWN;
			} else {
				return CallType.UNKNOWN;
			}
		}
		
		public static CallType fromCanonicalForm(String str) {
			// The constants are mixed case, so this case-insensitive loop is what finds them:
			// doubletype matches DoubleType, which Enum.valueOf on DOUBLETYPE would not.
			for (CallType item : CallType.values()) {
				if (item.name().equalsIgnoreCase(str)) {
					return item;
				}
			}
			// This line is reached only when no name matched, so it throws
			// IllegalArgumentException, or NullPointerException for null input.
			return Enum.valueOf(CallType.class, str.toUpperCase());
		}

		public int getVal() {
			return this.val;
		}

		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}
	
	enum MediaType {
		ONLY_VOICE(1), VIDEO(2), UNKNOWN(-1);

		private int val;

		private MediaType(int val) {
			this.val = val;
		}
		
		/**
		 * This works the same way as CallType.fromVal: 1 gives ONLY_VOICE, while null or 5 gives
		 * UNKNOWN.
		 */
		public static MediaType fromVal(Integer val) {
			if (null != val) {
				for (MediaType item : MediaType.values()) {
					if (item.val == val) {
						return item;
					}
				}
				return MediaType.UNKNOWN;
			} else {
				return MediaType.UNKNOWN;
			}
		}
		
		public static MediaType fromCanonicalForm(String str) {
			return Enum.valueOf(MediaType.class, str.toUpperCase());
		}

		public int getVal() {
			return this.val;
		}

		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}
	
	enum ReplyType {
		/**
		 * fromVal(127) and any unmatched code both give UNKNOWN.
		 */
		ACCEPT(1), REFUSE(2), UNKNOWN(127);

		private int val;

		private ReplyType(int val) {
			this.val = val;
		}
		
		public static ReplyType fromVal(Integer val) {
			if (null != val) {
				for (ReplyType item : ReplyType.values()) {
					if (item.val == val) {
						return item;
					}
				}
				return ReplyType.UNKNOWN;
			} else {
				return ReplyType.UNKNOWN;
			}
		}

		public static ReplyType fromCanonicalForm(String str) {
			return Enum.valueOf(ReplyType.class, str.toUpperCase());
		}

		public int getVal() {
			return this.val;
		}

		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}
}
