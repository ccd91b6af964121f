/*
 * Maps each name to a fixed int value, so the rest of the program can use named compile-time
 * constants instead of raw numbers. The class holds no state and has no methods: every member is a
 * public static final int set by a literal, and callers read it as Dimen.name. Because these
 * fields are constant expressions, javac copies their values into each class that uses them, so a
 * value edited here takes effect in those callers only after they are recompiled too. Values rise
 * strictly in declaration order from 2131165188 to 2131165517, in contiguous runs separated by
 * gaps.
 */
package c;

/**
 * Declared final so it cannot be subclassed. With no explicit constructor, Java still supplies a
 * public no-argument one, but an instance carries nothing, since every member is static.
 */
public final class Dimen {

  /**
   * First of 81 contiguous values, running from 2131165188 here through 2131165268 at
   * abc_text_size_title_material_toolbar, each one greater than the field before it. A name
   * inserted inside this run without renumbering the fields after it would collide with an
   * existing value.
   */
  public static final int abc_action_bar_content_inset_material = 2131165188;

  public static final int abc_action_bar_content_inset_with_nav = 2131165189;

  public static final int abc_action_bar_default_height_material = 2131165190;

  public static final int abc_action_bar_default_padding_end_material = 2131165191;

  public static final int abc_action_bar_default_padding_start_material = 2131165192;

  public static final int abc_action_bar_elevation_material = 2131165193;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165195;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165196;

  public static final int abc_action_bar_stacked_max_height = 2131165197;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165198;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;

  public static final int abc_action_button_min_height_material = 2131165201;

  public static final int abc_action_button_min_width_material = 2131165202;

  public static final int abc_action_button_min_width_overflow_material = 2131165203;

  public static final int abc_alert_dialog_button_bar_height = 2131165204;

  public static final int abc_alert_dialog_button_dimen = 2131165205;

  public static final int abc_button_inset_horizontal_material = 2131165206;

  public static final int abc_button_inset_vertical_material = 2131165207;

  public static final int abc_button_padding_horizontal_material = 2131165208;

  public static final int abc_button_padding_vertical_material = 2131165209;

  /**
   * These constant expressions can serve as case labels in a switch. Each value in this class is
   * distinct, so a switch over several of them compiles without duplicate-label errors.
   */
  public static final int abc_cascading_menus_min_smallest_width = 2131165210;

  public static final int abc_config_prefDialogWidth = 2131165211;

  public static final int abc_control_corner_material = 2131165212;

  public static final int abc_control_inset_material = 2131165213;

  public static final int abc_control_padding_material = 2131165214;

  public static final int abc_dialog_corner_radius_material = 2131165215;

  public static final int abc_dialog_fixed_height_major = 2131165216;

  public static final int abc_dialog_fixed_height_minor = 2131165217;

  public static final int abc_dialog_fixed_width_major = 2131165218;

  public static final int abc_dialog_fixed_width_minor = 2131165219;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;

  public static final int abc_dialog_list_padding_top_no_title = 2131165221;

  public static final int abc_dialog_min_width_major = 2131165222;

  public static final int abc_dialog_min_width_minor = 2131165223;

  public static final int abc_dialog_padding_material = 2131165224;

  public static final int abc_dialog_padding_top_material = 2131165225;

  public static final int abc_dialog_title_divider_material = 2131165226;

  /**
   * This dark and light pair sits at the adjacent values 2131165227 and 2131165228. The unprefixed
   * disabled_alpha_material_dark and disabled_alpha_material_light hold the separate values
   * 2131165329 and 2131165330, so the prefixed and unprefixed names never compare equal.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165227;

  public static final int abc_disabled_alpha_material_light = 2131165228;

  public static final int abc_dropdownitem_icon_width = 2131165229;

  public static final int abc_dropdownitem_text_padding_left = 2131165230;

  public static final int abc_dropdownitem_text_padding_right = 2131165231;

  public static final int abc_edit_text_inset_bottom_material = 2131165232;

  public static final int abc_edit_text_inset_horizontal_material = 2131165233;

  public static final int abc_edit_text_inset_top_material = 2131165234;

  public static final int abc_floating_window_z = 2131165235;

  public static final int abc_list_item_height_large_material = 2131165236;

  public static final int abc_list_item_height_material = 2131165237;

  public static final int abc_list_item_height_small_material = 2131165238;

  public static final int abc_list_item_padding_horizontal_material = 2131165239;

  public static final int abc_panel_menu_list_width = 2131165240;

  public static final int abc_progress_bar_height_material = 2131165241;

  public static final int abc_search_view_preferred_height = 2131165242;

  public static final int abc_search_view_preferred_width = 2131165243;

  public static final int abc_seekbar_track_background_height_material = 2131165244;

  public static final int abc_seekbar_track_progress_height_material = 2131165245;

  public static final int abc_select_dialog_padding_start_material = 2131165246;

  public static final int abc_star_big = 2131165247;

  public static final int abc_star_medium = 2131165248;

  public static final int abc_star_small = 2131165249;

  public static final int abc_switch_padding = 2131165250;

  /**
   * The text_size entries from body_1 through title_material_toolbar run from 2131165251 to
   * 2131165268 with no gaps, eighteen values in all.
   */
  public static final int abc_text_size_body_1_material = 2131165251;

