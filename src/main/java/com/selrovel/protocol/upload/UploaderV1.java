/*
 * Uploads a local file to a server in fragments through a prepare, fragment, commit and abort
 * request exchange. uploadFile checks the UploaderExtra, builds an uploader, registers the file
 * path in the static uploaders map, wraps the caller's listener and calls prepare. The prepare
 * reply stores the task id, fragment size, index and server ip. It then either watches a
 * still-growing file with a FileObserver or starts a chain in which each OK fragment reply sends
 * the next fragment and finally the commit. The volatile fields upId, upIdx, upFrag and uip carry
 * progress between these asynchronous replies, and getExtra copies them out so a later uploadFile
 * call can resume.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

public class UploaderV1 {

	/**
	 * UP_REQUEST carries the semicolon-joined task id, index, media type and flags; UP_RESPONSE is
	 * parsed by UploadTools.parseResponse; UP_IP holds the server ip as a decimal long.
	 */
	static String UP_REQUEST = "up-req";
	static String UP_RESPONSE = "up-resp";
	static String UP_IP = "uip";

	/**
	 * Request names for the prepare, fragment, abort and commit steps; interrupt is the only
	 * sender of the abort request.
	 */
	private static final String UPLOAD_BEGIN = "/up/pre";
	private static final String UPLOAD_EXECUTE = "/up/frag";
	private static final String UPLOAD_ROLLBACK = "/up/abt";
	private static final String UPLOAD_COMMIT = "/up/ci";

	/**
	 * Marks that no prepare reply has stored a task id yet; interrupt returns early while upId
	 * equals it.
	 */
	private static final String UPLOAD_START_ID = "-1";
	
	/**
	 * Key under which interrupt's reply stores the current upId in resMapping.
	 */
	private static final String UPLOAD_ID = "upId";
	
	/**
	 * 小尺寸缩略图
	 */
	public static final String THUMB = "up-thumb";
	/**
	 * 高清图
	 */
	public static final String HD = "up-hd";
	/**
	 * 原图
	 */
	public static final String URI = "up-uri";
	/**
	 * 媒体ID
	 */
	public static final String MEDIA_ID = "up-media";

	static Logger logger = LogManager.getSdkLogger();

	/**
	 * Read by the success log to report how long the upload took.
	 */
	private final long startTime = SystemClock.elapsedRealtime();

	private String uploadUrl = null;

	/**
	 * Built as "a." plus the real extension, so only the extension decides the media type and the
	 * commit's fext value.
	 */
	private String fileName; // 文件名
	File file = null; // 上传的文件
	/**
	 * Refreshed from file.length() by prepare and by each fragment reply, because a streamed file
	 * keeps growing.
	 */
	int fileLength = 0; // 文件的总大小

	private String mimeType = null;
	private MediaType mediaType = null; // 抽取的文件类型, 在每次上传都附带此字段

	private volatile boolean isPrivate = false; // 私有文件
	volatile boolean isStreamming = false; // 流式上传, 文件仍在写入
	/**
	 * Stays false only for a streamed file until commitStreaming; while false, replies neither
	 * chain fragments nor commit.
	 */
	volatile AtomicBoolean canRecursive = new AtomicBoolean(false); // 文件是否已写完, 可连续上传并提交
	private volatile boolean isHd = false;
	private volatile boolean isAvatar = false; // 头像
	private volatile boolean isMediaId = false; // mediaId

	/**
	 * uploadFile may replace this with a saved task id from an earlier attempt.
	 */
	volatile String upId = UPLOAD_START_ID;
	/**
	 * Replaced by setUpFrag from the prepare reply or by a saved value on resume.
	 */
	volatile int upFrag = 100000; // 每帧上传的大小
	/**
	 * The next fragment to send is read at upFrag * upIdx; each server reply supplies the new
	 * value.
	 */
	volatile int upIdx = -1; // 当前分片索引
	volatile long uip; // 服务器ip

	/**
	 * Once set, commit and uploadFragRecursiveIfNeed report CLIENT_INTERRUPT instead of sending
	 * anything.
	 */
	private volatile boolean interrupted = false;

	private boolean wifiOnly = false;
	FileObserver observer = null;
	/**
	 * For streamed files, keeps at most one fragment request in flight; every path that ends a
	 * request resets it to false.
	 */
	AtomicBoolean askingOrNot = new AtomicBoolean(false);
	private final AtomicBoolean preparing = new AtomicBoolean(false); // prepare 已发出, 尚未返回

	/**
	 * Filled by the commit reply with URI, THUMB and HD entries, or by the interrupt reply with
	 * UPLOAD_ID, and passed to onSuccess.
	 */
	final Map<String, String> resMapping = new HashMap<String, String>();

	/**
	 * Must be set before prepare, because prepare's catch block and the fragment listeners call it
	 * directly.
	 */
	OnFileUploadListener uploadCallback = null;

	/**
	 * Paths registered by uploadFile; the wrapped callbacks remove the key, so the caller hears at
	 * most one outcome per registration.
	 */
	static final Map<String, Boolean> uploaders = new ConcurrentHashMap<String, Boolean>();

	/**
	 * Throws IllegalArgumentException when the extension maps to no MediaType; an isVideo upload
	 * starts with canRecursive false until commitStreaming.
	 */
	public UploaderV1(String url, File file, String mimeType, boolean isVideo) {
		this.uploadUrl = url;
		this.file = file;
		this.fileName = "a." + UploadTools.getExtension(this.file.getName());
		this.mediaType = UploadTools.getMediaType(this.fileName);
		if (this.mediaType == null) {
			throw new IllegalArgumentException("Unsupported file: " + this.fileName);
		}
		this.mimeType = mimeType;
		this.isStreamming = isVideo;
		this.canRecursive.set(!this.isStreamming);

	}

	/**
	 * Sends prepare with the current upId and upIdx, which uploadFile may have restored. preparing
	 * stays true until the reply arrives or the send throws, so commitStreaming does not send a
	 * second prepare.
	 */
	public void prepare(final long timeout) {
		Request upRequest = Request.newRequest(UPLOAD_BEGIN);
		StringBuilder buffer = new StringBuilder();
		buffer.append(getUpRequestHead());

		String flags = getFlags(false);
		// getFlags(false) returns "" rather than null, so a non-streamed request still gets a
		// trailing ";".
		buffer.append(flags == null ? "" : ";" + flags);
		upRequest.header(UP_REQUEST, buffer.toString());
		setHead(upRequest);
		if (this.wifiOnly) {
			upRequest.attr(Attributes.WIFI_ONLY).set(true);
		}
		
		try {
			// The int cast holds the exact length only for files shorter than 2^31 bytes.
			this.fileLength = (int) this.file.length();
			preparing.set(true);
			LWP.ask(upRequest, new UploadReply(getFragListener(timeout)) {

				@Override
				public void on(Response response) {
					switch (response.status()) {
					case OK:
						UpResponse upResponse = UploadTools.parseResponse(
								response.header(UP_RESPONSE),
								response.payload());
						UploaderV1.this.upId = upResponse.getTaskId();
						setUpFrag(upResponse.getUpFrag());
						UploaderV1.this.upIdx = upResponse.getUpIdx();
						String ipStr = response.header(UP_IP);
						if (ipStr != null) {
							UploaderV1.this.uip = Long.valueOf(ipStr);
						}
						// Cleared before branching, so a commitStreaming call made after this
						// point goes straight to sending fragments.
						preparing.set(false);
						// An unfinished streamed file is watched for writes; anything else starts
						// the fragment chain at once.
						if (isStreamming
								&& UploaderV1.this.canRecursive.get() == false) {
							uploadStreamFile(timeout,
									UploaderV1.this.file.getAbsolutePath());
						} else {
							uploadFragRecursiveIfNeed(timeout,
									getFragListener(timeout));
						}
						break;
					default:
						preparing.set(false);
						// Non-OK statuses go to UploadReply's own handling with the fragment
						// listener built above.
						super.on(response);
					}
				}
			});
		} catch (Exception e) {
			preparing.set(false);
			uploadCallback.onFailed(getExtra(), ErrorMsg.UNKNOWN_ERROR);
			UploaderV1.logger.error("[upload] prepare occur error", e);
		}
	}

	/**
	 * Aims for about ten fragments, capped at 50000 bytes. For example, a 1,000,000-byte file with
	 * a server size of 50,000 gives 20 > 10, so 100,000, capped to 50,000. A 300,000-byte file
	 * with 20,000 gives 30,000. A server size of 0 makes the division throw ArithmeticException.
	 */
	final void setUpFrag(int upFrag) {
		if (this.file.length() / upFrag > 10) {
			this.upFrag = (int) (this.file.length() / 10);
			if (this.upFrag > 50000) {
				this.upFrag = 50000;
			}
		} else {
			this.upFrag = upFrag;
		}
	}

	/**
	 * Sends the commit with the full flag set, the whole-file CRC32, the extension and, when
	 * readable, the fragment at upIdx as its payload. This is how the last fragment reaches the
	 * server when the fragment chain stops one fragment early.
	 */
	public void commit(final long timeout, final OnCommitListener listener) {
		if (this.interrupted) {
			listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
			return;
		} else {
			Request commitReq = Request.newRequest(UPLOAD_COMMIT);
			StringBuilder buffer = new StringBuilder();
			buffer.append(getUpRequestHead());

			String flags = getFlags(true);
			buffer.append(flags == null ? "" : ";" + flags);

			String checkSum = getCheckSum();
			// crc32() returns 0 when reading fails, so "crc32=0" is sent in that case.
			buffer.append(";" + checkSum);

			String extension = UploadTools.getExtension(this.fileName);
			if (extension != null) {
				buffer.append(";fext=" + extension);
			}

			commitReq.header(UP_REQUEST, buffer.toString());

			setHead(commitReq);

			byte[] fragBuf = null;
			try {
				fragBuf = getFragBuf(this.upIdx);
			} catch (IOException e) {
				listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
				UploaderV1.logger.error("[upload] commit get frag occur error",
						e);
				return;
			}
			if (fragBuf != null) {
				commitReq.payload(fragBuf);
			}

			LWP.ask(commitReq, new UploadReply(listener) {

				public void processOk(Response response) throws IOException {
					UpResponse upResponse = UploadTools.parseResponse(
							response.header(UP_RESPONSE),
							response.payload());
					String resUpId = upResponse.getTaskId();

					// A different task id in the reply means the server issued a new task; the
					// upload restarts from the returned index instead of reporting success.
					if (!UploaderV1.this.upId.equals(resUpId)) {
						UploaderV1.this.upId = resUpId;
						UploaderV1.this.upIdx = upResponse.getUpIdx();
						String ipStr = response.header(UP_IP);
						if (ipStr != null) {
							UploaderV1.this.uip = Long.valueOf(ipStr);
						}

						uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
					} else {
						if (upResponse.getUrl1() != null) {
							UploaderV1.this.resMapping.put(URI, upResponse.getUrl1());
						}
						if (upResponse.getUrl2() != null) {
							UploaderV1.this.resMapping.put(THUMB, upResponse.getUrl2());
						}
						if (upResponse.getHd() != null) {
							UploaderV1.this.resMapping.put(HD, upResponse.getHd());
						}
						// A media id overwrites both the URI and THUMB entries written just above.
						if (upResponse.getMediaId() != null) {
							UploaderV1.this.resMapping.put(URI, upResponse.getMediaId());
							UploaderV1.this.resMapping.put(THUMB, upResponse.getMediaId());
						}
						callback.onSuccess();
					}
				}

				@Override
				public void on(Response response) {
					switch (response.status()) {
					case OK:
						try {
							processOk(response);
						} catch (IOException e) {
							UploaderV1.logger.error(
									"[upload] commit process response occur error",
									e);
							listener.onFailed(ErrorMsg.FILE_READ_ERROR);
						}
						break;
					default:
						// Resets the index so any later attempt starts from the first fragment.
						UploaderV1.this.upIdx = 0;
						UploaderV1.logger.error("[upload] commit response code "
								+ response.status().code);
						listener.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
					}
				}
			});
		}
	}

	/**
	 * Only the first call passes the compareAndSet; later calls, and the listeners they pass, are
	 * ignored.
	 */
	public void commitStreaming(final long timeout, OnFileUploadListener listener) {
		logger.debug("[Upload] commit streaming: " + file.getName());
		if (canRecursive.compareAndSet(false, true)) {

			setOnFileCallback(listener);

			if (observer != null) {
				observer.stopWatching();
				observer = null;
			}
			// While upId is still "-1" and no prepare is pending, prepare is sent. The reply of a
			// pending or new prepare sees canRecursive set and sends fragments instead of watching
			// the file.
			if (preparing.get()) {
				// prepare 已发出, 由其回复继续上传
			} else if (UPLOAD_START_ID.equalsIgnoreCase(upId)) { // 未执行到上传步骤
				this.prepare(timeout);
			} else {
				uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
			}

		}
	}

	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/**
	 * 中途停止上传
	 */
	public void interrupt(final OnInterruptListener listener) {
		// In this case the listener is never called.
		if (UPLOAD_START_ID.equals(upId)) {
			// 本次上传还没有真正开始
			return;
		}

		// Set before the abort is sent, so later fragment or commit calls from pending replies
		// stop with CLIENT_INTERRUPT.
		interrupted = true;
		stopObserver();

		Request rollbackReq = Request.newRequest(UPLOAD_ROLLBACK);
		StringBuilder buffer = new StringBuilder();
		buffer.append(getUpRequestHead());
		rollbackReq.header(UP_REQUEST, buffer.toString());

		setHead(rollbackReq);
		LWP.ask(rollbackReq, new UploadReply(listener) {

			@Override
			public void on(Response response) {
				switch (response.status()) {
				case OK:
					try {
						processOk(response);
					} catch (IOException e) {
						UploaderV1.logger
								.error("[upload] interrupt process response occur error",
										e);
						callback.onFailed(ErrorMsg.FILE_READ_ERROR);
					}
					break;
				default:
					UploaderV1.logger.error("[upload] interrupt response code "
							+ response.status().code);
					callback.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
				}
			}

			public void processOk(Response response) throws IOException {
				UploaderV1.this.resMapping.put(UPLOAD_ID, UploaderV1.this.upId);
				((OnInterruptListener) callback).onSuccess(UploaderV1.this.resMapping);
			}

		});
	}

	/**
	 * Returns the bytes at upFrag * upIdx, or null when nothing more is sent. Example with upFrag
	 * 50000 and a 120000-byte file: index 2 gives start 100000 and a 20000-byte tail; index 3
	 * gives start 150000 >= 120000, so null. A short read also gives null.
	 */
	private byte[] getFragBuf(int upIdx) throws IOException {
		byte[] fragBuf = null;
		int totalSize = (int) this.file.length();
		int start = this.upFrag * upIdx;
		int thisSize = this.upFrag;
		if (start >= totalSize) {
			return fragBuf;
		}

		if (this.upFrag + start > totalSize) {
			if (isStreamming && this.canRecursive.get() == false) { // 文件仍在写入, 末尾分片不完整
				return null;
			}
			thisSize = totalSize - start;
		}
		
		fragBuf = new byte[thisSize];
		
		RandomAccessFile raf = new RandomAccessFile(this.file, "r");
		int readSize;
		try {
			raf.seek(start);
			readSize = raf.read(fragBuf);
		} finally {
			close(raf);
		}

		if (readSize != fragBuf.length) {
			fragBuf = null;
		}

		return fragBuf;
	}

	/**
	 * Sends the fragment at upIdx. On an OK reply it takes the server's new index and either
	 * commits or calls itself again, until the remaining bytes fit in one fragment.
	 */
	public void uploadFragRecursiveIfNeed(final long timeout,
			final OnUploadFragListener listener) {
		if (this.interrupted) {
			listener.onFailed(ErrorMsg.CLIENT_INTERRUPT);
			return;
		}

		// Streamed uploads are also driven by FileObserver events, so this gate drops calls made
		// while a request is pending.
		if (this.isStreamming) {
			if (!askingOrNot.compareAndSet(false, true)) {// 已有请求正在执行
				return;
			}
		}

		byte[] fragBuf = null;
		try {
			fragBuf = getFragBuf(this.upIdx);
		} catch (IOException e2) {
			listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
			askingOrNot.compareAndSet(true, false);
			return;
		}

		// Null means either that every byte was sent or that a streamed file's next full fragment
		// is not written yet.
		if (fragBuf == null) {
			askingOrNot.compareAndSet(true, false);
			// The file is complete and every byte has been sent, so only the commit remains.
			if (canRecursive.get() && (long) this.upFrag * this.upIdx >= this.file.length()) {
				// For example, upFrag 50000, upIdx 3 and a 150000-byte file give 150000 >= 150000,
				// so commit is sent; the long cast keeps the product from overflowing int.
				commit(timeout, new OnCommitListener() {

					@Override
					public void onSuccess() {
						uploadCallback.onSuccess(resMapping);
					}

					@Override
					public void onFailed(ErrorMsg.EStatus status) {
						logger.error("[upload] commit failed");
						uploadCallback.onFailed(getExtra(), status);
					}

				});
			}
			return;
		}

		// Bytes covered once this fragment lands; for example, index 2, upFrag 50000 and a
		// 20000-byte tail give 120000.
		final int offset = this.upFrag * this.upIdx + fragBuf.length;
		Request upRequest = Request.newRequest(UPLOAD_EXECUTE);
		upRequest.payload(fragBuf);

		StringBuilder buffer = new StringBuilder();
		String upRequestHead = getUpRequestHead();
		buffer.append(upRequestHead);

		String flags = getFlags(false);
		buffer.append(flags == null ? "" : ";" + flags);

		upRequest.header(UP_REQUEST, buffer.toString());
		setHead(upRequest);
		logger.debug("[Upload] send frag " + upRequestHead);
		LWP.ask(upRequest, new UploadReply(listener) {

			@Override
			public void on(Response response) {
				switch (response.status()) {
				case OK:

					try {
						processOk(response);
					} catch (IOException e) {
						e.printStackTrace();
						callback.onFailed(ErrorMsg.FILE_READ_ERROR);
						askingOrNot.compareAndSet(true, false);
					}
					break;
				default:
					callback.onFailed(ErrorMsg.UNKNOWN_ERROR);
					askingOrNot.compareAndSet(true, false);
					break;
				}
			}

			public void processOk(Response response) throws IOException {
				UpResponse upResponse = UploadTools.parseResponse(
						response.header(UP_RESPONSE),
						response.payload());

				String resUpId = upResponse.getTaskId();

				fileLength = (int) file.length();
				// The server's index replaces the local one, so the next fragment is read from
				// wherever the server says it needs.
				UploaderV1.this.upIdx = upResponse.getUpIdx();
				int process = offset;
				if (!upId.equals(resUpId)) {
					upId = resUpId;
					String ipStr = response.header(UP_IP);
					if (ipStr != null) {
						uip = Long.valueOf(ipStr);
					}
					// Under a new task id the sent offset no longer applies, so progress is
					// recomputed from the returned index.
					process = upIdx * upFrag;
				}

				listener.onUploadProcess(fileLength, process);

				askingOrNot.compareAndSet(true, false);

				// An unfinished streamed file waits here for the next MODIFY event.
				if (canRecursive.get()) {
					// Commits when one fragment or less remains. For example, length 120000,
					// process 100000 and upFrag 50000 leave 20000 <= 50000, and commit carries
					// that last fragment as its payload.
					if (fileLength - process <= upFrag) {
						commit(timeout, new OnCommitListener() {

							@Override
							public void onSuccess() {
								uploadCallback.onSuccess(resMapping);
							}

							@Override
							public void onFailed(ErrorMsg.EStatus status) {
								logger.error("[upload] commit failed");
								uploadCallback.onFailed(getExtra(), status);
							}

						});
					} else {
						uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
					}
				}
			}

		});
	}

	/**
	 * Adapts fragment progress and results to uploadCallback, adding a fresh getExtra snapshot to
	 * each call.
	 */
	protected OnUploadFragListener getFragListener(final long timeout) {
		return new OnUploadFragListener() {

			@Override
			public void onUploadProcess(int fileLength, int offset) {
				uploadCallback.onUploadProcess(UploaderV1.this.getExtra(), fileLength, offset);
			}

			@Override
			public void onSuccess() {
				uploadCallback.onSuccess(UploaderV1.this.resMapping);
			}

			@Override
			public void onFailed(ErrorMsg.EStatus status) {
				uploadCallback.onFailed(getExtra(), status);
			}
		};
	}

	/**
	 * Snapshot of resumable state; uploadFile reads upId, upIdx, upFrag and uip back from it.
	 */
	public UploaderExtra getExtra() {
		UploaderExtra extra = new UploaderExtra();
		extra.setFilePath(this.file.getPath());
		extra.setMimeType(mimeType);
		extra.setUip(this.uip);
		extra.setUpId(this.upId);
		extra.setUpIdx(this.upIdx);
		extra.setMediaId(this.isMediaId);
		extra.setUpFrag(this.upFrag);
		return extra;
	}

	/**
	 * Each MODIFY event triggers a send attempt; askingOrNot drops events while a request is
	 * pending, and getFragBuf yields nothing until a full fragment exists. Other events are
	 * ignored.
	 */
	final void uploadStreamFile(final long timeout, String absolutePath) {
		observer = new FileObserver(absolutePath) {

			@Override
			public void onEvent(int event, String path) {
				switch (event) {
				case FileObserver.MODIFY:
					uploadFragRecursiveIfNeed(timeout, getFragListener(timeout));
					break;
				}
			}
		};
		observer.startWatching();
	}

	/**
	 * Does nothing when no observer is set.
	 */
	private void stopObserver() {
		FileObserver current = observer;
		observer = null;
		if (current != null) {
			current.stopWatching();
		}
	}

	/**
	 * Exceptions from close are swallowed.
	 */
	public void close(RandomAccessFile randomAccessFile) {
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Reads the file in 16 KiB chunks; any exception makes it return 0.
	 */
	private long crc32() {
		FileInputStream inputStream = null;
		try {
			CRC32 crc32 = new CRC32();
			inputStream = new FileInputStream(this.file);
			int bytesRead;
			byte[] buffer = new byte[16 * 1024];
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				crc32.update(buffer, 0, bytesRead);
			}
			inputStream.close();
			return crc32.getValue();
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return 0;
	}

	/**
	 * The ip header is added only once a positive server ip is known; non-streamed requests get
	 * the SLAVER attribute.
	 */
	private void setHead(Request upRequest) {
		if (this.uip > 0) {
			upRequest.header(UP_IP, String.valueOf(this.uip));
		}
		if (this.isStreamming == false) {
			upRequest.attr(Attributes.SLAVER).set(true);
		}
	}

	/**
	 * Wraps the caller's listener. Success and failure are forwarded only while the file path is
	 * still in uploaders, and failure also stops the observer.
	 */
	public void setOnFileCallback(final OnFileUploadListener listener) {
		this.uploadCallback = new OnFileUploadListener() {

			@Override
			public void onUploadProcess(UploaderExtra extra, int fileLength,
					int offset) {
				listener.onUploadProcess(extra, fileLength, offset);
				UploaderV1.logger.debug(String.format("[Upload] uploading %s with %s/%s",
						file.getName(), offset, fileLength));
			}

			@Override
			public void onSuccess(Map<String, String> uploadedResMap) {
				// remove returns null when an earlier outcome already removed the key, so a repeat
				// onSuccess is only logged.
				if (uploaders.remove(UploaderV1.this.file.getPath()) == null) {
					UploaderV1.logger
							.warn("[Upload] upload remove listener failed, %s",
									file.getPath());
				} else {
					listener.onSuccess(uploadedResMap);
					long endTime = SystemClock.elapsedRealtime();
					UploaderV1.logger
							.info("[Upload] upload %s %s used %s ms",
									fileLength, file.getName(),
									(endTime - startTime));
				}
			}

			@Override
			public void onFailed(UploaderExtra extra, ErrorMsg.EStatus status) {
				UploaderV1.this.stopObserver();
				if (uploaders.remove(UploaderV1.this.file.getPath()) != null) {
					listener.onFailed(extra, status);
					UploaderV1.logger.warn("[Upload] %s, failed, %s",
							file.getName(), status);
				} else {
					UploaderV1.logger.warn("[Upload] %s, already remove, %s",
							file.getName(), status);
				}
			}

		};
	}

	/**
	 * 上传二进制包
	 */
	public static UploaderV1 uploadFile(String url, final long timeout,
			final boolean isVideo, final UploaderExtra uploaderExtra,
			final OnFileUploadListener listener, boolean wifiOnly) {

		// Zero-length files are accepted only for isVideo uploads, whose content is still being
		// written.
		if (uploaderExtra == null || TextUtils.isEmpty(uploaderExtra.getFilePath())) {
			listener.onFailed(uploaderExtra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
			logger.error("[Upload] Upload file parameters empty");
			return null;
		}

		File file = new File(uploaderExtra.getFilePath());
		if (!file.exists() || (isVideo==false && file.length() == 0)) {
			listener.onFailed(uploaderExtra, ErrorMsg.FILE_SIZE_ZERO);
			logger.error("[Upload] Upload file not exist or length zero: " + uploaderExtra.getFilePath());
			return null;
		}

		UploaderV1 uploader = null;
		try {
			uploader = new UploaderV1(url, file, uploaderExtra.getMimeType(), isVideo);
		} catch (Throwable e) {
			listener.onFailed(uploaderExtra, ErrorMsg.UNKNOWN_ERROR);
			logger.error("[Upload] Upload file occur unknown error", e);
			return null;
		}
		if (uploaderExtra.isAvatar()) {
			uploader.isAvatar = true;
		}
		if (uploaderExtra.isHd()) {
			uploader.isHd = true;
		}
		if (uploaderExtra.isPrivate()) {
			uploader.isPrivate = true;
		}
		if(uploaderExtra.isMediaId()){
			uploader.isMediaId = true;
		}
		uploader.wifiOnly = wifiOnly;
		if (uploaderExtra.getUpId() != null) {
			uploader.upId = uploaderExtra.getUpId();
		}
		// A saved index is reused only together with a positive saved fragment size, since the
		// offset is upFrag * upIdx; otherwise the index resets to 0.
		if(uploaderExtra.getUpIdx() > 0){
			uploader.upIdx = uploaderExtra.getUpIdx();
			int upFrag = uploaderExtra.getUpFrag();
			if(upFrag <= 0){
				uploader.upIdx = 0;
			}else{
				uploader.upFrag = upFrag;
			}
		}
		if(uploaderExtra.getUip() > 0){
			uploader.uip = uploaderExtra.getUip();
		}
		String filePath = file.getPath();
		// Registered before the callback is installed and prepare is sent, so the wrapped
		// callbacks find the key.
		uploaders.put(filePath, true);
		uploader.setOnFileCallback(listener);
		uploader.prepare(timeout);

		return uploader;
	}

	/**
	 * Adds byte progress to UploadListener; offset is the number of bytes the server has accepted.
	 */
	public interface OnUploadFragListener extends UploadListener {
		public void onUploadProcess(int fileLength, int offset);
	}

	/**
	 * Produces "upId;upIdx;mediaType"; before any prepare reply the first two parts are "-1;-1".
	 */
	String getUpRequestHead() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(upId);
		buffer.append(";");
		buffer.append(upIdx);
		buffer.append(";");
		buffer.append(mediaType.getValue());

		return buffer.toString();
	}

	/**
	 * With includeHd, joins the set flags and trims the trailing "&", so isHd plus isPrivate gives
	 * "flag=hd&pri"; with no flags set it returns null and callers append nothing. Without
	 * includeHd only "flag=stm" or "" is possible.
	 */
	String getFlags(boolean includeHd) {
		StringBuilder buffer = null;
		if (includeHd) {
			if (this.isAvatar || this.isHd || this.isMediaId
					|| this.isPrivate || this.isStreamming) {
				//flag=ava&hd&mi&pri&stm&
				buffer = new StringBuilder();
				buffer.append("flag=");
				if(this.isAvatar){
					buffer.append("ava&");
				}
				if(this.isHd){
					buffer.append("hd&");
				}
				if(this.isMediaId){
					buffer.append("mi&");
				}
				if(this.isPrivate){
					buffer.append("pri&");
				}
				if(this.isStreamming){
					buffer.append("stm&");
				}
			}
		} else {
			if (this.isStreamming) {
				return "flag=stm";
			} else {
				return "";
			}
		}
		return buffer!=null?buffer.toString().substring(0, buffer.length()-1):null;
	}
	
	private String getCheckSum() {
		return "crc32=" + crc32();
	}

	public interface OnBeginListener extends UploadListener {
	}

	public interface OnCommitListener extends UploadListener {
	}

	/**
	 * interrupt casts its callback to this type and passes resMapping, holding UPLOAD_ID, to
	 * onSuccess.
	 */
	public interface OnInterruptListener extends UploadListener {

		@Override
		public void onFailed(ErrorMsg.EStatus status);

		public void onSuccess(Map<String, String> res);
	}

	public interface UploadListener {
		public void onFailed(ErrorMsg.EStatus status);

		public void onSuccess();
	}

}
