/*
 * Handler callback that turns the pick dialog's choice into a gallery or camera request on
 * UserInfo.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.alvebex.twig.ui.UserInfo;

/**
 * Starts the head picture source chosen in the pick dialog: 1 the gallery (request 1), 2 the
 * camera writing into the cached file "head_cache" (request 2). UserInfo.onActivityResult reads
 * both.
 */
public class HeadHandlerCallback implements Handler.Callback {
	final UserInfo activity;

	public HeadHandlerCallback(UserInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent pick = new Intent(Intent.ACTION_PICK, null);
			// Limits the pick to images in external storage.
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pick, 1);
			break;
		case 2:
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture into this file instead of
			// returning only a thumbnail with the result.
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PictureCacheUtils
					.getCachedPictureFile(activity, "head_cache")));
			activity.startActivityForResult(capture, 2);
			break;
		default:
			// false lets the Handler pass other messages to its own handleMessage, and the dialog
			// stays open for them.
			return false;
		}
		// Dismissed only once a request has started; the null check covers the field being unset.
		if (activity.pickHeadDialog != null) {
			activity.pickHeadDialog.dismiss();
		}
		return true;
	}
}
