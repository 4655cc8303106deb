/*
 * Starts the Orange config client with the app context, loads configs on a pooled thread, and
 * applies each later update of CONFIG_GROUP through applyConfig.
 */
package app.util;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

public class OrangeConfigLoader extends ConfigLoaderBase {

  @Override
  public void initConfig() {
    try {
      OrangeConfig.getInstance().init(AppGlobals.getInstance().getAppContext());
      try {
        // Loading runs off the calling thread; a failure to submit it is only printed, and
        // listener registration still goes ahead.
        ThreadPoolManager.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            loadConfigs();
          }
        });
      } catch (Throwable t) {
        t.printStackTrace();
      }

      // 监听配置更新
      OrangeConfig.getInstance().registerListener(CONFIG_GROUP, new OrangeConfigListenerV1() {
        @Override
        public void onConfigUpdate(String aGroupname, boolean aIsCached) {
          LogHelper.log(null, "aGroupname", aGroupname, "aIsCached", aIsCached);
          Map<String, String> configMap = OrangeConfig.getInstance().getConfigs(aGroupname);
          // A null config map for the updated group is ignored.
          if (null != configMap) {
            applyConfig(aGroupname, configMap);
          }
        }
      });
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
