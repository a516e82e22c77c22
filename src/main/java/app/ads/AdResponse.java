package app.ads;

import org.json.JSONObject;

/**
 * 竞价服务返回的一条出价结果：对应请求中的第几条广告（index）与成交价信息。
 */
public final class AdResponse {
    public String index;
    public double dealCpm;
    public double coef;
    public int serverErrno;
    public String formula;
    public int priceType;

    static AdResponse fromJson(JSONObject json) {
        AdResponse response = new AdResponse();
        response.index = json.optString("advid");
        response.dealCpm = json.optDouble("deal_cpm", 0d);
        response.coef = json.optDouble("coef", 0d);
        response.serverErrno = json.optInt("errno");
        response.formula = json.optString("formula");
        response.priceType = json.optInt("price_type");
        return response;
    }
}
