/*
 * Lazily created singleton front end for a host-record cache. Callers register hosts or look them
 * up, and cache misses, expired entries and new hosts trigger typed requests that go to a
 * RequestScheduler. Nothing is sent until setContext has stored a non-null context. checkHosts,
 * addNewHost, sendRequest and getHostRecords return early when the settings report the feature
 * disabled. A write lock guards context setup and the one-time refresh, and it uses tryLock, so
 * callers that lose the race skip the work instead of waiting.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** 
 * 
 * HttpDns入口：维护域名缓存，发送解析请求并返回缓存中的记录
 * 
 */
public class HttpDnsManager {
	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * Only the write lock is used, and always through tryLock.
	 */
	final private ReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Starts true and is cleared by the first refreshFromFile that wins the lock, so its TIMEOUT
	 * request goes out at most once.
	 */
	private boolean needRefresh = true;

	private HttpDnsSettings config;
	private HostCache hostCache;
	private FileStorage fileStorage;
	private NetworkManager networkManager;
	private RequestScheduler scheduler;

	/**
	 * 获取实例
	 */
	public static HttpDnsManager getInstance() {
		// The holder class is initialised on first use, so the constructor runs once, lazily,
		// under the JVM's class-initialisation locking.
		return SingletonHolder.instance;
	}

