/*
 * Builds the header above the city picker from an operations ad view and a social-card block, each
 * switched on by remote config. The constructor starts the ad and, on an IO thread, loads card
 * feeds from a time-limited cache or by RPC. The feeds pass to the main thread, are turned into
 * card views on IO, and come back to the main thread. Each part sets a ready flag and a show flag,
 * and showAllCardsIfReady adds views only when every enabled part is ready. Cached data triggers a
 * refreshing RPC, and mDestroyed stops late callbacks.
 */
package com.alipay.mobile.beecitypicker.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.contentfusion.biz.export.rpc.ContentExportRpc;
import com.alipay.contentfusion.biz.export.rpc.request.FetchBizCardFeedsReq;
import com.alipay.contentfusion.biz.export.rpc.resp.FetchBizCardFeedsResp;
import com.alipay.contentfusion.biz.export.rpc.vo.AtomicTemplateVO;
import com.alipay.contentfusion.biz.export.rpc.vo.ContentCardVO;
import com.alipay.mobile.antcardsdk.api.CSProcessOption;
import com.alipay.mobile.antcardsdk.api.CSService;
import com.alipay.mobile.antcardsdk.api.model.card.CSCard;
import com.alipay.mobile.antcardsdk.api.model.card.CSTemplateInfo;
import com.alipay.mobile.beehive.cityselect.cfg.CityConfig;
import com.alipay.mobile.beehive.cityselect.home.HomeUICache;
import com.alipay.mobile.beehive.cityselect.util.CityConfigUtils;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.beehive.cityselect.view.CityDistrictTabView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市切换器里CDP运营位和社交卡片功能实现类
 */
@Keep
public class CityCardControllerImpl implements CityCardController {

    private static final String TAG = "CityCardControllerImpl";
    /**城市运营位ID*/
    private static final String CITY_AD_SPACE_CODE = "INNERPAGE_CITYACTIVITY";
    /** 卡片左边距*/
    private static final int CARD_PADDING_DP_LEFT = 12;
    /** 卡片右边距*/
    private static final int CARD_PADDING_DP_RIGHT = 12;
    /** 是否展示氛围的KEY*/
    private static final String KEY_HOME_CITY_ATMOSPHERE = "city_atmosphere";
    /** 静态卡片模版ID*/
    private static final String WEATHER_CARD_ID = "WEATHER_CARD";
    /** 静态卡片模版version*/
    private static final String WEATHER_CARD_VERSION = "1";

    /**
     * The caller's container. The ad view and a padded wrapper around the card view are added to
     * it, and its post() brings the ready callbacks onto its UI thread.
     */
    private LinearLayout mContainer;
    /** 广告占位*/
    private APAdvertisementView mAdView;
    /** 社交卡片数据*/
    private CityCardDataSource mDataSource;

    /** 当前接口返回数据，用于缓存比较*/
    private FetchBizCardFeedsResp mCurrentCardFeeds;
    /** 是否有城市推荐卡片标识*/
    private boolean mHasCityRecommend;

    /** 是否需要再次RPC请求新数据标记*/
    private boolean mNeedRpcUpdateAtCache;
    /** 是否已销毁*/
    private boolean mDestroyed;

    /** 广告占位是否有效*/
    private boolean mCdpAdEnabled;
    /** 社交卡片是否有效*/
    private boolean mSocialCardEnabled;

    /** 广告占位是否已经Ready*/
    private boolean mAdViewReady;
    /** 广告占位是否可以显示*/
    private boolean mAdViewShow;
    /** 社交卡片是否已经Ready*/
    private boolean mSocialCardReady;
    /** 社交卡片是否可以显示*/
    private boolean mSocialCardShow;

