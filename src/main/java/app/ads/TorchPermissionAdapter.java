/*
 * Answers the ad SDK's device-permission queries. Location is reported usable but none is
 * supplied, phone-state and Wi-Fi-state access are refused, and the identifier getters return
 * values from SdkConfig.
 */
package app.ads;

import com.qihoo.ak.factory.permission.AkLocation;
import com.qihoo.ak.factory.permission.IPermissionAdapter;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

public final class TorchPermissionAdapter implements IPermissionAdapter {
	TorchPermissionAdapter() {
	}

	@Override
	public boolean isCanUseLocation() {
		return true;
	}

	@Override
	public AkLocation getLocation() {
		return null;
	}

	@Override
	public boolean isCanUsePhoneState() {
		int level = 0;
		if (!ProgramAdSwitch.isEnabled()) {
			CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.getContext());
			if (config != null && config.getPa_level() > 0) {
				level = config.getPa_level();
			} else {
				level = 1;
			}
		}
		Logger2.info(TorchSdkManager.getTag(), "setAccurateShieldLevel level: " + level);

		return false;
	}

	@Override
	public boolean isCanUseWifiState() {
		return false;
	}

	@Override
	public String getImei() {
		String imei = SdkConfig.getAppId();
		// A null from SdkConfig becomes an empty string, so the SDK never receives null.
		return imei == null ? "" : imei;
	}

	@Override
	public String getOaid() {
		String oaid = SdkConfig.getOaid();
		// Same null-to-empty rule as getImei.
		return oaid == null ? "" : oaid;
	}
}
