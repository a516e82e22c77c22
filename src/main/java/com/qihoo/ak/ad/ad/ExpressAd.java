package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IAdRequest;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.info.ExpressAdSize;

/**
 * <p/>
 * 模板广告类，请求模板广告的API
 */
public interface ExpressAd extends IAdRequest<ExpressAdListener> {

	/**
	 * 设置模板广告大小。
	 *
	 * @param size 模板广告大小
	 */
	void setAdSize(ExpressAdSize size);

	/**
	 * 加载广告 详情回调 {@link ExpressAdListener}
	 *
	 * @param adNum 期望请求模板广告数量
	 */
	void loadAd(int adNum);

}
