// A stand-in for ShareSDK's Platform (ShareSDK is not served): share() shares nothing and
// reports the failure to the listener.
package cn.sharesdk.framework;

public class Platform {
	private static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The params are ignored here, unlike ShareSDK, whose share sends them to the chosen platform.
	 */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new UnsupportedOperationException(name + " is not available"));
		}
	}

	public static class ShareParams {
		private String text, imageUrl, site, url, title, titleUrl, siteUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
