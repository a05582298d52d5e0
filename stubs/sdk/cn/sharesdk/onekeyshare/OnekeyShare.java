// Stand-in for the one-key share UI of the share SDK (the real SDK is served by no registry). Only
// the members this project calls are kept; show() hands the share to the platform chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Collects what to share and shows the platform share chooser with a text/plain ACTION_SEND: the
 * title as EXTRA_SUBJECT and the text and, on the next line, the url as EXTRA_TEXT.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	/** No-op: the platform chooser does no sign-in of its own. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Accepted for the call shape only: a plain text share has no field for it. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Accepted for the call shape only: a plain text share has no field for it. */
	public void setSite(String site) {
	}

	/** Accepted for the call shape only: a plain text share carries no image. */
	public void setImageUrl(String imageUrl) {
	}

	/** Accepted for the call shape only: a plain text share has no field for it. */
	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, joinTextAndUrl());

		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** The text, a line break and the url, or whichever of the two is set; "" when neither is. */
	private String joinTextAndUrl() {
		if (TextUtils.isEmpty(url)) {
			return text == null ? "" : text;
		}
		if (TextUtils.isEmpty(text)) {
			return url;
		}
		return text + "\n" + url;
	}
}
