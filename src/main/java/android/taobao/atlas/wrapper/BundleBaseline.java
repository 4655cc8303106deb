/*
 * Keeps a persisted record of the baseline bundle set under files/bundleBaseline, shared through a
 * lazily created singleton. loadBaselineInfo reads the version name, version code, override
 * version name and bundle list from the baselineInfo file, and saveBaselineInfo writes the same
 * four fields in the same order. A deprecated_mark file flags the baseline as unusable, and the
 * delegate then treats start-up as a new install and clears these files.
 */
package android.taobao.atlas.wrapper;

import android.content.pm.PackageInfo;
import android.taobao.atlas.bundleInfo.BundleInfoManager;
import android.taobao.atlas.framework.BundleFramework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BundleBaseline {

    private static BundleBaseline instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     * RuntimeVariables.application must already be set, because the baselineDir initializer uses
     * it.
     */
    public static synchronized BundleBaseline getInstance() {
        if (instance == null) {
            instance = new BundleBaseline();
        }
        return instance;
    }

    private BundleBaseline() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Field initializers run before this constructor body, so baselineDir is already set here.
        baselineInfoFile = new File(baselineDir, "baselineInfo");
    }

    /**
     * Missing file gives empty strings and a version code of 0. Values are assigned to locals
     * before being copied to the fields, so if a read fails partway, the earlier fields keep what
     * was read and the later ones keep their defaults.
     */
    public void loadBaselineInfo() {
        String bundles = "";
        String recordedVersionName = "";
        String recordedOverrideVersion = "";
        int baselineVersionCode = 0;
        if (baselineInfoFile.exists()) {
            DataInputStream input = null;
            try {
                input = new DataInputStream(new BufferedInputStream(new FileInputStream(baselineInfoFile)));
                recordedVersionName = input.readUTF();
                baselineVersionCode = input.readInt();
                recordedOverrideVersion = input.readUTF();
                bundles = input.readUTF();
                input.close();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        this.versionName = recordedVersionName;
        this.overrideVersionName = recordedOverrideVersion;
        this.baselineVersionCode = baselineVersionCode;
        this.bundleList = bundles;
    }

    /**
     * True only when both the directory and its deprecated_mark file exist, and checkNeedInstall
     * treats that as needing install.
     */
    public boolean isDeprecated() {
        return baselineDir.exists() && new File(baselineDir, "deprecated_mark").exists();
    }

    /**
     * Deletes only the directory's direct entries, including deprecated_mark, and also clears
     * BundleInfoManager. Failures are printed and ignored.
     */
    public void clearBaselineFiles() {
        try {
            File[] files = baselineDir.listFiles();
            if (files != null)
                for (File file : files)
                    file.delete();
            BundleInfoManager.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing baselineInfo means the next loadBaselineInfo yields the defaults. Errors are
     * silently ignored.
     */
    public void markDeprecated() {
        try {
            if (!baselineDir.exists()) baselineDir.mkdirs();
            File markfile = new File(baselineDir, "deprecated_mark");
            if (!markfile.exists()) markfile.createNewFile();
            if (baselineInfoFile.exists()) baselineInfoFile.delete();
        } catch (Exception e) {
        }
    }

    /**
     * The package manager proxy compares this with the real versionCode. It is 0 when nothing was
     * loaded.
     */
    public int baselineVersionCode;
    /**
     * When not empty, this is reported as the app's version name by the proxy.
     */
    public String overrideVersionName;
    private String versionName;
    private String bundleList;
    private final File baselineDir = new File(RuntimeVariables.application.getFilesDir().getAbsolutePath() + File.separatorChar + "bundleBaseline");
    private final File baselineInfoFile;

    private List<String> parseBundleList() {
        if (bundleList != null) {
            String[] tempList = bundleList.split(";");
            if (tempList != null && tempList.length > 0) {
                List<String> moudleList = new ArrayList<String>(tempList.length);
                for (String str : tempList) {
                    String[] mouduleInfo = str.split("@");
                    if (mouduleInfo != null && mouduleInfo[0] != null)
                        moudleList.add(mouduleInfo[0]);
                }
                return moudleList;
            }
        }
        return null;
    }


    /**
     * Does nothing when no version name was recorded. It marks the baseline deprecated, without
     * writing, when parsing yields no names, when the installed name equals the recorded one, or
     * when the framework rejects the listed bundles. Otherwise it rewrites baselineInfo in the
     * layout that loadBaselineInfo reads.
     */
    public void saveBaselineInfo() {
        if (!TextUtils.isEmpty(versionName)) {
            List<String> bundleList = parseBundleList();
            PackageInfo info = BundleUtils.getPackageInfo(RuntimeVariables.application);
            if (bundleList == null || info.versionName.equals(versionName) || bundleList.size() <= 0) {
                markDeprecated();
            } else if (!BundleFramework.getInstance().validateBundles(bundleList.toArray(new String[bundleList.size()]))) {
                markDeprecated();
            } else {
                File line = new File(baselineDir.getAbsolutePath());
                if (!line.exists()) {
                    line.mkdir();
                }
                DataOutputStream outout = null;
                try {
                    outout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(line.getAbsolutePath(), "baselineInfo"))));
                    outout.writeUTF(versionName);
                    outout.writeInt(baselineVersionCode);
                    outout.writeUTF(overrideVersionName);
                    outout.writeUTF(this.bundleList);
                    outout.flush();
                    outout.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outout != null) {
                        try {
                            outout.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
}
