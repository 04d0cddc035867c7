package com.fenrilio.asmack;

public final class R {
	public static final class id {
		public static final int update_progress = 0x7f0b00fe;
		public static final int update_progress_text = 0x7f0b00ff;

		public static final int notificationImage = 0x7f0b0097;
		public static final int notificationTitle = 0x7f0b0098;
		public static final int notificationPercent = 0x7f0b0099;
		public static final int notificationProgress = 0x7f0b009a;
	}

	public static final class layout {
		public static final int update_progress = 0x7f030048;
		public static final int notification_item = 0x7f030028;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;

		public static final int AppTheme = 0x7f070002;
	}
}
