package com.hg.framework.ironsource;

public final class R {

	public static final class xml {
		public static final int file_paths = 2130968576;
	}

	public static final class style {
		public static final int MainActivityStyle = 2131361794;

		public static final int UtilActivityStyle = 2131361792;

		public static final int ActionBar = 2131361793;
	}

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

	public static final class bool {
		public static final int enable_fullscreen = 2131165185;

		public static final int force_webview = 2131165184;
	}

	public static final class integer {
		public static final int glview_fixed_size_mode = 2131099648;
	}

	public static final class layout {
		public static final int main = 2130903040;
	}

	public static final class id {
		public static final int layout = 2131230765;

		public static final int adlayout = 2131230720;

		public static final int textField = 2131230766;

		public static final int gl_surfaceview = 2131230767;

		public static final int playButton = 2131230721;

		public static final int webView = 2131230722;
	}

	public static final class drawable {
		public static final int offline_banner_320x50 = 2130837558;

		public static final int offline_banner_468x60 = 2130837559;

		public static final int offline_banner_728x90 = 2130837560;

		public static final int remove_ads_button = 2130837565;

		public static final int remove_ads_spinner = 2130837566;
	}
}
