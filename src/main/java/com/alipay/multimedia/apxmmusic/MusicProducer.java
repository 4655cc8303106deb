/*
 * Fills a local cache file with a remote music resource in 65536-byte chunks, sharing progress
 * with readers through MusicShareData. run first calls prepare, which looks for a finished cached
 * file, then for a temporary data file plus a serialized BitSet bitmap, and only then sends a HEAD
 * request, following at most one redirect and retrying once after a session refresh on 401. It
 * always signals init at the end. It then loops over the chunk indexes MusicShareData hands out,
 * fetches each byte range, writes it at its absolute offset, marks it cached and notifies readers.
 * On exit it saves the bitmap, publishes the file to the cache once every chunk is present, and
 * marks the session finished.
 */
package com.alipay.multimedia.apxmmusic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.HttpResponseProxy;
import com.alipay.multimedia.network.NetDownloader;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 音乐下载线程
 *
 */
class MusicProducer implements Runnable{
	private static final String TAG = "MusicProducer";
	//日志
	private static final MLog logger = MusicUtils.getPlayLogger(TAG);
	//音乐共享参数
	private final MusicShareData mMusicShareData;
	//下载器
	private NetDownloader mDownloader = null;
	//重定向地址
	private String mRedirectUrl;
	//分片大小为 65536 字节
	private final byte[] mDownloadBuffer = new byte[65536];
	//记录上次刷新session的时间
	private long mRefreshSessionTime = 0;
	// 下载缓存文件随机访问接口
	private RandomAccessFile mDownloadRandomFile;
	
	/**
	 * 构造函数
	 * @param musicShareData 音乐共享参数
	 */
	public MusicProducer(MusicShareData musicShareData) {
		mMusicShareData = musicShareData;
	}
	
	/**
	 * True when more than 300000 ms (five minutes) have passed since the last refresh; because the
	 * timestamp starts at 0, the first check passes.
	 */
	private boolean canRefreshSession() {
		return (System.currentTimeMillis() - mRefreshSessionTime) > 300000L;
	}
	
	/**
	 * 校验下载文件：缓存文件长度是否与内容长度一致
	 */
	private boolean checkDownloadFile() {
		File downloadFile = mMusicShareData.getCacheFile();
		PlayerConf playerConf = mMusicShareData.getPlayerConf();
		
		// Passes whenever the check cannot or need not be made: no config, check turned off, no
		// positive content length, or no file. It fails only when all of these are present and the
		// lengths differ, e.g. content length 1000000 against a 983040-byte file; the result is
		// handed to CacheUtils.saveToCache.
		return playerConf == null ||
				!playerConf.checkDownloadFile() ||
				!mMusicShareData.gtZeroContentLength() ||
				downloadFile == null || !downloadFile.exists() ||
				mMusicShareData.getInnerContentLength() == downloadFile.length();
	}
	
	/**
	 * 关闭下载文件
	 */
	private void closeDownloadFile() {
		HttpdUtils.safeCloseFile(mDownloadRandomFile);
		// Nulled so that the write path in run opens a new RandomAccessFile if it needs one again.
		mDownloadRandomFile = null;
	}
	
	/**
	 * 新创建下载器
	 */
	private void createDownloader() {
		// Created lazily and reused for both HEAD and range requests; it is bound to the original
		// url and fileId, so range calls pass the URL explicitly.
		if (mDownloader == null) {
			mDownloader = new NetDownloader(mMusicShareData.getUrl(), mMusicShareData.getFileId());
		}
	}
	
