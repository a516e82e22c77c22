/*
 * Provides the download-dialog UI handed to the ad SDK. The set* callbacks store app details and
 * the click listener in the shared helper from TorchSdkManager, and show decides how a download
 * click proceeds. show cancels when no live ad container is attached. Otherwise it branches on
 * Wi-Fi and the cloud confirm setting to call onDownloadClick directly, post an activity launch
 * after 800 ms, or pop up a centred confirm dialog. Download progress callbacks are left empty.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.lang.ref.WeakReference;

public final class TorchDownloadDialogUi extends AbstractDownloadDialogUi {

	private final Context context;

	/**
	 * The context is held strongly and later builds the confirm dialog and its body text.
	 */
	TorchDownloadDialogUi(Context context) {
		this.context = context;
	}

	@Override
	public void setAppName(final String appName) {
		TorchSdkManager.getHelper().setAppName(appName);
	}

	@Override
	public void setAppPublisher(final String publisher) {
		TorchSdkManager.getHelper().setPublisher(publisher);
	}

	@Override
	public void setAppPermission(final String permission) {
		TorchSdkManager.getHelper().setPermissionUrl(permission);
	}

	@Override
	public void setPrivacyAgreement(final String privacyAgreement) {
		TorchSdkManager.getHelper().setPrivacyUrl(privacyAgreement);
	}

	@Override
	public void setLogo(final String logo) {
		TorchSdkManager.getHelper().setIconUrl(logo);
	}

	@Override
	public void setAppVersion(final String version) {
		TorchSdkManager.getHelper().setVersionName(version);
	}

	@Override
	public void setButtonClickListener(final ButtonClickListener listener) {
		TorchSdkManager.getHelper().setClickListener(listener);
	}

	@Override
	public void show() {
		// The container is held weakly, so get() returns null once it has been collected; in that
		// case, or before any container is set, the listener gets onCancel and nothing is shown.
		final WeakReference reference = TorchSdkManager.getContainerRef();
		final AdContainerView adView = reference != null ? (AdContainerView) reference.get() : null;
		final View viewParent = adView != null ? adView.getRootView() : null;
		if (TorchSdkManager.getContainerRef() == null || adView == null || viewParent == null) {
			TorchSdkManager.getHelper().getClickListener().onCancel();
			return;
		}
		if (NetworkUtils.isWifi(GopSdk.getContext())) {
			// On Wi-Fi with confirmation not set to 1, the download proceeds at once with no UI.
			if (CloudAdConfigModel.getDownloaderConfirm() != 1) {
				TorchSdkManager.getHelper().getClickListener().onDownloadClick();
				return;
			}
			try {
				// The action type comes from setAppStatus: 5 or 8 call onDownloadClick straight
				// away, 2 returns with no listener call, and any other value opens the download
				// activity after 800 ms. Any Throwable here becomes onCancel.
				if (2 != TorchSdkManager.getHelper().getActionType()) {
					if (5 != TorchSdkManager.getHelper().getActionType()
							&& 8 != TorchSdkManager.getHelper().getActionType()) {
						MainThreadHelper.postMainDelayed(new StartDownloadActivityTask(), 800L);
						return;
					}
					TorchSdkManager.getHelper().getClickListener().onDownloadClick();
				}
			} catch (Throwable e) {
				TorchSdkManager.getHelper().getClickListener().onCancel();
			}
		} else if (CloudAdConfigModel.getDownloaderConfirm() == 1) {
			try {
				if (2 != TorchSdkManager.getHelper().getActionType()) {
					if (5 != TorchSdkManager.getHelper().getActionType()
							&& 8 != TorchSdkManager.getHelper().getActionType()) {
						MainThreadHelper.postMainDelayed(new StartDownloadActivityDelayed(), 800L);
						return;
					}
					TorchSdkManager.getHelper().getClickListener().onDownloadClick();
				}
			} catch (Throwable e) {
				TorchSdkManager.getHelper().getClickListener().onCancel();
			}
		} else {
			// Built before the action-type check, so it is created even when it is not shown; it
			// takes the app name from the helper and the night-theme flag.
			ConfirmDialog dialog = new ConfirmDialog(this.context,
					TorchSdkManager.getHelper().getAppName(),
					this.context.getString(R.string.tips_body_start_download),
					AdThemeManager.isNightThemeSelected(), new DownloadConfirmListener());
			try {
				if (2 != TorchSdkManager.getHelper().getActionType()) {
					if (5 != TorchSdkManager.getHelper().getActionType()
							&& 8 != TorchSdkManager.getHelper().getActionType()) {
						dialog.setOutsideTouchable(true);
						// Centred on the root view of the attached ad container.
						dialog.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
						return;
					}
					TorchSdkManager.getHelper().getClickListener().onDownloadClick();
				}
			} catch (Throwable e) {
				TorchSdkManager.getHelper().getClickListener().onCancel();
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(final int progress) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onContinued() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onFailed(final int code, final String message) {
	}

	@Override
	public void onInstall(final String packageName) {
	}

	@Override
	public void onCompleted(final String filePath) {
	}

	@Override
	public void setAppStatus(final int status) {
		// Stores the action type that show reads.
		TorchSdkManager.getHelper().setActionType(status);
	}
}
