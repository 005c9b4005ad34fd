/*
 * Groups int constants by kind: font family attribute tables, strings, layouts, integers, view
 * ids, drawables, dimensions and colors. The two arrays in FontFamilyAttrs list values in a fixed
 * order. The FontFamily_* and FontFamilyFont_* ints are positions within those arrays, not values
 * of the same kind as the array entries.
 */
package unnamed;

public final class ResourceIds {
	public static final class FontFamilyAttrs {
		/**
		 * These are positions 0 to 2 into the three-element FontFamilyFont array: fontStyle at 0,
		 * font at 1, fontWeight at 2. The declaration order here does not follow the index order.
		 */
		public static final int FontFamilyFont_font = 1;
		public static final int FontFamilyFont_fontStyle = 0;
		public static final int FontFamilyFont_fontWeight = 2;
		/**
		 * These are positions 0 to 5 into the six-element FontFamily array. Reordering that array
		 * would change which entry each index reads.
		 */
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		/**
		 * Order matters here: element i pairs with the FontFamily_* constant whose value is i, for
		 * example index 3 for fontProviderCerts and index 0 for fontProviderAuthority. Adding an
		 * entry means giving it a new index equal to its position.
		 */
		public static final int[] FontFamily = {
			2130772152, 2130772153, 2130772154, 2130772155, 
			2130772156, 2130772157
		};
		/**
		 * Three entries, matched one to one by the FontFamilyFont_* indices 0 to 2.
		 */
		public static final int[] FontFamilyFont = {
			2130772158, 2130772159, 2130772160
		};
	}
	/**
	 * Unlike the arrays above, the classes from here on hold single named values whose order
	 * carries no meaning.
	 */
	public static final class StringRes {
		public static final int status_bar_notification_info_overflow = 2131099693;
	}
	public static final class LayoutRes {
		public static final int notification_action = 2130968612;
		public static final int notification_action_tombstone = 2130968613;
		public static final int notification_template_custom_big = 2130968620;
		public static final int notification_template_icon_group = 2130968621;
		public static final int notification_template_part_chronometer = 2130968625;
		public static final int notification_template_part_time = 2130968626;
	}
	public static final class IntegerRes {
		public static final int status_bar_notification_info_maxnum = 2131492869;
	}
	/**
	 * Each name here has its own distinct value, so no two names refer to the same view.
	 */
	public static final class IdRes {
		public static final int action_container = 2131427509;
		public static final int action_divider = 2131427516;
		public static final int action_image = 2131427510;
		public static final int action_text = 2131427511;
		public static final int actions = 2131427525;
		public static final int async = 2131427360;
		public static final int blocking = 2131427361;
		public static final int chronometer = 2131427521;
		public static final int forever = 2131427362;
		public static final int icon = 2131427399;
		public static final int icon_group = 2131427526;
		public static final int info = 2131427522;
		public static final int italic = 2131427363;
		public static final int line1 = 2131427333;
		public static final int line3 = 2131427334;
		public static final int normal = 2131427343;
		public static final int notification_background = 2131427524;
		public static final int notification_main_column = 2131427518;
		public static final int notification_main_column_container = 2131427517;
		public static final int right_icon = 2131427523;
		public static final int right_side = 2131427519;
		public static final int text = 2131427338;
		public static final int text2 = 2131427339;
		public static final int time = 2131427520;
		public static final int title = 2131427340;
	}
	public static final class DrawableRes {
		public static final int notification_action_background = 2130837725;
		public static final int notification_bg = 2130837726;
		public static final int notification_bg_low = 2130837727;
		public static final int notification_bg_low_normal = 2130837728;
		public static final int notification_bg_low_pressed = 2130837729;
		public static final int notification_bg_normal = 2130837730;
		public static final int notification_bg_normal_pressed = 2130837731;
		public static final int notification_icon_background = 2130837732;
		public static final int notification_tile_bg = 2130837733;
		public static final int notify_panel_notification_icon_bg = 2130837734;
		public static final int notification_template_icon_bg = 2130837782;
		public static final int notification_template_icon_low_bg = 2130837783;
	}
	public static final class DimenRes {
		public static final int notification_action_icon_size = 2131165297;
		public static final int notification_action_text_size = 2131165298;
		public static final int notification_big_circle_margin = 2131165299;
		public static final int notification_large_icon_height = 2131165300;
		public static final int notification_large_icon_width = 2131165301;
		public static final int notification_right_icon_size = 2131165302;
		public static final int notification_small_icon_background_padding = 2131165303;
		public static final int notification_small_icon_size_as_large = 2131165304;
		public static final int notification_subtext_size = 2131165305;
		public static final int notification_top_pad = 2131165306;
		public static final int notification_top_pad_large_text = 2131165307;
		public static final int compat_button_inset_horizontal_material = 2131165269;
		public static final int compat_button_inset_vertical_material = 2131165270;
		public static final int compat_button_padding_horizontal_material = 2131165271;
		public static final int compat_button_padding_vertical_material = 2131165272;
		public static final int compat_control_corner_material = 2131165273;
		public static final int notification_content_margin_start = 2131165202;
		public static final int notification_main_column_padding_top = 2131165203;
		public static final int notification_media_narrow_margin = 2131165204;
		public static final int notification_right_side_padding_top = 2131165200;
	}
	public static final class ColorRes {
		public static final int notification_action_color_filter = 2131361792;
		public static final int notification_icon_bg_color = 2131361868;
		public static final int ripple_material_light = 2131361882;
		public static final int secondary_text_default_material_light = 2131361884;
	}
}