	/**
	 * 从网络获取文件信息
	 */
	private void getFileInfoFromNet() {
		//记录开始时间
		long startTime = System.currentTimeMillis();
		//存放响应
		HttpResponse httpResponse = mDownloader.getHead();

		//状态码
		int statusCode = 500;
		//文件长度
		long contentLength = -1;
		//内容类型
		String contentType = null;

		//响应和状态行不为null，修改状态码
		if (httpResponse != null && httpResponse.getStatusLine() != null) {
			// With no response or status line, statusCode keeps its default of 500, so a missing
			// HEAD reply is recorded as a server error.
			statusCode = httpResponse.getStatusLine().getStatusCode();
		}

		//如果需要http重定向
		if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || 
				statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
			//得到对应的响应头
			Header[] headers = httpResponse.getAllHeaders();
			//日志
			logger.i("getFileInfoFromNet redirect.headers="+headers);
			//对响应头，检查重定向url
			if (headers != null) {
	            	// Takes the first Location header, compared case-insensitively; mRedirectUrl
	            	// is kept in the field because run uses it for every later range request. Only
	            	// this single hop is followed.
	            	for (Header header : headers) {
	            		if ("Location".equalsIgnoreCase(header.getName())){
	            			mRedirectUrl = header.getValue();
	            			break;
	            		}
	            }
			}
			//发送重定向请求
			if(!TextUtils.isEmpty(mRedirectUrl)) {
				httpResponse = mDownloader.getHead(mRedirectUrl);
				//请求不为空，修改状态码
				if(httpResponse != null &&
						httpResponse.getStatusLine() != null) {
					statusCode = httpResponse.getStatusLine().getStatusCode();
				}
			}
		}

