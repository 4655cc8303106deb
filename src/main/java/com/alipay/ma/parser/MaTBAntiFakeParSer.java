/*
 * Turns a scanned-code wrapper into an anti-fake result when MaAnalyzeHelper accepts its type and
 * maType pair, and yields null otherwise.
 */
package com.alipay.ma.parser;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.ma.analyze.helper.MaAnalyzeHelper;
import com.alipay.ma.common.result.MaResult;
import com.alipay.ma.common.result.MaTBAntiFakeResult;
import com.alipay.ma.common.result.MaWrapperResult;
import com.taobao.verify.Verifier;

public class MaTBAntiFakeParSer extends MaParSer {

    public MaTBAntiFakeParSer() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MaResult decode(MaWrapperResult maWrapperResult) {
        // maWrapperResult must be non-null, since its fields are read directly; a rejected type
        // pair gives null instead of a result.
        if (!MaAnalyzeHelper.isTBAntiFakeCode(maWrapperResult.type, maWrapperResult.maType)) {
            return null;
        }
        // The result carries the maType, strCode and hiddenData fields.
        return new MaTBAntiFakeResult(maWrapperResult.maType, maWrapperResult.strCode,
                maWrapperResult.hiddenData);
    }
}
