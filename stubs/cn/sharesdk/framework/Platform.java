// Stand-in for the ShareSDK social sharing library: a platform shared to, known by its name, and
// the content (ShareParams) sent to it.
package cn.sharesdk.framework;

public class Platform {

	/** Action code of a share, as reported to PlatformActionListener */
	public static final int ACTION_SHARE = 9;

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The content of one share; a customize callback may change it before it is sent. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/** Path of a local image file */
		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
