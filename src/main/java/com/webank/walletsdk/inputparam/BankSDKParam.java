/*
 * Reads the caller's identity values out of a launch Bundle into one BankData, lets the web layer
 * ask whether the required ones are present, and builds the page URL by appending them as path
 * segments. get must run before isValid or getStartUrl, since both read only what get stored. The
 * Environment statics can replace the appended segments or rewrite the host part of the result.
 */
package com.webank.walletsdk.inputparam;

import android.os.Bundle;
import android.text.TextUtils;

import com.webank.mbank.web.SDKParam;
import com.webank.walletsdk.utils.Environment;
import com.webank.walletsdk.utils.WeWebLogger;

public class BankSDKParam implements SDKParam<BankData> {

    private static final String productUrl = "account/verifyAndTrans/";
    private static final String homeUrl = "account/validate/";

    private BankData bankData = new BankData();

    @Override
    public void get(Bundle bundle) {
        // A null bundle leaves every field as it was, so a fresh instance then fails isValid.
        if (bundle != null) {
            bankData.setUserId(bundle.getString("user_id"));
            bankData.setNonce(bundle.getString("nonce"));
            bankData.setSignedInfo(bundle.getString("signature"));
            bankData.setAppId(bundle.getString("app_id"));
            bankData.setSequenceId(bundle.getString("sequence_id"));
            WeWebLogger.d("BankParam", bankData.getUserId() + "," + bankData.getNonce() + "," + bankData.getSignedInfo() + "," + bankData.getAppId() + ","+bankData.getSequenceId());

        }
    }

    @Override
    public boolean isValid() {
        // sequence_id is not checked here: it is optional and only adds one more segment to the
        // URL.
        boolean isVilid = true;
        //判断是否为空
        if (TextUtils.isEmpty(bankData.getUserId()) || TextUtils.isEmpty(bankData.getNonce()) || TextUtils.isEmpty(bankData.getSignedInfo()) ||
                TextUtils.isEmpty(bankData.getAppId())) {
            isVilid = false;
        }
        return isVilid;
    }

    @Override
    public BankData getData() {
        return bankData;
    }

    @Override
    public String getStartUrl(String startUrl) {

        StringBuilder sb = new StringBuilder();
        sb.append(startUrl);

        boolean isNew = true;
        String sequenceId = bankData.getSequenceId();
        if (sequenceId != null && !sequenceId.equals("")) {
            isNew = false;
        }

        if ("debug".equals("debug")
                && !TextUtils.isEmpty(Environment.urlSuffix)) {//调用urlSuffix的优先级最高，urlSuffix不为空的话使用urlSuffix
            sb.append(Environment.urlSuffix);
        } else {
            sb.append(bankData.getUserId()).append("/")
                    .append(bankData.getNonce()).append("/")
                    .append(bankData.getSignedInfo()).append("/")
                    .append(isNew ? "" : (sequenceId + "/"))
                    .append(bankData.getAppId());
        }
        String url = sb.toString();
        if ("debug".equals("debug") && !TextUtils.isEmpty(Environment.env)) {
            // String.replace rewrites every occurrence, so env "x" turns each web-wepower into
            // web-wepower-x.
            url = url.replace("web-wepower", "web-wepower" + "-" + Environment.env);//其他环境
        }

        return url;


    }


}
