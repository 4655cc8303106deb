/*
 * Lets H5 and Weex pages write, read and delete text files addressed by a path relative to a fixed
 * folder inside the app's private files directory. Every operation resolves its path through
 * getFileFromPath, which rejects paths that resolve outside that folder and prepares the folder
 * before the file is used. The Weex methods report any exception with code 1006 and its message.
 * The H5 handler first requires a non-empty relativePath (1004), then reports IOExceptions the
 * same way.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.litesuits.common.io.FileUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 文件管理模块
 */
@CNCHybridModule
public class CNCFile extends BaseCNCHybridModule {

  private final String ACTION_WRITEFILE = "writeFile";
  private final String ACTION_READFILE = "readFile";
  private final String ACTION_DELETEFILE = "deleteFile";

  public CNCFile() {
  }

  /**
   * Canonicalizing resolves ".." and symbolic links before the prefix test: "a/b.txt" stays under
   * filesDir/test/ and passes, while "../x.txt" resolves to filesDir/x.txt and throws. The
   * trailing separator keeps a sibling such as filesDir/test2/ from matching, and an empty path
   * returns null before any check.
   */
  private File getFileFromPath(String path) throws IOException {
    if(TextUtils.isEmpty(path)){
      return null;
    }

    String up = "/test/";
    String filesDir = getActivity().getFilesDir().getAbsolutePath();
    File baseDir = new File(filesDir + up).getCanonicalFile();
    File file = new File(filesDir + up + path);
    if (!file.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
      throw new IOException("invalid path: " + path);
    }
    // checkAndCreatePath receives the path with the base folder prefixed, and runs only after the
    // containment check has passed.
    path = up + path;
    FileUtil.checkAndCreatePath(getActivity(), path, true);

    return file;
  }

  //WeexCall
  @JSMethod
  public void deleteFile(String relativePath, JSCallback callback) {
    try {
      File file = getFileFromPath(relativePath);
      // A file that does not exist is not an error; success is reported either way.
      if (file.exists()) {
        FileUtils.d(file);
      }
      HybridResponse res = HybridResponse.newSuccessResponse();
      sendResultToWeex(callback, res);
    } catch (Exception e) {
      HybridResponse res = HybridResponse.newFailResponse(1006, "deleteFile fail:" + e.getMessage());
      sendResultToWeex(callback, res);
    }
  }

  @Override
  public List<String> geH5PluginActions() {
    List<String> actions = new ArrayList<>();
    actions.add(ACTION_WRITEFILE);
    actions.add(ACTION_READFILE);
    actions.add(ACTION_DELETEFILE);
    return actions;
  }

  @Override
  protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
    String relativePath = getStringFromH5Data(event, "relativePath");
    if (TextUtils.isEmpty(relativePath)) {
      sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "relativePath is empty!"));
      return true;
    }
    try {
      // A method name that matches none of the three actions sends no response and still returns
      // true.
      switch (getH5Method(event)) {
        case ACTION_WRITEFILE: {
          String content = getStringFromH5Data(event, "content");
          File file = getFileFromPath(relativePath);
          FileUtils.j(file, content);
          sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
          break;
        }
        case ACTION_READFILE: {
          File file = getFileFromPath(relativePath);
          String content = FileUtils.h(file);
          sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(content));
          break;
        }
        case ACTION_DELETEFILE: {
          File file = getFileFromPath(relativePath);
          if (file.exists()) {
            FileUtils.d(file);
          }
          sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
          break;
        }
      }
    } catch (IOException e) {
      // Only IOException becomes a 1006 response here; this includes the invalid-path rejection
      // from getFileFromPath.
      sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1006, getH5Method(event) + " fail:" + e.getMessage()));
    }
    return true;
  }

  @JSMethod
  public void readFile(String relativePath, JSCallback callback) {
    try {
      File file = getFileFromPath(relativePath);
      String content = FileUtils.h(file);
      HybridResponse res = HybridResponse.newSuccessResponse(content);
      sendResultToWeex(callback, res);
    } catch (Exception e) {
      HybridResponse res = HybridResponse.newFailResponse(1006, "readFile fail:" + e.getMessage());
      sendResultToWeex(callback, res);
    }
  }

  @JSMethod
  public void writeFile(String relativePath, String content, JSCallback callback) {
    try {
      File file = getFileFromPath(relativePath);
      FileUtils.j(file, content);
      HybridResponse res = HybridResponse.newSuccessResponse();
      sendResultToWeex(callback, res);
    } catch (Exception e) {
      HybridResponse res = HybridResponse.newFailResponse(1006, "writeFile fail:" + e.getMessage());
      sendResultToWeex(callback, res);
    }
  }

}