  public static final int abc_text_size_body_2_material = 2131165252;

  public static final int abc_text_size_button_material = 2131165253;

  public static final int abc_text_size_caption_material = 2131165254;

  public static final int abc_text_size_display_1_material = 2131165255;

  public static final int abc_text_size_display_2_material = 2131165256;

  public static final int abc_text_size_display_3_material = 2131165257;

  public static final int abc_text_size_display_4_material = 2131165258;

  public static final int abc_text_size_headline_material = 2131165259;

  public static final int abc_text_size_large_material = 2131165260;

  public static final int abc_text_size_medium_material = 2131165261;

  public static final int abc_text_size_menu_header_material = 2131165262;

  public static final int abc_text_size_menu_material = 2131165263;

  public static final int abc_text_size_small_material = 2131165264;

  public static final int abc_text_size_subhead_material = 2131165265;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165266;

  public static final int abc_text_size_title_material = 2131165267;

  public static final int abc_text_size_title_material_toolbar = 2131165268;

  /**
   * A gap precedes this field: the values jump from 2131165268 to 2131165275, skipping six values
   * that no field here uses. The compat_ run then fills 2131165275 through 2131165281
   * contiguously.
   */
  public static final int compat_button_inset_horizontal_material = 2131165275;

  public static final int compat_button_inset_vertical_material = 2131165276;

  public static final int compat_button_padding_horizontal_material = 2131165277;

  public static final int compat_button_padding_vertical_material = 2131165278;

  public static final int compat_control_corner_material = 2131165279;

  public static final int compat_notification_large_icon_max_height = 2131165280;

  public static final int compat_notification_large_icon_max_width = 2131165281;

  /**
   * After 2131165281 the next value is 2131165329, a jump of 48. This pair and the highlight and
   * hint entries that follow, at 2131165334 to 2131165340, are the only values between the compat_
   * and notification_ runs.
   */
  public static final int disabled_alpha_material_dark = 2131165329;

  public static final int disabled_alpha_material_light = 2131165330;

  public static final int highlight_alpha_material_colored = 2131165334;

  public static final int highlight_alpha_material_dark = 2131165335;

  public static final int highlight_alpha_material_light = 2131165336;

  public static final int hint_alpha_material_dark = 2131165337;

  public static final int hint_alpha_material_light = 2131165338;

  public static final int hint_pressed_alpha_material_dark = 2131165339;

  public static final int hint_pressed_alpha_material_light = 2131165340;

  /**
   * The values jump again here, from 2131165340 to 2131165494. The notification_ entries then
   * occupy 2131165494 through 2131165508 with no holes, fifteen values.
   */
  public static final int notification_action_icon_size = 2131165494;

  public static final int notification_action_text_size = 2131165495;

  public static final int notification_big_circle_margin = 2131165496;

  public static final int notification_content_margin_start = 2131165497;

  public static final int notification_large_icon_height = 2131165498;

  public static final int notification_large_icon_width = 2131165499;

  public static final int notification_main_column_padding_top = 2131165500;

  public static final int notification_media_narrow_margin = 2131165501;

  public static final int notification_right_icon_size = 2131165502;

  public static final int notification_right_side_padding_top = 2131165503;

  public static final int notification_small_icon_background_padding = 2131165504;

  public static final int notification_small_icon_size_as_large = 2131165505;

  public static final int notification_subtext_size = 2131165506;

  public static final int notification_top_pad = 2131165507;

  public static final int notification_top_pad_large_text = 2131165508;

  /**
   * One value, 2131165509, is skipped between notification_top_pad_large_text and this field. The
   * tooltip_ run that starts here covers 2131165510 to 2131165517.
   */
  public static final int tooltip_corner_radius = 2131165510;

  public static final int tooltip_horizontal_padding = 2131165511;

  public static final int tooltip_margin = 2131165512;

  public static final int tooltip_precise_anchor_extra_offset = 2131165513;

  public static final int tooltip_precise_anchor_threshold = 2131165514;

  public static final int tooltip_vertical_padding = 2131165515;

  public static final int tooltip_y_offset_non_touch = 2131165516;

  /**
   * Highest value in the class, so a new field appended after it that keeps the ascending order
   * would take a value above 2131165517.
   */
  public static final int tooltip_y_offset_touch = 2131165517;
}
