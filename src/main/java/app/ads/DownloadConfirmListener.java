/*
 * Forwards each confirm-dialog result to the click listener from TorchSdkManager's helper, which
 * is looked up again on every callback.
 */
package app.ads;

public final class DownloadConfirmListener extends ConfirmDialog.DialogListener {
	DownloadConfirmListener() {
	}

	@Override
	public void onConfirm() {
		TorchSdkManager.getHelper().getClickListener().onDownloadClick();
	}

	@Override
	public void onCancel() {
		TorchSdkManager.getHelper().getClickListener().onCancel();
	}

	@Override
	public void onDismiss() {
		// Dismissal is reported the same way as cancel.
		TorchSdkManager.getHelper().getClickListener().onCancel();
	}
}
