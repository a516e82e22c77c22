/*
 * Success callback that receives the loaded list of ad templates.
 */
package app.ads;

import java.util.List;

public interface AdDataListener {
    /**
     * @description 成功回调广告数据集
     */
    void onLoaded(List<? extends AdTemplateBase> arrayList);
}