    /**
     * 构造方法
     */
    public CityCardControllerImpl(LinearLayout feedContainer, Bundle bundle) {
        mContainer = feedContainer;

        // Without a home city both enable flags stay false. Nothing then loads,
        // showAllCardsIfReady adds nothing, and no layout listener is registered.
        final HomeCityInfo cityInfo = getHomeCity();
        if (cityInfo == null) {
            RVLogger.d(TAG, "HomeCityInfo not found");
            return;
        }

        // 1 运营位是否开关
        String t = CityUtils.findTopRunningAppId();
        // The config is looked up per top running app id. The ad defaults to on and the cards
        // default to off.
        mCdpAdEnabled = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_cdp_enable", t, true);
        // 2 卡片是否开关
        mSocialCardEnabled = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_enable", t, false);
        // 3 city_atmosphere存在的话以它为优先级最高
        if (mCdpAdEnabled && bundle != null && bundle.containsKey(KEY_HOME_CITY_ATMOSPHERE)) {
            // The bundle value is read only when the ad is already enabled, so it can switch the
            // ad off but never switch it on against config.
            mCdpAdEnabled = bundle.getBoolean(KEY_HOME_CITY_ATMOSPHERE);
        }

        // 1 运营位广告
        if (mCdpAdEnabled) {
            int padding_left = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
            int padding_right = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);

            mAdView = new APAdvertisementView(mContainer.getContext());
            // 12dp horizontal and 6dp vertical padding. The horizontal value matches the card
            // wrapper, so both line up.
            mAdView.setPadding(padding_left, (int)DimensionUtil.dip2px(mContainer.getContext(), 6), padding_right, (int)DimensionUtil.dip2px(mContainer.getContext(), 6));
            mAdView.setDPRadius(8);
            // Ready is set whether or not the ad shows. A false show still lets the cards appear
            // once they are ready.
            mAdView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                @Override
                public void onShow(boolean show) {
                    RVLogger.d(TAG, "IonShowNotify: " + show);

                    mAdViewReady = true;
                    mAdViewShow = show;

                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            showAllCardsIfReady();
                        }
                    });
                }
            });

            mAdView.updateSpaceCode(CITY_AD_SPACE_CODE);
        }

        // 2 社交卡片
        if (mSocialCardEnabled) {
            CityCardInitializer.a.a();

            // RPC and cache access run off the main thread. An exception is only logged, and the
            // card ready flag then stays unset.
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        loadCardData(cityInfo);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        }
    }

    /**
     * 从RPC卡片数据缓存加载数据
     */
    private void loadCardData(HomeCityInfo cityInfo) {
        if (cityInfo == null) {
            RVLogger.d(TAG, "homeCity is null");
            return;
        }

        String appId = CityUtils.findTopRunningAppId();
        // Cache use is per app and defaults to on.
        boolean isCacheEnabled = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_cache", appId, true);

        // 默认12小时过期
        long expiredTime = 0;
        if (isCacheEnabled) {
            // The default expiry is 1000*60*60*12 = 43,200,000 ms, which is 12 hours. When the
            // cache is off, expiredTime stays 0 and the cache is never read.
            expiredTime = CityConfigUtils.getConfigLong("picker_city_card_expired_time", 1000 * 60 * 60 * 12);
        }

        FetchBizCardFeedsResp feedsResp = null;
        if (isCacheEnabled) {
            feedsResp = CityCardDataCache.a.a(cityInfo.code, expiredTime);
        }

        if (feedsResp != null) {
            RVLogger.d(TAG, "load card by cache data:" + cityInfo.code);
            mCurrentCardFeeds = feedsResp;
            // Cached data is shown first, and this flag makes showAllCardsIfReady start a second
            // RPC through doRpcUpdate to fetch fresh feeds.
            mNeedRpcUpdateAtCache = true;
        } else {
            // 1 get by RPC
            boolean needRetry = CityConfigUtils.getConfigBooleanOfJSONObject("picker_city_card_rpc_retry", appId, false);
            // Only a non-null response is written back, so a failed or empty fetch never
            // overwrites the cache.
            feedsResp = loadCardData(cityInfo, needRetry);

            // 2 更新缓存
            if (feedsResp != null && isCacheEnabled) {
                CityCardDataCache.a.a(cityInfo.code, feedsResp);
            }
        }

        if (feedsResp == null) {
            RVLogger.d(TAG, "loadCardData resp null");
        }

        mHasCityRecommend = CityCardUtils.a(feedsResp);

        //RPC数据完成，进行卡片数据处理，不在RPC线程中进行
        final FetchBizCardFeedsResp finalResp = feedsResp;
        // The data source is created and touched on the main thread, so the hand-off happens here
        // even when feedsResp is null.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                onCardRpcDataReady(finalResp);
            }
        });

    }

    /**
     * 一次RPC请求
     */
    private FetchBizCardFeedsResp loadCardData(HomeCityInfo cityInfo, boolean needRetryNet) {
        if (cityInfo == null) {
            RVLogger.d(TAG, "homeCity is null");
            return null;
        }

        // Returns null without reporting an error when no RPC service is registered.
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (rpcService == null) {
            return null;
        }

        // Starts as an error with code -1, so a thrown exception counts as a failed call and
        // reports -1.
        boolean rpcError = true;
        int errorCode = -1;
        FetchBizCardFeedsResp resp = null;
        try {
            JSONObject ext = new JSONObject();
            ext.put("chineseMainLand", cityInfo.isMainLand ? "Y" : "N");
            ext.put("simpleCityName", cityInfo.name);
            if (!TextUtils.isEmpty(cityInfo.districtName)) {
                ext.put("districtName", cityInfo.districtName);
                ext.put("districtCode", cityInfo.districtCode);
            }

            FetchBizCardFeedsReq req = new FetchBizCardFeedsReq();
            req.lastQueryTime = 0;
            req.refreshMode = "refresh";
            req.bizCode = "CITY_SWITCH_PAGE";
            req.cityCode = cityInfo.code;
            // District fields are added only when a district name exists. The ext JSON goes as a
            // string.
            req.ext = ext.toString();

            ContentExportRpc s = rpcService.getRpcProxy(ContentExportRpc.class);
            resp = s.fetchBizCardFeeds(req);

            // A successful call with no feeds also becomes null, but rpcError is false then, so it
            // is not retried.
            rpcError = !resp.success;
            if (!resp.success || resp.cardFeeds == null || resp.cardFeeds.size() == 0) {
                errorCode = resp.resultCode;
                resp = null;
                RVLogger.d(TAG, "loadCardData response nothing: " + req.cityCode);
            } else {
                RVLogger.d(TAG, "loadCardData response: " + resp.cardFeeds.size());
            }
        } catch (Throwable e) { // 咱们也吃掉异常吧
            // An RpcException with code 1002 cancels the retry.
            if (e instanceof RpcException && ((RpcException)e).getCode() == 1002) {
                needRetryNet = false;
            }
            RVLogger.e(TAG, e);
            resp = null;
        }

        if (resp == null && rpcError && needRetryNet) {
            // One retry at most, because the nested call passes false.
            resp = loadCardData(cityInfo, false);
        }
        
        // An error is reported only at the level that cannot retry. For example, with retry on and
        // a thrown timeout, the outer call skips the report and the nested call reports if it also
        // fails.
        if (resp == null && !needRetryNet) {
            // 有重试机会就别报告！
            reportLoadCardError(errorCode, null);
        }
        
        return resp;
    }

    /**
     * 卡片数据RPC请求返回处理，耗资源的卡片处理在IO线程进行
     * @param resp 卡片RPC请求结果
     */
    private void onCardRpcDataReady(final FetchBizCardFeedsResp resp) {
        // Returns without effect when destroyed.
        if (mDestroyed) {
            return;
        }

        // Any earlier data source gets d() before being replaced, and the new one is created on
        // the main thread with the recommendation flag.
        if (mDataSource != null) {
            mDataSource.d();
        }
        Context context = mContainer.getContext();
        mDataSource = new CityCardDataSource(context);
        mDataSource.a(mHasCityRecommend);

        if (resp != null) {
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        processCardData(resp);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        } else {
            // With no data the card part counts as ready but hidden, so an ad waiting on it can
            // still be shown.
            mSocialCardReady = true;
            mSocialCardShow = false;

            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    showAllCardsIfReady();
                }
            });
        }
    }

    /**
     * 卡片数据转换
     * @param resp 卡片RPC请求结果
     */
    private void processCardData(final FetchBizCardFeedsResp resp) {
        // Joins the non-null template versions with '_'. For example, versions 3 and 5 give "3_5".
        // This string is later reported as the error "source".
        StringBuilder cardId = new StringBuilder();
        
        if (resp.templateInfos != null) {
            final int templateSize = resp.templateInfos.size();
            for (int i = 0; i < templateSize; i++) {
                AtomicTemplateVO templateVO = (AtomicTemplateVO) resp.templateInfos.get(i);
                if (templateVO == null || templateVO.version == null) {
                    continue;
                }
                
                if (cardId.length() != 0) {
                    cardId.append('_');
                }
                
                cardId.append(String.valueOf(templateVO.version));
            }
        }
        
        // Runs synchronously on this IO thread, so mDataSource is filled before onCardDataReady
        // reads it.
        processCardDataToDataSource(resp);

        //Return result
        final String finalCardId = cardId.toString();
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                onCardDataReady(mDataSource, resp.resultCode, finalCardId);
            }
        });
    }

    /**
     * 卡片数据转存至CityCardDataSource
     * @param resp 卡片RPC请求结果
     */
    private void processCardDataToDataSource(FetchBizCardFeedsResp resp) {
        int padding_left = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
        int padding_right = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);

        DisplayMetrics metric = mContainer.getContext().getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        // The card width is the screen minus 12dp on each side. At a density of 3 that is 36px a
        // side, so a 1080px screen gives 1008px.
        int containerWidth = screenWidth - padding_left - padding_right;
        
        List<CSTemplateInfo> template = new ArrayList<>();
        if (resp.templateInfos != null) {
            final int templateSize = resp.templateInfos.size();
            for (int i = 0; i < templateSize; i++) {
                AtomicTemplateVO templateVO = (AtomicTemplateVO) resp.templateInfos.get(i);
                if (templateVO == null) {
                    continue;
                }

                CSTemplateInfo csTemplateInfo = new CSTemplateInfo.Builder()
                        .setBizCode(templateVO.bizCode)
                        .setTemplateId(templateVO.templateId)
                        .setVersion(templateVO.version == null ? "0" : templateVO.version.toString())
                        .setFileId(templateVO.fileId)
                        .setTplType(templateVO.tplType)
                        .setCardWidth(containerWidth)
                        .build();

                template.add(csTemplateInfo);
            }
        }

        // With no usable templates from the server, a single built-in template (WEATHER_CARD,
        // version 1) is used instead.
        if (template.size() == 0) {
            // 服务端下发的template数据为空的情况，需使用端上带的静态模板的资源包
            CSTemplateInfo csTemplateInfo = new CSTemplateInfo.Builder()
                    .setBizCode("CPTemplate")
                    .setTemplateId(WEATHER_CARD_ID)
                    .setVersion(WEATHER_CARD_VERSION)
                    .setTplType("cube")
                    .setCardWidth(containerWidth)
                    .build();

            template.add(csTemplateInfo);
        }       

        int cardCount = resp.cardFeeds.size();
        int cardMaxSize = CityConfigUtils.getConfigInt("picker_city_card_max_size", -1);
        // -1 means no cap. For example, a cap of 3 with 5 feeds keeps the first 3, and a cap of 0
        // keeps none.
        if (cardMaxSize != -1 && cardCount > cardMaxSize) {
            cardCount = cardMaxSize;
        }
        List<CSCard> cards = new ArrayList<>();
        for (int i = 0; i < cardCount; ++i) {
            ContentCardVO cardVO = (ContentCardVO) resp.cardFeeds.get(i);

            CSCard csCard = new CSCard.Builder()
                    .setCardId(cardVO.cardId)
                    .setTemplateData(cardVO.cardTemplateData)
                    .setLayoutType(cardVO.cardLayOut)
                    .build();

            cards.add(csCard);
        }

        CSProcessOption option = new CSProcessOption.Builder()
                .setBizCode("CPTemplate")
                .setSync(true)
                .setDownLoadCard(true)
                .build();
        RVLogger.d(TAG, "processTemplateRes begin");

        // Starts as an empty list, so a missing CSService or a thrown process logs "no card
        // instance" and leaves the data source without instances.
        List csCardInstances = new ArrayList<>();
        
        CSService s = CityCardUtils.a();
        if (s != null) {
            try {
                csCardInstances = s.process(cards, template, option);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
        
        RVLogger.d(TAG, "processTemplateRes end");
        if (csCardInstances == null || csCardInstances.size() == 0) {
            RVLogger.d(TAG, "no card instance");
        } else {
            mDataSource.a(csCardInstances);
        }
    }

    /**
     * 获取当前城市
     * @return HomeCityInfo定位城市信息
     */
    private HomeCityInfo getHomeCity() {
        HomeCityPickerService homeCityPickerService = (HomeCityPickerService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(HomeCityPickerService.class.getName());
        if (homeCityPickerService != null) {
            // Passes true to getCurrentCity and returns null when the service or the city is
            // missing.
            HomeCityInfo info = homeCityPickerService.getCurrentCity(true);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /**
     * 卡片数据转换结束回调
     * @param dataSource 卡片数据转换后存储数据源
     * @param errorCode 卡片RPC请求结果码
     * @param errorMsg 卡片模板版本信息
     */
    private void onCardDataReady(CityCardDataSource dataSource, int errorCode, String errorMsg) {
        if (mDestroyed) {
            return;
        }

        // Ready is set even when the view is unusable, so the ad is never left waiting on the
        // cards.
        mSocialCardReady = true;

        // 获取到的数据是否有效
        final LinearLayout card = dataSource.b();
        // A null view and a view with no children each report the RPC result code together with
        // the template version string.
        if (card == null) {
            RVLogger.e(TAG, "getOrBindCardView null");
            reportLoadCardError(errorCode, errorMsg);
        }

        if (card != null && card.getChildCount() == 0) {
            RVLogger.e(TAG, "card with no sub views");
            reportLoadCardError(errorCode, errorMsg);
        }

        mSocialCardShow = card != null && card.getChildCount() != 0;

        mContainer.post(new Runnable() {
            @Override
            public void run() {
                showAllCardsIfReady();
            }
        });
    }

    /**
     * 卡片数据Rpc且转换结束回调
     */
    private void onCardDataUpdate() {
        // The data source is refreshed with c() only when the card block is already shown.
        // Otherwise the update is logged and dropped.
        if (mSocialCardEnabled && mSocialCardShow) {
            mDataSource.c();
        } else {
            RVLogger.d(TAG, "onCardDataUpdate error");
        }
    }

    /**
     * 展示所有卡片信息
     */
    protected synchronized void showAllCardsIfReady() {
        // 广告位未准备好，返回
        if (mCdpAdEnabled) {
            // Each ready callback posts this method. It waits until the ad has called onShow, and
            // it stops if the ad view is already attached, so the ad is never added twice.
            if (!mAdViewReady) {
                return;
            }
            if (mAdView.getParent() != null) {
                return;
            }
        }

        // 社交卡片未加载结束，返回
        if (mSocialCardEnabled) {
            if (!mSocialCardReady) {
                return;
            }
            // The same once-only guard for the card view, which applies only when it is shown and
            // exists.
            if (mSocialCardShow && mDataSource.a() != null) {
                if (mDataSource.a().getParent() != null) {
                    return;
                }
            }
        }

        // 广告位显示标志
        if (mCdpAdEnabled && mAdViewShow) {
            mContainer.addView(mAdView);
        }

        // 卡片显示标志
        if (mSocialCardEnabled && mSocialCardShow) {
            // The 4dp top padding is used only when the ad was not added, so the cards keep a gap
            // from the top.
            int paddingTop = (mAdView == null || mAdView.getParent() == null) ? (int) DimensionUtil.dip2px(mContainer.getContext(), 4) : 0;
            int paddingLeft = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_LEFT);
            int paddingRight = (int) DimensionUtil.dip2px(mContainer.getContext(), CARD_PADDING_DP_RIGHT);

            LinearLayout linearLayout = new LinearLayout(mContainer.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            // The card view is wrapped so the 12dp side padding is set on the wrapper and not on
            // the view itself.
            linearLayout.addView(mDataSource.a());

            mContainer.addView(linearLayout);
            // 卡片曝光
            reportCardExpose();
        }

        // Reported on every pass that gets past the guards, including passes where nothing was
        // added.
        reportShowCardStatus();

        // 需要发起二次RPC请求，请求最新数据
        if (mNeedRpcUpdateAtCache) {
            // The refresh runs only when the cards came from the cache. It is moved off the main
            // thread because doRpcUpdate calls the RPC.
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    try {
                        doRpcUpdate();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        }

        // The tab view is told the result even when nothing was added, so it always gets a
        // completion call.
        CityDistrictTabView tabView = HomeUICache.INSTANCE.getTopTabView();
        if (tabView != null) {
            // True when the ad or the social card was added to the container above.
            tabView.onCityCardComplete((mCdpAdEnabled && mAdViewShow) || (mSocialCardEnabled && mSocialCardShow));
        }
    }

    /**
     * 缓存模式，发起RPC二次请求获取最新数据
     */
    private void doRpcUpdate() {
        // Re-reads the home city and fetches once without retry. A null city or a failed call
        // returns null, and then nothing changes.
        HomeCityInfo cityInfo = getHomeCity();

        FetchBizCardFeedsResp resp = loadCardData(cityInfo, false);
        if (resp != null) {
            RVLogger.d(TAG, "processCardDataToDataSource by rpc update");

            // The cache is always rewritten. If the same-data check finds no change, the method
            // returns before the stored feeds are replaced or the UI is refreshed.
            try {
                // 更新缓存
                CityCardDataCache.a.a(cityInfo.code, resp);

                // 检查新旧数据相同，跳过刷新
                if (CityConfig.INSTANCE.isCheckCardDataNoChange() && CityCardUtils.a(mCurrentCardFeeds, resp)) {
                    RVLogger.d(TAG, "doRpcUpdate receive same data");
                    return;
                }

                // 更新数据，刷新UI
                processCardDataToDataSource(resp);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }

            // 保存数据
            mCurrentCardFeeds = resp;
            // The recommendation flag is recomputed from the new feeds, and the refresh is applied
            // on the main thread through onCardDataUpdate.
            mHasCityRecommend = CityCardUtils.a(mCurrentCardFeeds);

            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        onCardDataUpdate();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        }
    }

    @Override
    public void onResume(Activity activity) {
        RVLogger.d(TAG, "onResume");
        // Lifecycle calls go to the data source only when card loading has created one.
        if (mDataSource != null) {
            mDataSource.e();
        }
    }

    @Override
    public void onPause(Activity activity) {
        RVLogger.d(TAG, "onPause");
        if (mDataSource != null) {
            mDataSource.f();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        RVLogger.d(TAG, "onDestroy");
        // Set first so that callbacks still queued, such as onCardRpcDataReady and
        // onCardDataReady, return without work.
        mDestroyed = true;

        if (mDataSource != null) {
            mDataSource.g();
            mDataSource.d();
        }
    }

    @Override
    public void addHeaderViewOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        // Registered only when some header part is enabled. Otherwise the container never changes
        // because of this controller.
        if (mCdpAdEnabled || mSocialCardEnabled) {
            mContainer.addOnLayoutChangeListener(listener);
        }
    }

    protected void reportLoadCardError(int errorCode, String errorMsg) {
        // mapCode carries the RPC result code, or -1 after an exception. source is added only for
        // a non-empty template version string.
        Map<String, String> map = new HashMap<>();
        map.put("mapCode", String.valueOf(errorCode));
        if (!TextUtils.isEmpty(errorMsg)) {
            map.put("source", errorMsg);
        }

        MapLoggerFactory.getBusinessLogger().logEvent(
                mContainer.getContext(),
                CityUtils.findTopRunningAppId(),
                "loadCardErr",
                map);
    }

    protected void reportShowCardStatus() {
        String type;
        // "3" means the ad and the cards were both shown. "2" means the cards finished loading
        // whether shown or not. "1" covers every other case, including the ad alone.
        if (mCdpAdEnabled && mAdViewShow && mSocialCardEnabled && mSocialCardShow) {
            type = "3";
        } else if (mSocialCardEnabled && mSocialCardReady) {
            type = "2";
        } else {
            type = "1";
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", type);

        MapLoggerFactory.getBusinessLogger().logEvent(
                mContainer.getContext(),
                CityUtils.findTopRunningAppId(),
                "showCard",
                map);
    }

    protected void reportCardExpose() {
        Map<String, String> map = new HashMap<>();
        map.put("hasCityRecommend", mHasCityRecommend ? "Y" : "N");
        // cityCode is the last located city from the UI cache, and curCityCode is the current home
        // city, added only when one exists.
        map.put("cityCode", HomeUICache.INSTANCE.getLastLocationCityCode());

        HomeCityInfo homeCity = CityUtils.getHomeCity();
        if (homeCity != null) {
            map.put("curCityCode", homeCity.code);
        }

        SpmTracker.expose(mContainer.getContext(), "a14.b17107.c49786.d102424", "ALIPAYHOME", map);
    }
}
