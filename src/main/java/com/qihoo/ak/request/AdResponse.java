/*
 * Holds an ad request result: the ads holder, plus the decoded JSON root once parsing got that
 * far.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.constants.ValueHolder;

import java.util.List;

import org.json.JSONObject;

public final class AdResponse {
    public ValueHolder<List<AdInfo>> ads;
    public JSONObject rawJson;
}
