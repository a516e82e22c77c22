package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.download.AdRequestListener2;

import org.json.JSONArray;

/**
 * 页面监控模块（可选），tag：scene_monitor
 */
public interface ISceneMonitor extends BaseService {
    void init(AdRequestListener2 listener);

    JSONArray getSceneIds();
}
