/*
 * Defines numeric upload error codes and one EStatus per code pairing it with a reason string.
 * EStatus instances register themselves by code in a shared static map as they are constructed,
 * and valueOf maps a received code back to its status object. The Code interface holds the raw
 * numbers, while the EStatus constants wrap them with text.
 */
package com.selrovel.protocol.upload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public interface ErrorMsg {
	public interface Code {
		/**
		 * File not found
		 */
		int FILE_NOT_FOUND        = 40001;

		/**
         * File size is zero
         */
		int FILE_SIZE_ZERO        = 40002;
		
		/**
         * Upload parameter is empty
         */
		int UPLOAD_PARAMETER_EMPTY = 40003;
		
		/**
         * Upload timeout
         */
		int UPLOAD_TIMEOUT         = 40005;
		
		/**
         * Network error
         */
		int LWP_NETWORK_ERROR      = 40006;
		
		/**
         * Upload server error
         */
		int UPLOAD_SERVER_ERROR    = 40007;
		
		/**
         * File check sum not match
         */
		int CHECKSUM_NOT_MATCH     = 40008;
		
		/**
         * Client interrupt upload
         */
		int CLIENT_INTERRUPT       = 40009;
		
		/**
         * File read error
         */
		int FILE_READ_ERROR        = 40010;
		
		/**
         * Unsupport file format
         */
		int UNSUPPORT_FILE_FORMAT  = 40011;
		
		/**
         * Unknown error
         */
		int UNKNOWN_ERROR          = 40020;
	}
	
	/**
	 * Each constant is an anonymous subclass whose constructor registers it in ALL while ErrorMsg
	 * initializes, which is what lets valueOf find it by code.
	 */
	public static final EStatus FILE_NOT_FOUND = new EStatus(Code.FILE_NOT_FOUND, "File not found") {};
	public static final EStatus FILE_SIZE_ZERO = new EStatus(Code.FILE_SIZE_ZERO, "File size zero") {};
    public static final EStatus UPLOAD_PARAMETER_EMPTY = new EStatus(Code.UPLOAD_PARAMETER_EMPTY, "Upload parameter empty") {};
    public static final EStatus UPLOAD_TIMEOUT = new EStatus(Code.UPLOAD_TIMEOUT, "Upload timeout") {};
    public static final EStatus LWP_NETWORK_ERROR = new EStatus(Code.LWP_NETWORK_ERROR, "LWP protocol network error") {};
    public static final EStatus UPLOAD_SERVER_ERROR = new EStatus(Code.UPLOAD_SERVER_ERROR, "Upload server error") {};
    public static final EStatus CHECKSUM_NOT_MATCH = new EStatus(Code.CHECKSUM_NOT_MATCH, "File checksum not match") {};
    public static final EStatus CLIENT_INTERRUPT = new EStatus(Code.CLIENT_INTERRUPT, "Client interrupt upload") {};
    public static final EStatus FILE_READ_ERROR = new EStatus(Code.FILE_READ_ERROR, "File read error") {};
    public static final EStatus UNSUPPORT_FILE_FORMAT = new EStatus(Code.UNSUPPORT_FILE_FORMAT, "Unsupport file error") {};
    public static final EStatus UNKNOWN_ERROR = new EStatus(Code.UNKNOWN_ERROR, "Unknown error") {};
    /**
	 * Commands Status
	 */
	abstract class EStatus {
        private final int code;
        private final String reason;
        
        /**
         * Registry from code to status; constructing another EStatus with an existing code
         * replaces the earlier entry.
         */
        private static final Map<Integer, EStatus> ALL = new HashMap<Integer, EStatus>();

        public static EStatus valueOf(int status) {
            // Reading a constant makes sure ErrorMsg has created and registered its statuses.
            EStatus loaded = UNKNOWN_ERROR;
            synchronized (ALL) {
                // Returns null for a code with no registered status, e.g. valueOf(40004).
                return ALL.get(status);
            }
        }

        protected EStatus(int code, String reason) {
            // Guarded by the same lock as valueOf, so a lookup never sees the map mid-update.
            synchronized (ALL) {
                this.code = code;
                this.reason = reason;
                ALL.put(this.code, this);
            }
        }

        public int code() {
            return this.code;
        }

        public String reason() {
            return reason;
        }

        @Override
        public String toString() {
            // Gives only the numeric code, e.g. "40001"; reason() holds the text.
            return String.valueOf(code);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // Because each constant is its own anonymous class, two instances created by separate
            // expressions are unequal even with the same code and reason.
            if (o == null || getClass() != o.getClass())
                return false;

            EStatus eStatus = (EStatus) o;

            if (code != eStatus.code)
                return false;
            if (!reason.equals(eStatus.reason))
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes code and reason together, the same fields equals compares.
            return Arrays.hashCode(new Object[] { code, reason });
        }
    }
}
