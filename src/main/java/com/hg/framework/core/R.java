package com.hg.framework.core;

/**
 * The <i>R</i> class holds the Android resource identifiers used by this
 * library.
 */
public final class R {

	/**
	 * A class containing the xml resources.
	 */
	public static final class xml {
		public static final int file_paths = 2130968576;
	}

	/**
	 * A class containing the styles.
	 */
	public static final class style {
		public static final int MainActivityStyle = 2131361794;

		public static final int UtilActivityStyle = 2131361792;

		public static final int ActionBar = 2131361793;
	}

	/**
	 * A class containing some strings on the Android side.
	 */
	public static final class string {
		public static final int T_ANDROIDM_PERMISSION_HEADLINE = 2131296257;

		public static final int T_ANDROIDM_PERMISSION_BUTTON_RETRY = 2131296258;

		public static final int T_ANDROIDM_PERMISSION_BUTTON_SURE = 2131296259;

		public static final int T_ANDROIDM_PERMISSION_STORAGE_TEXT = 2131296260;

		public static final int T_ANDROIDM_PERMISSION_OBB_TEXT = 2131296261;

		public static final int T_ANDROIDM_PERMISSION_OBB_READ = 2131296262;

		public static final int T_ANDROIDM_PERMISSION_SURE = 2131296263;

		public static final int T_ANDROIDM_PERMISSION_DOWNLOAD_FAILED = 2131296264;
		
		public static final int contentprovider_authority = 2131296256;
	}

	/**
	 * A class containing some booleans on the Android side.
	 */
	public static final class bool {
		/**
		 * Resource identifier of the setting which defines whether the
		 * fullscreen flag should be set (true) or not (false).
		 */
		public static final int enable_fullscreen = 2131165185;

		public static final int force_webview = 2131165184;
	}

	/**
	 * A class containing some integers on the Android side.
	 */
	public static final class integer {
		/**
		 * Resource identifier of the glview size mode.
		 */
		public static final int glview_fixed_size_mode = 2131099648;
	}

	/**
	 * A class containing the layouts.
	 */
	public static final class layout {
		/**
		 * Resource identifier of the 'main.xml' layout.
		 */
		public static final int main = 2130903040;
	}

	/**
	 * A class containing the identifiers for the various elements of the
	 * 'main.xml'.
	 */
	public static final class id {
		public static final int layout = 2131230765;

		/**
		 * The AD layout identifier.
		 */
		public static final int adlayout = 2131230720;

		/**
		 * The text field identifier.
		 */
		public static final int textField = 2131230766;

		/**
		 * The GL surface view identifier.
		 */
		public static final int gl_surfaceview = 2131230767;

		/**
		 * The AD 'Play' button identifier.
		 */
		public static final int playButton = 2131230721;

		/**
		 * The AD web view identifier.
		 */
		public static final int webView = 2131230722;
	}

	/**
	 * A class containing some constants related to drawables.
	 */
	public static final class drawable {
		public static final int offline_banner_728x90 = 2130837560;

		public static final int offline_banner_468x60 = 2130837559;

		public static final int offline_banner_320x50 = 2130837558;

		/**
		 * The drawable resource identifier for the AD 'Remove Ads' button.
		 */
		public static final int remove_ads_button = 2130837565;

		/**
		 * The drawable resource identifier for the AD 'Remove Ads' spinner.
		 */
		public static final int remove_ads_spinner = 2130837566;
	}
}