	private HttpDnsManager() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}

		// 默认关闭日志
		HttpDnsLog.setDebug(false);

		// init setting
		this.config = HttpDnsSettings.getInstance();

		// init cache
		hostCache = HostCache.getInstance();

		// init file storage
		fileStorage = FileStorage.getInstance();

		// init network
		networkManager = NetworkManager.getInstance();

		// init scheduler
		scheduler = new RequestScheduler();

		config.init();
	}

	/**
	 * 设置应用context,这个需要在使用前设置
	 */
	public void setContext(Context context) {
		if (context != null) {
			HttpDnsLog.info("httpdns", "time begin setContext:" + System.currentTimeMillis() + "setHttpDnsContext:" + context);
			// If another thread holds the lock, this call stores nothing and the context is kept
			// only if that other call sets one.
			if (lock.writeLock().tryLock()) {
				try {
					// Only the first non-null context is kept, and later calls leave it unchanged.
					if (this.context == null) {
						// init settings
						this.config.setContext(context);

						DnsFileHelper helper = DnsFileHelper.getInstance();
						if (null != helper) {
							helper.setContext(context);
						}

						// set context
						networkManager.setContext(context);

						// Assigned after the components receive the context, so sendRequest stays
						// inactive until that setup has run.
						this.context = context;
					}
				} finally {
					lock.writeLock().unlock();
					HttpDnsLog.info("httpdns", "time end setContext :带有打印时间不准" + System.currentTimeMillis());
				}
			}
		} else {
			HttpDnsLog.warn("httpdns", "setHttpDnsContext context: null");
		}
	}

	/**
	 * 设置HTTPDNS日志开关，默认是关闭
	 * 
	 * @param debug
	 */
	public synchronized void setDebug(boolean debug) {
		HttpDnsLog.setDebug(debug);
	}

	/**
	 * 从文件中读取数据
	 */
	private boolean refreshFromFile() {
		// 防止从文件中重复的读取
		if (this.needRefresh && context != null) {
			if (lock.writeLock().tryLock()) {
				try {
					// Tested again under the lock because another thread may have cleared the flag
					// between the unlocked test and tryLock.
					if (!this.needRefresh) {
						return false;
					}
					this.needRefresh = false;

					HttpDnsLog.info("httpdns", "refresh file begin");
					ThreadType type = ThreadType.HTTPDNSREQUEST_TIMEOUT;
					this.sendRequest(type);

					return true;
				} finally {
					lock.writeLock().unlock();
				}
			}
		}
		// Also false when the lock is busy, so the caller may go on to send its own request.
		return false;
	}

	/**
	 * 初始化host list
	 * 
	 * @param dnsList
	 *            需要初始化的域名集合
	 */
	public void checkHosts(ArrayList<String> dnsList) {
		if (!config.isEnabled()) {
			return;
		}

		if (null == dnsList || 0 == dnsList.size()) {
			return;
		}

		// Example: with the context set, the first call sends a TIMEOUT refresh and skips INIT
		// even if unresolved is 3. Later calls send INIT only when unresolved is above 0.
		int unresolved = hostCache.addHosts(dnsList);
		if (!this.refreshFromFile()) {
			if (unresolved > 0) {
				HttpDnsLog.info("httpdns", "httpdns1 it has host to check " + unresolved);

				ThreadType type = ThreadType.HTTPDNSREQUEST_INIT;
				this.sendRequest(type);
			}
		}
	}

	/**
	 * 添加新域名进行解析
	 * 
	 * @param host
	 */
	public void addNewHost(String host) {
		if (!config.isEnabled()) {
			return;
		}

		if (DnsUtils.isEmpty(host)) {
			return;
		}

		// Continues when addHost returns true, or when the settings allow any host even though
		// addHost returned false.
		if (!hostCache.addHost(host) && !config.isAnyHostAllowed()) {
			return;
		}

		HttpDnsLog.info("httpdns", "add host to nocachedomain!" + host);

		ThreadType type = ThreadType.HTTPDNSREQUEST_NEWADD;
		this.sendRequest(type);
	}

	/**
	 * 根据事件发送请求
	 * 
	 * @param type
	 */
	public void sendRequest(ThreadType type) {
		if (!config.isEnabled()) {
			return;
		}

		if (null != context) {
			HttpDnsLog.info("httpdns", "context not null request type:" + type);

			// This class always passes null as the second argument.
			scheduler.schedule(type, null);

		} else {
			HttpDnsLog.warn("httpdns", "context null return,request type:" + type);
		}
	}

	/**
	 * 根据域名获取IP地址
	 * 
	 * @param host
	 * @return
	 */
	public ArrayList<HostRecord> getHostRecords(String host) {
		if (!config.isEnabled()) {
			return null;
		}

		if (DnsUtils.isEmpty(host)) {
			return null;
		}

		ArrayList<HostRecord> hrList = hostCache.getRecords(host);

		// A non-null but empty list goes to the else branch and is returned as it is, after the
		// host is queued.
		if (hrList != null && !hrList.isEmpty()) {
			long currentTime = DnsUtils.currentTime();
			HostRecord hr = hrList.get(0);
			if (hr != null && hr.getIp() != null) {
				HttpDnsLog.info("httpdns", "getOriginByHttpDns :host " + host + hr.toString());
			} else {
				HttpDnsLog.info("httpdns", "getOriginByHttpDns :host " + host + " ip null");
			}

			// 如果过期，则重新获取
			if (currentTime >= hr.getExpireTime()) {
				// 已有过期请求时不再重复发送
				HttpDnsSettings localHttpDnsSettings = HttpDnsSettings.getInstance();
				// Testing and setting the flag under the settings' monitor lets only one caller
				// send the timeout request while the flag stays set.
				synchronized (localHttpDnsSettings) {
					if (!localHttpDnsSettings.isTimeoutRequesting()) {
						localHttpDnsSettings.setTimeoutRequesting(true);
						ThreadType type = ThreadType.HTTPDNSREQUEST_TIMEOUT;
						this.sendRequest(type);
					}
				}

				// Expired records are never returned, so the caller gets null even though a
				// refresh may have been queued.
				hrList = null;
			}
		} else {
			HttpDnsLog.info("httpdns", "getOriginByHttpDns :host " + host + " origin null");

			// 缓存中没有记录，添加并请求
			this.addNewHost(host);
		}
		return hrList;
	}

	/**
	 * 清除指定域名在缓存中的记录
	 * 
	 * @param host
	 */
	public void clearHost(String host) {
		if (DnsUtils.isEmpty(host)) {
			return;
		}

		// Unlike the lookup methods, this ignores both the enabled setting and the context.
		hostCache.remove(host);
	}

	/**
	 * 单例
	 * 
	 */
	private static class SingletonHolder {

		// verifier injection
		static Class injectedClass = Boolean.TRUE.booleanValue() ? String.class
				: Verifier.class;


		/**
		 * 单例对象
		 */
		static HttpDnsManager instance = new HttpDnsManager();
	}
}