		//请求成功
		if(HttpdUtils.isRequestSuccess(statusCode)) {
			//获取响应头
			Header[] headers = httpResponse.getAllHeaders();
			// 遍历所有的响应头
            if (headers != null) {
            	// Total length is the part after "/" in Content-Range, e.g. "bytes
            	// 0-65535/4194304" gives 4194304; a missing header or a non-numeric total leaves
            	// contentLength at -1.
            	for (Header header : headers) {
            		logger.i("getFileInfoFromNet.headers.key="+header.getName()+",value="+header.getValue());
	            	//获取文件大小
                    if ("Content-Range".equalsIgnoreCase(header.getName())){
                    	String headerValue = header.getValue();
						if(!TextUtils.isEmpty(headerValue)) {
                    		String[] contentInfos = headerValue.split("/");
                    		if(contentInfos.length > 1) {
								try {
									contentLength = Long.parseLong(contentInfos[1]);
								} catch (Throwable e) {
									logger.e("parse contentLength error.e="+e+",value="+headerValue);
								}
                    		}
                    	}
                    }
                    //获取内容类型
                    else if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    	contentType = header.getValue();
                    }
            	}
            }
		}

		// initDownloadInfo is called even on failure, so the shared data then holds length -1 and
		// a null type with the failing status.
		long costTime = System.currentTimeMillis() - startTime;
		logger.i("getFileInfoFromNet.status="+statusCode+",contentLength="+contentLength+",contentType="+contentType+",costTime="+costTime+this);
		//记录数据
		mMusicShareData.initDownloadInfo(statusCode, contentLength, contentType);
	}
	
	/**
	 * 删除无效文件
	 */
	private void handleInvalidCache(File aFile, File bFile) {
		// Both files are removed together so that a data file is never reused without its bitmap,
		// or the other way round.
		if (aFile.exists()) {
			aFile.delete();
		}
		if (bFile.exists()) {
			bFile.delete();
		}
	}
	
	/**
	 * 读取缓存位图,初始化下载信息
	 */
	private void handleValidCache(File aFile, File bFile) {
		FileInputStream fis = null;
		ObjectInputStream jfs = null;
		try {
			fis = new FileInputStream(bFile);
			jfs = new ObjectInputStream(fis);
			// BitSet.length() is the highest set index plus one, so (length - 1) * 65536 is the
			// start offset of the last cached chunk, and it must lie within the data file. For
			// example, bits up to index 9 need 9 * 65536 = 589824 <= file length. An empty bitmap
			// gives -65536 and passes. A read failure is only logged, and the files are left in
			// place.
			BitSet cacheBitmap = (BitSet) jfs.readObject();
			//判断缓存数据是否有效
			if (cacheBitmap != null && ((cacheBitmap.length() - 1) * 65536 <= aFile.length())) {
				mMusicShareData.refreshDownloadInfo(cacheBitmap, aFile, HttpStatus.SC_OK);
			} else {
				handleInvalidCache(aFile, bFile);
			}
		} catch(Throwable e) {
			logger.e("init from cache exp="+e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (jfs != null) {
					jfs.close();
				}
			} catch (Throwable e) {
				logger.e("close inputstream exp="+e);
			}
		}
	}
	
	/**
	 * 从缓存初始化
	 */
	private void init() {
		// 先查询文件缓存
		APFileQueryResult obtainCacheResult = mMusicShareData.obtainCacheResult();
		// A successful cache query with a path returns early, so the temporary cache and the
		// network are skipped entirely.
		logger.i("query file cache result=" + obtainCacheResult + this);
		//数据有效
		if (obtainCacheResult != null &&
				obtainCacheResult.success &&
				!TextUtils.isEmpty(obtainCacheResult.path)) {
			mMusicShareData.refreshDownloadInfo(new File(obtainCacheResult.path), HttpStatus.SC_OK);
			return;
		}
		
		//尝试从临时缓存初始化
		try{
			tryInitFromCache();
		} catch(Exception e) {
			logger.e("tryInitFromCache.exp=" + e);
		}

		//尝试远程访问
		tryVisitNet();
	}
	
	/**
	 * 准备工作 
	 */
	private void prepare() {
		// markSessionInit comes first; any failure during config pull or init is turned into
		// status 500 instead of being thrown.
		try {
			mMusicShareData.markSessionInit();
			//刷新播放器配置
			mMusicShareData.pullPlayerConf();
			//初始化
			init();
		} catch (Throwable e) {
			logger.e("init error.e="+e.getMessage());
			// The finally block still runs after this, so initBitmapCount and notifyInit release
			// waiting readers even when init failed.
			mMusicShareData.refreshHttpStatus(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		} finally {
			//初始化位数
			mMusicShareData.initBitmapCount();
			//通知初始化完毕
			mMusicShareData.notifyInit();
		}
	}
	
	/**
	 * 刷新会话
	 */
	private void refreshSession() {
		//上下文
		Context context = HttpdUtils.getApplicationContext();
		// The gateway URL serves as the cookie host; the cookies read before and after rpcAuth are
		// used only to log whether one is present.
		String host = ReadSettingServerUrl.getInstance().getGWFURL(context);
		//刷新前，获取cookie
		CookieManager cookieManager = CookieManager.getInstance();
		String beforeCookie = cookieManager.getCookie(host);
		logger.i("before refreshSession.fileId="+ mMusicShareData.getFileId()+",hasCookie="+!TextUtils.isEmpty(beforeCookie));

		rpcAuth();

		// Set only after rpcAuth returns, so the five-minute window starts after the refresh; if
		// rpcAuth throws, the timestamp stays unchanged.
		mRefreshSessionTime = System.currentTimeMillis();
		//刷新后，获取新的cookie
		String afterCookie = cookieManager.getCookie(host);
		logger.i("after refreshSession.fileId="+ mMusicShareData.getFileId()+",hasCookie="+!TextUtils.isEmpty(afterCookie));
	}

	private void rpcAuth() {
		AuthService authService = (AuthService)HttpdUtils.findServiceByInterface(AuthService.class.getName());

		//判断是否支持后台免登录认证
		if (mMusicShareData.getPlayerConf() != null && mMusicShareData.getPlayerConf().supportBgFreeLoginAuth()){
			logger.d("rpcAuth> free login");
			final Bundle bundle = new Bundle();
			bundle.putBoolean("directAuth", true);
			bundle.putString("LoginSource", "APMultiMedia");
			authService.rpcAuth(bundle);
		}else {
			authService.rpcAuth();
		}
	}

	/**
	 * 保存下载环境信息 
	 */
	private void saveDownloadEnv() {
		logger.d("saveDownloadEnv~~~");
		// The bitmap file is written on every exit from the download loop. The data file is saved
		// to the cache only when every chunk is done, keyed by fileId, or by cacheKey if fileId is
		// empty.
		mMusicShareData.updateBitmapFile();
		//所有分片下载完成则保存到缓存
		if (mMusicShareData.finishDownloadAllChunk()) {
			CacheUtils.saveToCache(TextUtils.isEmpty(mMusicShareData.getFileId()) ? mMusicShareData.getCacheKey() : mMusicShareData.getFileId(),
			mMusicShareData.getCacheFile(), checkDownloadFile());
		}
	}
	
	/**
	 * 尝试从缓存创建
	 */
	private void tryInitFromCache() {
		//从缓存中获取文件
        String cacheFileKey = mMusicShareData.getCachePathSegment();
        String rootPath = HttpdUtils.getCacheDir();
        // The cleanup call on the cache root runs before the temporary files are examined, using
        // the cache path segment as its key.
        CacheUtils.deleteAllCacheFileIncludeKey(cacheFileKey, (new File(rootPath)));
        //缓存文件路径
        String cachePath = mMusicShareData.getCachePath();
        String bitmapCachePath = mMusicShareData.getBitmapCachePath();
        //临时缓存文件
        File aFile = new File(cachePath);
        File bFile = new File(bitmapCachePath);
        //两个缓存文件都存在
        if(aFile.exists() && bFile.exists()) {
			// Reuse needs both the data file and the bitmap; if either is missing, both are
			// deleted.
			handleValidCache(aFile, bFile);
        } else {
			handleInvalidCache(aFile, bFile);
        }
	}
	
	/**
	 * 缓存数据空，尝试远程访问
	 */
	private void tryVisitNet() {
        // The network is contacted only when no cached data was loaded. On a 401 inside the
        // allowed refresh window, the session is refreshed once and the HEAD request repeated.
        if(mMusicShareData.isEmptyCacheFile()) {
        	logger.i("temp cache also not exist.");
        	//新创建远程下载器
            createDownloader();
            //获取文件信息
            getFileInfoFromNet();
            //更新session
            if (mMusicShareData.checkHttpStatus(HttpStatus.SC_UNAUTHORIZED)
            		&& canRefreshSession()) {
            	refreshSession();
            	getFileInfoFromNet();
            }
        } else {
        	logger.i("init from temp cache.");
        }
	}
	
	/**
	 * 尝试远程访问失败
	 */
	private boolean tryVisitNetFailed() {
		// The download loop is skipped when the server visit failed or no positive content length
		// is known.
		return !mMusicShareData.visitServerSuccess() || !mMusicShareData.gtZeroContentLength();
	}
	
	@Override
	public void run() {
		//准备
		prepare();
		
		// The three early returns below are outside the inner try, so they skip saveDownloadEnv
		// and closeDownloadFile; the outer finally still notifies readers and ends the session.
		try {

			//如果完成下载片数据正常了，则返回
			if (mMusicShareData.finishDownloadAllChunk()) {
				//日志
                logger.d(" all data chunk have already cached before downloading");
                return;
			}
			//是否完成
            if (mMusicShareData.isFinished()) {
                logger.d(" finished 1");
                return;
            }

            // 请求失败或者getFileInfoFromNet没有成功，不继续下载
            if (tryVisitNetFailed()) {
            	logger.e("state wrong.mStatus="+ mMusicShareData.getHttpStatus() +
            			", mContentLength=" + mMusicShareData.getInnerContentLength()+ this);
            	return;
            }
            
            try {
	            // Each pass handles the chunk index chosen by getDownloadChunkIndex. When size
	            // control applies, or the config is null, the producer waits while that chunk is
	            // beyond the allowed range, until the session finishes or an error occurs. Without
	            // size control, an error ends the loop at once.
	            while(mMusicShareData.hasChunk()) {
	            	//是否完成
	            	 if (mMusicShareData.isFinished()) {
	 	            	logger.d(" finished 2");
	 	            	break;
	 	            }
	 	           //需要预取页
	 	            int pageId = mMusicShareData.getDownloadChunkIndex();

	 	            //获取播放器配置信息，是否需要下载大小的控制
	 	            if (mMusicShareData.getPlayerConf() == null
	 	            		|| mMusicShareData.getPlayerConf().isNeedDownloadSizeCtrl()) {
	 	            	//是否继续当前的下载，超出边缘，等待
		 	            while(mMusicShareData.aboveDownloadChunkRange(pageId)) {
		 	            	//退出当前下载
		 	            	if(mMusicShareData.isFinished() || mMusicShareData.errHappen()) {
		 	            		break;
		 	            	}
		 	            	//等待下载
		 	            	mMusicShareData.waitForDownload();
		 	            }
	 	            } else if (mMusicShareData.errHappen()) {
	 	            	//退出当前下载
	 	            	break;
	 	            }

	 	            //没有下载完成
	 	            if (!mMusicShareData.isFinished()) {
	 	            	//计算分片偏移
	 	                long real60Offset = (pageId * 65536);
	 	                //预取
	 	                if (!mMusicShareData.isCached(pageId)) {
	 	                	//播放的URL地址
	 	                	String playUrl = mMusicShareData.getUrl();
	 	                	//存在重定向地址则使用重定向地址
	 	                	if(!TextUtils.isEmpty(mRedirectUrl)) {
	 	                		// Once a redirect was seen during the HEAD request, every range
	 	                		// request goes to that URL.
	 	                		playUrl = mRedirectUrl;
	 	                	}
	 	                	//创建下载器
	 	                	createDownloader();
	 	                	//设置需要预取的结束地址
	 	                	long realEndOffset = real60Offset + 65536 - 1;
	 	                	// The last chunk is clamped to the content length. For example, with
	 	                	// length 200000, chunk 3 starts at 196608, and its end of 262143
	 	                	// becomes 199999, a 3392-byte request.
	 	                	if (realEndOffset > mMusicShareData.getInnerContentLength() - 1) {
	 	                		realEndOffset = mMusicShareData.getInnerContentLength() - 1;
	 	                	}
	 	                	//记录开始下载的时间
	 	                	long downloadTime = 0;
	 	                	long getPieceStartTime = System.currentTimeMillis();
	 	                	//得到返回对应，状态码
	 	                	int statusCode = -500;
	 	                	//得到HTTP响应代理
	 	                	HttpResponseProxy responseProxy = mDownloader.download(playUrl, real60Offset, realEndOffset);
	 	                	HttpResponse httpResponse = responseProxy.httpResponse;
	 	                	if (httpResponse != null && httpResponse.getStatusLine() != null) {
								statusCode = httpResponse.getStatusLine().getStatusCode();
							}

	 	                    //判断是否请求成功
	 	                    if(HttpdUtils.isRequestSuccess(statusCode)) {
								InputStream is = null;
	 	                        try {
									//获取响应实体流
									is = httpResponse.getEntity().getContent();
	 	                            int destPos = 0;
									int readBytes;
									//读取的总量
	 	                            int totalBytes = 0;
									do{
										// Fills mDownloadBuffer up to 65536 bytes. Once the buffer
										// is full, read is asked for 0 bytes, returns 0, and the
										// destPos check ends the loop; EOF ends it earlier.
										readBytes = is.read(mDownloadBuffer, destPos, 65536 - destPos);
										if(readBytes == -1 || destPos >= 65536) {
											break;
										}
										destPos += readBytes;
										totalBytes += readBytes;
									} while(true);

	 	                            //下载时间
	 	                            downloadTime = System.currentTimeMillis() - getPieceStartTime;
	 	                            
	 	                            //既不是完整分片也不是文件末尾分片，数据异常
	 	                            if (totalBytes != 65536
	 	                            		&& (totalBytes + real60Offset) != mMusicShareData.getInnerContentLength()) {
	 	                            	// A chunk is accepted only if it is a full 65536 bytes or
	 	                            	// ends exactly at the content length: 3392 + 196608 =
	 	                            	// 200000 passes, and any other short read stops the loop
	 	                            	// without setting an error status.
	 	                            	logger.e("get music data error.len="+totalBytes);
	 	                            	break;
	 	                            }
	 	                            //计算预取位置
	 	                            long rangeStart = mMusicShareData.getRangeStart();
	 	                            // rangeStart is moved to the end of this chunk: with
	 	                            // rangeStart 70000, offset 65536 and 65536 bytes read,
	 	                            // reduceLen is 4464 and the increment 61072, giving 131072.
	 	                            // This happens before the bytes reach the file.
	 	                            int reduceLen = (int)(rangeStart - real60Offset);
	 	                            //增加响应位置
	 	                            mMusicShareData.incrRangeStart(totalBytes - reduceLen);
	 	                            //下载完毕
	 	                            if (mMusicShareData.isFinished()) {
	 	                            	logger.d(" finished 4");
	 	            	            	break;
	 	                            }

	 	                            //处理文件
	 	                            try {
										// Opened once in "rw" mode and kept open across chunks;
										// closeDownloadFile releases it when the loop ends.
										if (mDownloadRandomFile == null) {
											// 保存到本地
	 	                            		mDownloadRandomFile = new RandomAccessFile (mMusicShareData.getCacheFile(), "rw");
	 	                            	}
										//seek: 设置偏移量
	 	                            	mDownloadRandomFile.seek(real60Offset);
	 	                            	
	 	                            	//如果完成下载则推出
	 	                            	if (mMusicShareData.isFinished()) {
	 	                            		logger.d(" finished 5");
	 	                            		break;
	 	                            	}
	 	                            	
										//写至文件
	 	                            	mDownloadRandomFile.write(mDownloadBuffer, 0, totalBytes);
	 	                            	// Marked only after the write, so the bitmap covers only
	 	                            	// bytes that are on disk.
	 	                            	mMusicShareData.setCache(pageId);
	 	                            } catch(Throwable ne) {
	 	                            	// Any write or open failure becomes status 500 and ends
	 	                            	// the loop.
	 	                            	mMusicShareData.refreshHttpStatus(HttpStatus.SC_INTERNAL_SERVER_ERROR);
	 	                            	logger.e("write file exp="+ne.getMessage());
	 	                            	break;
	 	                            }
	 	                        } catch(IOException e) {
	 	                        	mMusicShareData.refreshHttpStatus(HttpStatus.SC_INTERNAL_SERVER_ERROR);
	 	                        	logger.e("download io exp="+e.getMessage());
	 	                        	break;
	 	                        } finally {
	 	                        	if (is != null) {
	 	                        		try {
	 	                        			is.close();
	 	                        		} catch (IOException ce) {
	 	                        			logger.e("close download stream exp="+ce.getMessage());
	 	                        		}
	 	                        	}
	 	                        }
	 	                    } else {
	 	                    	//请求异常
	 	                    	if (statusCode == HttpStatus.SC_UNAUTHORIZED && canRefreshSession()) {
	 	                    		// On 401 inside the refresh window, no error is recorded and
	 	                    		// the loop goes on to the next getDownloadChunkIndex call
	 	                    		// after refreshing.
	 	                    		refreshSession();
	 	                    	} else {
	 	                    		int errStatus = statusCode;

	 	                    		//处理 HttpResponse 为空 的情况,检查状态码是否为 504,如果符合条件修改状态码
	 	                    		if (httpResponse == null && responseProxy.statusCode == 504) {
	 	                    			mMusicShareData.setBehaviorResult(11);
										errStatus = 11;
									}
	 	                    		else {
	 	                    			mMusicShareData.setBehaviorResult(8);
	 	                    		}

									//记录失败状态
	 	                    		mMusicShareData.setBehaviorStatus(errStatus);
	 	                    		mMusicShareData.refreshHttpStatus(errStatus);
	 	                    		logger.e("piece "+pageId+" status="+errStatus);
	 	                    		break;
	 	                    	}
	 	                    }

	 	                    // 通知读取
	 	                    logger.i("download music data.index=" + pageId + ",downloadTime=" + downloadTime +", totalPieces="+mMusicShareData.getBitmapCount() + this);
	 	                    // Readers are woken after every chunk attempt that does not break,
	 	                    // including the 401 refresh path.
	 	                    mMusicShareData.notifyRead();
	 	                } else {
	 	                	// An already cached chunk advances rangeStart by a full chunk without
	 	                	// any network request.
	 	                	mMusicShareData.incrRangeStart(65536);
	 	                	logger.i("download music data.index=" + pageId + " cached. totalPieces="+mMusicShareData.getBitmapCount() + this);
	 	                }
	 	            } else {
	 	            	logger.d(" finished 3");
	 	            	break;
	 	            }
	            }
            } finally {
            	// Runs on every exit from the chunk loop, including breaks and exceptions, so the
            	// bitmap is saved and the file closed before the outer handlers run.
            	mMusicShareData.notifyRead();
                // 保存下载信息
                saveDownloadEnv();
                // 关闭文件
                closeDownloadFile();
            }
		} catch (Throwable e) {
			// Any uncaught failure, including one from the cleanup in the inner finally, is
			// recorded as status 500.
			mMusicShareData.refreshHttpStatus(HttpStatus.SC_INTERNAL_SERVER_ERROR);
			logger.e("exp happen exp="+e.getMessage());
		} finally {
			// Runs after the early returns too, so readers are always woken and the session is
			// always marked finished.
			mMusicShareData.notifyRead();
			//标记会话结束
            mMusicShareData.markSessionFinished();
		}
		logger.i("download thread end....");
	}
}
