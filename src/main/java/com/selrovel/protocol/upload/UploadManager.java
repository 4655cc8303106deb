/*
 * Uploads files to the server in fragments over LWP, moving each UpFileItem through a prepare
 * request (/up/pre), fragment requests (/up/frag) and a commit request (/up/ci), with every
 * response handled by UpCallback. Non-streaming files share a 1 MiB send buffer tracked in
 * sendBufferSize: a frag's bytes are added when it is sent and removed when its response arrives.
 * A new file waits in filePending while a non-streaming file is sending and the buffer is full.
 * Streaming files skip the buffer: once prepare succeeds, a FileObserver sends fragments as the
 * file grows, and commitUploadStream flushes the rest and commits. Prepares run on a dedicated
 * handler thread, while fragments are also sent from response callbacks and file events.
 */
package com.selrovel.protocol.upload;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class UploadManager {
    /**
     * Created eagerly at class load and returned by getInstance; the constructor is public, and
     * each instance it builds starts its own uploadWorker thread.
     */
    private static UploadManager uploadManager = new UploadManager();

    /**
     * Bound to the uploadWorker looper, so posted prepare tasks run one at a time in posting
     * order.
     */
    private Handler handler;
    Logger logger = LogManager.getSdkLogger();

    public UploadManager() {
        HandlerThread uploadWorker = new HandlerThread("uploadWorker");
        uploadWorker.start();
        handler = new Handler(uploadWorker.getLooper());
        // A copy-on-write list lets getPendingFileSize and the response loop iterate a snapshot
        // while other threads add or remove items.
        sendingFiles = new CopyOnWriteArrayList<UpFileItem>();
    }

    public static UploadManager getInstance() {
        return uploadManager;
    }

    
    //---------------------------------stream upload  task-----------------------------------------//

    private volatile int sendBufferSize = 0;
    /**
     * Keyed by file path; commitUploadStream removes the entry, so a missing entry means the
     * stream was already committed or its prepare response has not yet started an observer.
     */
    private final Map<String /* file path */, FileObserver> streamMapping = new ConcurrentHashMap<String, FileObserver>();
    /**
     * Guards sendBufferSize and the admit-or-queue decision; it must be reentrant because sendFrag
     * holds it while send locks it again.
     */
    private final ReentrantLock sendBufferLock = new ReentrantLock();

    private List<UpFileItem> sendingFiles;
    /**
     * Non-streaming files waiting for buffer room, taken in FIFO order by pollNewFileItem.
     */
    private final BlockingQueue<UpFileItem> filePending = new LinkedBlockingQueue<UpFileItem>();

    public void addUpFileItem(UpFileItem upFileItem) {
        // Streaming items skip the buffer check and the pending queue; their prepare is posted one
        // second later on the worker thread.
        if (upFileItem.isStreamming) {
            sendingFiles.add(upFileItem);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPrepare(upFileItem);
                }
            }, 1000);
            logger.info("[uploader] %s %s, add to stream upload", upFileItem.getUpId(),
                        upFileItem.getFileName());
            return;
        }

        sendBufferLock.lock();
        try {
            // Example: with one non-streaming file sending and 1,100,000 bytes in flight, the new
            // file is queued; with no non-streaming file sending it starts at once, whatever the
            // buffer holds.
            boolean needWait = (getPendingFileSize() >= 1)
                               && (sendBufferSize >= 1024 * 1024); // send buffer limit in bytes
            if (needWait) {
                filePending.add(upFileItem);
                logger.info("[uploader] %s %s, add to pending queue", upFileItem.getUpId(),
                            upFileItem.getFileName());
            } else {
                sendingFiles.add(upFileItem);
                postPreToUp(upFileItem);
                logger.info("[uploader] %s %s, add to upload", upFileItem.getUpId(),
                            upFileItem.getFileName());
            }
        } finally {
            sendBufferLock.unlock();
        }
    }

    /**
     * Counts the non-streaming items in sendingFiles by subtracting one per streaming item from
     * the list size; three items of which one streams gives 2.
     */
    private int getPendingFileSize() {
        int streamingFileSize = sendingFiles.size();
        boolean tmpIsStream;
        for (UpFileItem file : sendingFiles) {
            tmpIsStream = file.isStreamming;
            streamingFileSize = tmpIsStream ? (streamingFileSize - 1) : streamingFileSize;
        }
        return streamingFileSize;
    }
    
    
    /**
     * Posts the prepare at once on the worker thread, unlike the one-second delay used for
     * streams.
     */
    private void postPreToUp(final UpFileItem upFileItem) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPrepare(upFileItem);
            }
        });
    }

    /**
     * Each MODIFY refreshes the file length and tries to send the next fragment, or stops watching
     * once the item has left sendingFiles; all other events are ignored. The observer is stored so
     * commitUploadStream can stop it.
     */
    private void prepareUploadStream(final UpFileItem upFileItem) {
        FileObserver fileObserver = new FileObserver(upFileItem.getFilePath()) {
            @Override
            public void onEvent(int event, String path) {
                // Events arrive on FileObserver's own thread rather than uploadWorker, and
                // commitLock is not held here.
                switch (event) {
                case FileObserver.MODIFY:
                    if (!sendingFiles.contains(upFileItem)) {
                        stopWatching();
                        break;
                    }
                    upFileItem.resetFileLen();
                    startUpload(upFileItem);
                    break;
                default:
                    break;
                }
            }
        };
        streamMapping.put(upFileItem.getFilePath(), fileObserver);
        fileObserver.startWatching();
    }

    public void commitUploadStream(UpFileItem upFileItem) {
        logger.info("[uploader] %s %s, commitUploadStream", upFileItem.getUpId(), upFileItem.getFileName());

        // Set before the observer is removed, so if the prepare response arrives after this,
        // UpCallback calls startUpload with the committed flag instead of starting an observer.
        upFileItem.streamCommitted = true;
        // Refreshes the length so bytes written after the last MODIFY event are included.
        upFileItem.resetFileLen();

        FileObserver fileObserver = streamMapping.remove(upFileItem.getFilePath());
        // Null when an earlier commit removed the observer or none was started yet; in the second
        // case the flag set above lets the prepare response drive the remaining sends.
        if (fileObserver == null) {
            logger.info("[uploader] %s %s, already committed", upFileItem.getUpId(), upFileItem.getFileName());
            return;
        } else {
            logger.info("[uploader] %s %s, remove file observer", upFileItem.getUpId(), upFileItem.getFileName());
        }

        fileObserver.stopWatching();

        final int fileLen = upFileItem.getFileLen();
        // An empty file sends nothing here.
        if (fileLen <= 0) {
            logger.info("[uploader] %s %s, stream upload file length zero", upFileItem.getUpId(),
                        upFileItem.getFileName());
            return;
        }
        logger.info("[uploader] %s %s, stream upload commit, file size %s", upFileItem.getUpId(), upFileItem.getFileName(), fileLen);
        // send the remaining frags
        int committedBytes;
        // Each call sends at most one frag and returns its size; the final call returns 0 and,
        // with the committed flag, commits once every frag has finished.
        do {
            committedBytes = send(upFileItem, true);
        } while (committedBytes > 0);
    }

    /**
     * Sends /up/pre with head 'upId;-1;mediaTypeValue', plus ';flag=stm' for streams; index -1
     * marks prepare, and -2 marks commit.
     */
    final void startPrepare(UpFileItem upFileItem) {
        long uip = upFileItem.getUip();

        final Request upRequest = Request.newRequest("/up/pre");
        String head = getUpRequestHead(upFileItem, -1);
        head += (upFileItem.isStreamming ? ";" + getPrepareFrags(upFileItem) : "");
        upRequest.header(Constants.UP_REQUEST, head);
        // The item's server IP, which responses update, is sent only when positive.
        if (uip > 0L) {
            upRequest.header(Constants.UP_IP, Long.toString(uip));
        }
        if (!upFileItem.isStreamming){
        	upRequest.attr(Attributes.PRE_SLAVER).set(true);
        }
        // This frag gets no body, so its response releases no buffer bytes and marks no frag
        // finished.
        final UpFileItem.Frag frag = new UpFileItem.Frag();

        frag.idx = -1;

        upFileItem.preStartTime = SystemClock.elapsedRealtime();

        ask(upRequest, new UpCallback(upRequest, upFileItem, frag));
    }
    
    /**
     * Returns the bytes sent by this call: 0 when prepare is unacknowledged, the buffer is full or
     * no frag is ready.
     */
    final int startUpload(UpFileItem upFileItem) {
        int committedBytes = 0;
        if (!upFileItem.prepareReady.get()) {  // prepare request not yet acknowledged by the server
            return committedBytes;
        }

        if (!upFileItem.isStreamming) {
            // send frags until the send buffer is full
            while (sendBufferSize < 1024 * 1024) { // send buffer limit in bytes
                int currentSentBytes = sendFrag(upFileItem);
                if (currentSentBytes <= 0) { // current file may finished or no buffer available;
                    break;
                } else {
                    committedBytes += currentSentBytes;
                }
            }
        } else {
            committedBytes = send(upFileItem, upFileItem.streamCommitted);
        }

        return committedBytes;
    }

    /**
     * Holding the lock makes the fullness check and the increment in send one step against other
     * senders.
     */
    private int sendFrag(final UpFileItem upFileItem) {
        sendBufferLock.lock();
        try {
            if (sendBufferSize > 1024 * 1024) { // send buffer limit in bytes
                return 0;
            }
            return send(upFileItem, true);
        } finally {
            sendBufferLock.unlock();
        }
    }

    /**
     * Sends the next available frag and returns its size. With no frag ready, an uncommitted
     * stream just waits; otherwise the item is committed if every frag is done. A read failure
     * fails the item with FILE_READ_ERROR, removes it and returns 0.
     */
    private  int send(UpFileItem upFileItem, boolean commited) {
        long uip = upFileItem.getUip();
        try {
            UpFileItem.Frag frag = upFileItem.getNextAvailableFrag();
            /** no frag ready to send */
            if (frag == null || frag.fragBody == null) {
                if (!commited) {
                    logger.debug("[uploader] %s %s, streaming upload just wait for next frag", upFileItem.getUpId(),
                                 upFileItem.getFileName());
                    return 0;
                }
                boolean fileFinished = upFileItem.checkFileUploadFinished();
                if (fileFinished) { // try to finish
                    commit(upFileItem);
                } else {
                    logger.info("[uploader] %s %s, no available frag", upFileItem.getUpId(), upFileItem.getFileName());
                }

                return 0;
            }

            final Request upRequest = Request.newRequest("/up/frag");

            // The frag index goes into the head, e.g. 'upId;3;type' for frag 3.
            String head = getUpRequestHead(upFileItem, frag.idx);
            
            upRequest.header(Constants.UP_REQUEST, head);

            if (uip > 0L) {
                upRequest.header(Constants.UP_IP, Long.toString(uip));
            }

            upRequest.payload(frag.fragBody);

            final int fragSize = frag.fragBody.length;

            // Only non-streaming frags count against the shared buffer; UpCallback subtracts the
            // same size when the response arrives.
            if (!upFileItem.isStreamming) {
                sendBufferLock.lock();
                try {
                    sendBufferSize += fragSize;
                } finally {
                    sendBufferLock.unlock();
                }
                upRequest.attr(Attributes.SLAVER).set(true);
            }
            
            logger.info("[uploader] %s %s, upload sendFrag", upFileItem.getUpId(), upFileItem.getFileName());
            ask(upRequest, new UpCallback(upRequest, upFileItem, frag));

            return fragSize;
        } catch (IOException ex) {
            logger.error("[uploader] " + upFileItem.getUpId() + " " + upFileItem.getFileName() + ", startUpload Exception ", ex);
            upFileItem.onFailed(ErrorMsg.FILE_READ_ERROR);
            sendingFiles.remove(upFileItem);
        }

        return 0;
    }

    /**
     * fileCommitted lets this run once per upload id; UpCallback clears it when the server answers
     * a commit with a new task id.
     */
    private void commit(UpFileItem upFileItem) throws IOException {
        if (upFileItem.fileCommitted.compareAndSet(false, true)){
            logger.info("[uploader] %s %s, commit", upFileItem.getUpId(),upFileItem.getFileName()); 
        }else{
            logger.info("[uploader] %s %s, already committed", upFileItem.getUpId(), upFileItem.getFileName() );
            return;
        }
        long uip = upFileItem.getUip();
        final Request requestBody = Request.newRequest("/up/ci");
        // Example header for an HD JPG: 'upId;-2;type;flag=hd&ori;crc32=<sum>;fext=JPG'.
        String head = getUpRequestHead(upFileItem, -2);

        String commitFrags = getCommitFrags(upFileItem);
        StringBuilder header = new StringBuilder(head).append(
                commitFrags == null ? "" : (";" + commitFrags))
                .append(";").append(getCheckSum(upFileItem));
        
        String suffix = UploadTools.getExtension(upFileItem.getFilePath());
        if (suffix != null){
            header.append(";fext=").append(suffix);
        }

        requestBody.header(Constants.UP_REQUEST, header.toString());
        if (uip > 0L) {
            requestBody.header(Constants.UP_IP, Long.toString(uip));
        }
        if (!upFileItem.isStreamming){
        	requestBody.attr(Attributes.SLAVER).set(true);
        }

        UpFileItem.Frag frag = new UpFileItem.Frag();
        frag.idx = -1;
        UpCallback upCallback = new UpCallback(requestBody, upFileItem, frag);
        ask(requestBody, upCallback);
    }

    /**
     * Maps the commit response to result parameters; a mediaId, when present, overwrites both
     * up-uri and up-thumb.
     */
    void proccessCommitResp(UpFileItem upFileItem, UpResponse resp) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        final String url1 = resp.getUrl1();
        if (url1 != null) {
            paramsMap.put("up-uri", url1);
        }

        final String url2 = resp.getUrl2();
        if (url2 != null) {
            paramsMap.put("up-thumb", url2);
        }

        final String hd = resp.getHd();
        if (hd != null) {
            paramsMap.put("up-hd", hd);
        }
        
        final String mediaId = resp.getMediaId();
        if (mediaId != null) {
            paramsMap.put("up-uri", mediaId);
            paramsMap.put("up-thumb", mediaId);
        }
        
        upFileItem.onSuccess(paramsMap);
        // Once removed, any later response for this item is dropped by UpCallback.
        sendingFiles.remove(upFileItem);
        
        logger.info("[uploader] %s %s, commit finished", upFileItem.getUpId(), upFileItem.getFileName());
    }

    String getUpRequestHead(UpFileItem upFileItem, int index) {
        return upFileItem.getUpId() + ";" + index + ";" + upFileItem.getMediaType().getValue();
    }

    /**
     * Builds 'flag=' plus one '&'-terminated token per set property, then cuts the last character;
     * isHd and isPrivate give 'flag=hd&ori&pri'. Returns null when none of avatar, hd, mediaId,
     * private or streaming is set.
     */
    String getCommitFrags(UpFileItem upFileItem) {
        StringBuilder sb = null;
        if (upFileItem.isAvatar || upFileItem.isHd || upFileItem.isMediaId
            || upFileItem.isPrivate || upFileItem.isStreamming) {
            sb = new StringBuilder();
            sb.append("flag=");
            if (upFileItem.isAvatar) {
                sb.append("ava&");
            }
            if (upFileItem.isHd) {
                sb.append("hd&ori&");
            }
            if (upFileItem.isMediaId) {
                sb.append("mi&");
            }
            if (upFileItem.isPrivate) {
                sb.append("pri&");
            }
            if (upFileItem.isStreamming) {
                sb.append("stm&");
            }
            if(upFileItem.isWebpToJpg){
                sb.append("w2j&");
            }
        }
        return sb == null ? null : sb.toString().substring(0, sb.length() - 1);
    }

    String getPrepareFrags(UpFileItem upFileItem) {
        return upFileItem.isStreamming ? "flag=stm" : null;
    }
    
    private String getCheckSum(UpFileItem upFileItem) {
        return "crc32=" + upFileItem.getCrc32CheckSum();
    }
    
    /**
     * Every upload request gets Config.UPLOAD_TIMEOUT; a retry resends the same request with the
     * same callback.
     */
    private void ask(Request request, UpCallback callback) {
        request.setTimeout(Config.UPLOAD_TIMEOUT);
        LWP.ask(request, callback);
    }

    /**
     * One instance per request; it keeps the request and frag so a response can release buffer
     * bytes, mark the frag finished or resend the identical request.
     */
    class UpCallback implements Reply<Response> {
        private final Request request;
        private final UpFileItem upFileItem;
        private final UpFileItem.Frag frag;

        public UpCallback(Request request, UpFileItem upFileItem, UpFileItem.Frag frag) {
            this.request = request;
            this.upFileItem = upFileItem;
            this.frag = frag;
        }

        @Override
        public void on(Response response) {
            // commitLock makes responses for the same item run one at a time, so id resets,
            // commits and frag marks don't interleave.
            upFileItem.commitLock.lock();
            try{
                processResponse(response);
            }finally{
                upFileItem.commitLock.unlock();
            }
        }

        void processResponse(Response response) {
            final int code = response.status().code;

            final byte[] payload = response.payload();
            // Only frags read from the item carry a body; the Frag built here for prepare and
            // commit sets none, so those release nothing.
            final int fragSize = frag.fragBody != null ? frag.fragBody.length : 0;
            // Released before the sendingFiles check, so bytes of a dropped or failed item still
            // leave the buffer.
            if (fragSize > 0 && !upFileItem.isStreamming) {
                sendBufferLock.lock();
                try{
                    sendBufferSize -= fragSize;
                }finally{
                    sendBufferLock.unlock();
                }
                logger.info("[uploader] %s %s, upload response code %s", upFileItem.getUpId(), upFileItem.getFileName(), code);
            }
            if (!sendingFiles.contains(upFileItem) ){
            	logger.info("[uploader] %s %s, upload file not in sending", upFileItem.getUpId(), upFileItem.getFileName());
            	return;
            }

            switch (code) {
                case 200:
                    final UpResponse upResponse = UploadTools.parseResponse(response.header(Constants.UP_RESPONSE), payload);
                    final String upId = upResponse.getTaskId();
                    final String oldId = upFileItem.getUpId();
                    final String uip = response.header(Constants.UP_IP);
                    if (uip != null) {
                        // Later requests for this item carry this IP in UP_IP.
                        upFileItem.setUip(Long.valueOf(uip));
                    }
                    final String startLine = request.startLine();
                    if ("/up/pre".equals(startLine)) {
                        // Unblocks startUpload for this item.
                        upFileItem.prepareReady.compareAndSet(false, true);
                    }
                    // A different task id means the upload restarts under it: the item adopts the
                    // new id and frag size, resets its frags, and falls through to the sending
                    // step below.
                    if (!oldId.equals(upId)) {  // new up id, then send again
                        upFileItem.setUpId(upId);
                        upFileItem.setFragSize(upResponse.getUpFrag());
                        upFileItem.reset();
                        logger.info("[uploader] %s %s, new task id %s, frag size %s", oldId, upFileItem.getFileName(), 
                                    upId, upFileItem.getFragSize());
                        if ("/up/ci".equals(startLine)){
                            // Lets commit run again under the new id.
                            upFileItem.fileCommitted.compareAndSet(true, false);
                        }
                        // Once resetTimes exceeds 3, the item fails and the next pending file may
                        // start.
                        if (upFileItem.resetTimes > 3) { // current file reach max reset times
                            upFileItem.onFailed(ErrorMsg.UNKNOWN_ERROR);
                            sendingFiles.remove(upFileItem);
                            this.pollNewFileItem();
                            return;
                        }
                    } else if ("/up/ci".equals(startLine)) {  // commit successfully.
                        proccessCommitResp(upFileItem, upResponse);
                        this.pollNewFileItem();
                        return;
                    } else {
                        // An acknowledged data frag: mark it done and report progress by its size.
                        upFileItem.markFragFinished(frag.idx);
                        logger.info("[uploader] %s %s, request %s frag %s, size %s done", upFileItem.getUpId(), upFileItem.getFileName(), 
                                    startLine, frag.idx, fragSize);
                        upFileItem.onUploadProcess(frag.idx, fragSize);
                    }

                    // A stream's successful prepare starts the file observer; later stream
                    // responses, or a prepare answered after commitUploadStream, call startUpload
                    // directly.
                    if (upFileItem.isStreamming && !upFileItem.streamCommitted
                        && "/up/pre".equals(startLine)) {
                        logger.info("[uploader] %s %s, request stream %s commit %s", upFileItem.getUpId(), upFileItem.getFileName(), 
                                    upFileItem.isStreamming, upFileItem.streamCommitted);
                        prepareUploadStream(upFileItem);
                    } else if (upFileItem.isStreamming) {
                    	startUpload(upFileItem);
                    } else {
                    	int committedBytes = startUpload(upFileItem);
                        // fragSize > 0 limits this to data frag responses. When this file used
                        // none of the freed room, the first other file that sends bytes takes it;
                        // files are matched by path, so items sharing this path are skipped.
                        if (fragSize > 0 && committedBytes <= 0) {  // current file may finished , just try other pending files
                            for (UpFileItem file : sendingFiles) {
                                if (file.getFilePath().equals(upFileItem.getFilePath())) {
                                    continue;
                                }
                                if (startUpload(file) > 0) {
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    {    // request failed; retried on timeout codes only
                        logger.warn("[uploader] %s %s, commit response code %s, %s", upFileItem.getUpId(), upFileItem.getFileName(), 
                                    response.status().code, payload != null ? new String(payload) : "");
                        if (!sendingFiles.contains(upFileItem)) { // already failed
                            logger.warn("[uploader] %s %s already failed");
                            return;
                        }
                        // Only 408 and 600 are retried; any other code fails the item with
                        // UPLOAD_SERVER_ERROR.
                        if ( 408 == code || 600 == code){
                            // retryTimes counts across all of the item's requests: after five
                            // retries anywhere in the file, the next timeout fails it with
                            // UPLOAD_TIMEOUT.
                            if (upFileItem.retryTimes.get() < 5) { // max retry times
                                upFileItem.retryTimes.incrementAndGet();
                                if (fragSize > 0 && !upFileItem.isStreamming) {
                                    sendBufferLock.lock();
                                    try {
                                        // Restores the bytes released at the top, since the resent
                                        // frag is in flight again.
                                        sendBufferSize += fragSize;
                                    } finally {
                                        sendBufferLock.unlock();
                                    }
                                }
                                ask(request, this);
                                
                                logger.info("[uploader] %s %s %s, retry %s times", upFileItem.getUpId(), 
                                        upFileItem.getFileName(), response.status().code, upFileItem.retryTimes.get());
                                break;
                            }
                            sendingFiles.remove(upFileItem);
                            upFileItem.onFailed(ErrorMsg.UPLOAD_TIMEOUT);
                            this.pollNewFileItem();
                            logger.info("[uploader] %s %s %s, retry greater than 5 times, just failed", upFileItem.getUpId(),
                                        upFileItem.getFileName(), response.status().code);
                            break;
                        }
                        
                        sendingFiles.remove(upFileItem);
                        logger.info("[uploader] %s %s %s, just failed", upFileItem.getUpId(), upFileItem.getFileName(),
                                response.status().code);
                        upFileItem.onFailed(ErrorMsg.UPLOAD_SERVER_ERROR);
                        this.pollNewFileItem();
                    }
            }
        }

        /**
         * Runs after a successful commit or a failed file. It admits at most one pending file, and only when
         * no non-streaming file is still sending.
         */
        void pollNewFileItem() {
            // Uses the same lock as addUpFileItem, so checking for a sending file and admitting a
            // pending one can't interleave with a new addition.
            sendBufferLock.lock();
            try {
                if (getPendingFileSize() < 1) {
                    UpFileItem pending = filePending.poll();
                    if (pending != null) {
                        sendingFiles.add(pending);
                        postPreToUp(pending);
                        logger.warn("[upload] %s %s, upload again", pending.getUpId(),
                                pending.getFileName());
                    }
                }
            } finally {
                sendBufferLock.unlock();
            }
        }
    }

}
