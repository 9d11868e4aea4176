package com.jaltatia.smbcloudsdk;

public final class R {
  private R() {}

  public static final class anim {
    public static final int anim_round_loading = 0x7f01000c;
    public static final int smbcloudsdk_view_bottom_in = 0x7f01001a;
    public static final int smbcloudsdk_view_bottom_out = 0x7f01001b;

    private anim() {}
  }

  public static final class array {
    public static final int SMBSDKHourTime = 0x7f030000;
    public static final int SMBSDKTimeAxisHourText = 0x7f030001;
    public static final int SMBSDKTimeUnitList = 0x7f030002;
    public static final int SMBSDKWeekDay = 0x7f030003;
    public static final int playback_thumb_time_interval = 0x7f030005;
    public static final int time_axis_hour_text = 0x7f030006;
    public static final int time_axis_line_num = 0x7f030007;
    public static final int time_axis_ratio = 0x7f030008;
    public static final int time_axis_text_num = 0x7f030009;
    public static final int time_axis_vertical_line_height_land = 0x7f03000a;
    public static final int time_axis_vertical_line_height_port = 0x7f03000b;

    private array() {}
  }

  public static final class attr {
    public static final int borderColor = 0x7f040053;
    public static final int borderWidth = 0x7f040054;
    public static final int boundaryValueColor = 0x7f040056;
    public static final int boundaryValueSize = 0x7f040057;
    public static final int cursorColor = 0x7f04009d;
    public static final int dateTextColor = 0x7f0400a8;
    public static final int dateTextSize = 0x7f0400a9;
    public static final int defaultZoomRatio = 0x7f0400ae;
    public static final int horizontalSpace = 0x7f040115;
    public static final int humanAreaColor = 0x7f040116;
    public static final int joyStickAlpha = 0x7f040126;
    public static final int joystickHeight = 0x7f040127;
    public static final int joystickWidth = 0x7f040128;
    public static final int motionAreaColor = 0x7f040190;
    public static final int recordAreaColor = 0x7f0401de;
    public static final int recordAreaHeight = 0x7f0401df;
    public static final int recordAreaMarginBottom = 0x7f0401e0;
    public static final int recordAreaMarginTop = 0x7f0401e1;
    public static final int recordDays = 0x7f0401e2;
    public static final int scaleMarkColor = 0x7f0401f2;
    public static final int scaleMarkHeight = 0x7f0401f3;
    public static final int scaleMarkWidth = 0x7f0401f4;
    public static final int scaleTextColor = 0x7f0401f5;
    public static final int scaleTextMarginTop = 0x7f0401f6;
    public static final int scaleTextSize = 0x7f0401f7;
    public static final int wheel_atmospheric = 0x7f04029a;
    public static final int wheel_curtain = 0x7f04029b;
    public static final int wheel_curtain_color = 0x7f04029c;
    public static final int wheel_curved = 0x7f04029d;
    public static final int wheel_cyclic = 0x7f04029e;
    public static final int wheel_data = 0x7f04029f;
    public static final int wheel_indicator = 0x7f0402a0;
    public static final int wheel_indicator_color = 0x7f0402a1;
    public static final int wheel_indicator_size = 0x7f0402a2;
    public static final int wheel_item_align = 0x7f0402a3;
    public static final int wheel_item_space = 0x7f0402a4;
    public static final int wheel_item_text_color = 0x7f0402a5;
    public static final int wheel_item_text_size = 0x7f0402a6;
    public static final int wheel_maximum_width_text = 0x7f0402a7;
    public static final int wheel_maximum_width_text_position = 0x7f0402a8;
    public static final int wheel_same_width = 0x7f0402a9;
    public static final int wheel_selected_item_position = 0x7f0402aa;
    public static final int wheel_selected_item_text_color = 0x7f0402ab;
    public static final int wheel_unit = 0x7f0402ac;
    public static final int wheel_unit_color = 0x7f0402ad;
    public static final int wheel_unit_data = 0x7f0402ae;
    public static final int wheel_visible_item_count = 0x7f0402af;

    private attr() {}
  }

  public static final class color {
    public static final int black = 0x7f060021;
    public static final int black_00 = 0x7f060022;
    public static final int black_04 = 0x7f060023;
    public static final int black_08 = 0x7f060024;
    public static final int black_12 = 0x7f060025;
    public static final int black_16 = 0x7f060026;
    public static final int black_20 = 0x7f060027;
    public static final int black_28 = 0x7f060028;
    public static final int black_30 = 0x7f060029;
    public static final int black_40 = 0x7f06002a;
    public static final int black_50 = 0x7f06002b;
    public static final int black_54 = 0x7f06002c;
    public static final int black_60 = 0x7f06002d;
    public static final int black_80 = 0x7f06002e;
    public static final int black_87 = 0x7f06002f;
    public static final int blue_20 = 0x7f060030;
    public static final int blue_60 = 0x7f060031;
    public static final int dark_gray = 0x7f06004b;
    public static final int dark_gray_40 = 0x7f06004c;
    public static final int dark_gray_60 = 0x7f06004d;
    public static final int dark_gray_80 = 0x7f06004e;
    public static final int dark_gray_92 = 0x7f06004f;
    public static final int gray = 0x7f060062;
    public static final int gray_40 = 0x7f060063;
    public static final int gray_60 = 0x7f060064;
    public static final int light_gray_1 = 0x7f060068;
    public static final int light_gray_1_60 = 0x7f060069;
    public static final int light_gray_1_80 = 0x7f06006a;
    public static final int light_gray_2 = 0x7f06006b;
    public static final int light_gray_2_80 = 0x7f06006c;
    public static final int light_gray_3 = 0x7f06006d;
    public static final int light_gray_3_40 = 0x7f06006e;
    public static final int light_gray_3_60 = 0x7f06006f;
    public static final int light_gray_4 = 0x7f060070;
    public static final int light_gray_5 = 0x7f060071;
    public static final int light_gray_6 = 0x7f060072;
    public static final int light_gray_7 = 0x7f060073;
    public static final int light_gray_8 = 0x7f060074;
    public static final int light_gray_9 = 0x7f060075;
    public static final int mid_gray = 0x7f060082;
    public static final int playback_speed_bg = 0x7f060086;
    public static final int playback_speed_bg_land = 0x7f060087;
    public static final int playback_sync_motion_enable_bg = 0x7f060088;
    public static final int playback_sync_time_enable_bg = 0x7f060089;
    public static final int playback_time_axis_background_land = 0x7f06008a;
    public static final int playback_time_axis_human_bg = 0x7f06008b;
    public static final int playback_time_axis_move_bg = 0x7f06008c;
    public static final int playback_time_axis_timing_bg = 0x7f06008d;
    public static final int playback_time_picker_bg = 0x7f06008e;
    public static final int playback_type_human_checked_bg = 0x7f06008f;
    public static final int playback_type_human_unchecked_bg = 0x7f060090;
    public static final int playback_type_move_checked_bg = 0x7f060091;
    public static final int playback_type_move_unchecked_bg = 0x7f060092;
    public static final int playback_type_timing_checked_bg = 0x7f060093;
    public static final int playback_type_timing_unchecked_bg = 0x7f060094;
    public static final int power_mode_plan_custom_full = 0x7f060095;
    public static final int power_mode_plan_custom_full_checked_bg = 0x7f060096;
    public static final int power_mode_plan_custom_full_unchecked_bg = 0x7f060097;
    public static final int power_mode_plan_custom_full_unchecked_stroke = 0x7f060098;
    public static final int power_mode_plan_custom_pir = 0x7f060099;
    public static final int power_mode_plan_custom_pir_checked_bg = 0x7f06009a;
    public static final int power_mode_plan_custom_pir_unchecked_bg = 0x7f06009b;
    public static final int power_mode_plan_custom_pir_unchecked_stroke = 0x7f06009c;
    public static final int power_mode_plan_custom_standby = 0x7f06009d;
    public static final int power_mode_plan_custom_standby_checked_bg = 0x7f06009e;
    public static final int power_mode_plan_custom_standby_unchecked_bg = 0x7f06009f;
    public static final int power_mode_plan_custom_standby_unchecked_stroke = 0x7f0600a0;
    public static final int purple_200 = 0x7f0600aa;
    public static final int purple_500 = 0x7f0600ab;
    public static final int purple_700 = 0x7f0600ac;
    public static final int record_download_time = 0x7f0600ad;
    public static final int record_plan_custom_move_checked_bg = 0x7f0600ae;
    public static final int record_plan_custom_move_unchecked_bg = 0x7f0600af;
    public static final int record_plan_custom_move_unchecked_stroke = 0x7f0600b0;
    public static final int record_plan_custom_moving = 0x7f0600b1;
    public static final int record_plan_custom_timing = 0x7f0600b2;
    public static final int record_plan_custom_timing_checked_bg = 0x7f0600b3;
    public static final int record_plan_custom_timing_unchecked_bg = 0x7f0600b4;
    public static final int record_plan_custom_timing_unchecked_stroke = 0x7f0600b5;
    public static final int record_plan_custon_dialog_cancel = 0x7f0600b6;
    public static final int red = 0x7f0600b7;
    public static final int red_12 = 0x7f0600b8;
    public static final int teal_200 = 0x7f0600c5;
    public static final int teal_700 = 0x7f0600c6;
    public static final int theme_background_b88 = 0x7f0600c7;
    public static final int theme_background_b94 = 0x7f0600c8;
    public static final int theme_background_white = 0x7f0600c9;
    public static final int theme_highlight_on_bright_bg = 0x7f0600ca;
    public static final int theme_highlight_on_bright_bg_prs = 0x7f0600cb;
    public static final int theme_highlight_on_dark_bg = 0x7f0600cc;
    public static final int theme_highlight_on_red_bg = 0x7f0600cd;
    public static final int transparent = 0x7f0600d0;
    public static final int white = 0x7f0600d1;
    public static final int white_20 = 0x7f0600d2;
    public static final int white_40 = 0x7f0600d3;
    public static final int white_50 = 0x7f0600d4;
    public static final int white_54 = 0x7f0600d5;
    public static final int white_60 = 0x7f0600d6;
    public static final int white_80 = 0x7f0600d7;
    public static final int white_87 = 0x7f0600d8;
    public static final int white_92 = 0x7f0600d9;
    public static final int yellow = 0x7f0600da;

    private color() {}
  }

  public static final class drawable {
    public static final int area_delete_icon_nor = 0x7f080051;
    public static final int ic_launcher_background = 0x7f0800c8;
    public static final int line_crossing_down = 0x7f0800ca;
    public static final int line_crossing_up = 0x7f0800cb;
    public static final int line_crossing_up_and_down = 0x7f0800cc;
    public static final int loading_grey = 0x7f0800cd;
    public static final int passenger_flow_belt_editable_anchor_icon = 0x7f080127;
    public static final int passenger_flow_belt_uneditable_anchor_icon = 0x7f080128;
    public static final int playback_type_move_checked = 0x7f080129;
    public static final int playback_type_timing_checked = 0x7f08012a;
    public static final int ptz_bg = 0x7f08012c;
    public static final int ptz_bg_active_down = 0x7f08012d;
    public static final int ptz_bg_active_down_end = 0x7f08012e;
    public static final int ptz_bg_active_left = 0x7f08012f;
    public static final int ptz_bg_active_left_end = 0x7f080130;
    public static final int ptz_bg_active_right = 0x7f080131;
    public static final int ptz_bg_active_right_end = 0x7f080132;
    public static final int ptz_bg_active_up = 0x7f080133;
    public static final int ptz_bg_active_up_end = 0x7f080134;
    public static final int ptz_bg_arrow_grey_down = 0x7f080135;
    public static final int ptz_bg_arrow_grey_left = 0x7f080136;
    public static final int ptz_bg_arrow_grey_right = 0x7f080137;
    public static final int ptz_bg_arrow_grey_up = 0x7f080138;
    public static final int ptz_bg_arrow_whit_left = 0x7f080139;
    public static final int ptz_bg_arrow_white_down = 0x7f08013a;
    public static final int ptz_bg_arrow_white_right = 0x7f08013b;
    public static final int ptz_bg_arrow_white_up = 0x7f08013c;
    public static final int ptz_bg_dark = 0x7f08013d;
    public static final int ptz_handle = 0x7f08013e;
    public static final int ptz_handle_dark = 0x7f08013f;
    public static final int ptz_handle_dark_press = 0x7f080140;
    public static final int ptz_handle_press = 0x7f080141;
    public static final int record_delay_left_drager_nor = 0x7f080142;
    public static final int record_delay_left_drager_prs = 0x7f080143;
    public static final int record_delay_right_drager_nor = 0x7f080144;
    public static final int record_delay_right_drager_prs = 0x7f080145;
    public static final int record_delay_text_container = 0x7f080146;
    public static final int shape_osd_label_editting_background = 0x7f080147;
    public static final int shape_osd_label_normal_background = 0x7f080148;
    public static final int smbcloudsdk_selector_joystick_handle = 0x7f080149;
    public static final int smbcloudsdk_selector_joystick_handle_land = 0x7f08014a;
    public static final int smbcloudsdk_shape_playback_type_move_checked_bg = 0x7f08014b;
    public static final int smbcloudsdk_shape_playback_type_timing_checked_bg = 0x7f08014c;

    private drawable() {}
  }

  public static final class id {
    public static final int center = 0x7f0a0069;
    public static final int joystick_down_press = 0x7f0a00e9;
    public static final int joystick_handle_press = 0x7f0a00ea;
    public static final int joystick_left_press = 0x7f0a00eb;
    public static final int joystick_pad = 0x7f0a00ec;
    public static final int joystick_right_press = 0x7f0a00ed;
    public static final int joystick_up_press = 0x7f0a00ee;
    public static final int left = 0x7f0a00f2;
    public static final int left_loading_layout = 0x7f0a00f3;
    public static final int left_loading_progress_bar = 0x7f0a00f4;
    public static final int left_loading_tv = 0x7f0a00f5;
    public static final int loading_view_container = 0x7f0a00fc;
    public static final int record_delay_time_axis_scaleview = 0x7f0a0123;
    public static final int record_delay_time_axis_scrollview = 0x7f0a0124;
    public static final int right = 0x7f0a0129;
    public static final int right_loading_layout = 0x7f0a012b;
    public static final int right_loading_progress_bar = 0x7f0a012c;
    public static final int right_loading_tv = 0x7f0a012d;
    public static final int selection_rect_view = 0x7f0a0145;
    public static final int time_axis_cursor_line_iv = 0x7f0a017a;
    public static final int time_axis_loading_iv = 0x7f0a017b;
    public static final int time_axis_scaleview = 0x7f0a017c;
    public static final int time_axis_scrollview = 0x7f0a017d;
    public static final int time_axis_tv = 0x7f0a017e;
    public static final int time_next_day_tv = 0x7f0a017f;
    public static final int time_picker_dialog_divider_view = 0x7f0a0180;
    public static final int time_picker_dialog_end_time_layout = 0x7f0a0181;
    public static final int time_picker_dialog_end_time_text = 0x7f0a0182;
    public static final int time_picker_dialog_end_time_value = 0x7f0a0183;
    public static final int time_picker_dialog_selected_time_container = 0x7f0a0184;
    public static final int time_picker_dialog_start_time_layout = 0x7f0a0185;
    public static final int time_picker_dialog_start_time_text = 0x7f0a0186;
    public static final int time_picker_dialog_start_time_value = 0x7f0a0187;
    public static final int wheel_picker_cancel = 0x7f0a01a5;
    public static final int wheel_picker_confirm = 0x7f0a01a6;
    public static final int wheel_picker_title = 0x7f0a01a7;
    public static final int wheel_picker_wheelview_layout = 0x7f0a01a8;
    public static final int wheelpicker_hour = 0x7f0a01a9;
    public static final int wheelpicker_hour_unit_tv = 0x7f0a01aa;
    public static final int wheelpicker_min = 0x7f0a01ab;
    public static final int wheelpicker_min_unit_tv = 0x7f0a01ac;
    public static final int wheelpicker_sec = 0x7f0a01ad;
    public static final int wheelpicker_sec_unit_tv = 0x7f0a01ae;

    private id() {}
  }

  public static final class layout {
    public static final int smbcloudsdk_dialog_wheel_picker_dialog = 0x7f0d0060;
    public static final int smbcloudsdk_view_joystick = 0x7f0d0061;
    public static final int view_record_delay_axis_xml = 0x7f0d0063;
    public static final int view_time_axis = 0x7f0d0064;

    private layout() {}
  }

  public static final class string {
    public static final int BASE_URL_TUMS_V1 = 0x7f120000;
    public static final int BASE_URL_TUMS_V2 = 0x7f120001;
    public static final int Reg_Capital_Letters = 0x7f120003;
    public static final int Reg_Email = 0x7f120004;
    public static final int Reg_Englist = 0x7f120005;
    public static final int Reg_Englist_And_Number = 0x7f120006;
    public static final int Reg_IPV4_Valid = 0x7f120007;
    public static final int Reg_Lowercase_English_Letters = 0x7f120008;
    public static final int Reg_New_Password = 0x7f120009;
    public static final int Reg_Number = 0x7f12000a;
    public static final int Reg_Password = 0x7f12000b;
    public static final int Reg_PhoneNumber = 0x7f12000c;
    public static final int Reg_UserName = 0x7f12000d;
    public static final int app_name = 0x7f120035;
    public static final int playback_date_formatter = 0x7f1200ac;
    public static final int preview_scene_flip_center = 0x7f1200ae;
    public static final int preview_scene_flip_left_and_right = 0x7f1200af;
    public static final int preview_scene_flip_off = 0x7f1200b0;
    public static final int preview_scene_flip_rotate_anticlockwise_180 = 0x7f1200b1;
    public static final int preview_scene_flip_rotate_anticlockwise_90 = 0x7f1200b2;
    public static final int preview_scene_flip_rotate_clockwise_90 = 0x7f1200b3;
    public static final int preview_scene_flip_up_and_down = 0x7f1200b4;
    public static final int record_download_pull_left_loading = 0x7f1200b7;
    public static final int record_download_pull_right_loading = 0x7f1200b8;
    public static final int record_download_release_loading = 0x7f1200b9;
    public static final int reg_private_server_username = 0x7f1200ba;
    public static final int smbcloudsdk_common_cancel = 0x7f1200bd;
    public static final int smbcloudsdk_common_confirm = 0x7f1200be;
    public static final int smbcloudsdk_common_day = 0x7f1200bf;
    public static final int smbcloudsdk_common_end_time = 0x7f1200c0;
    public static final int smbcloudsdk_common_month = 0x7f1200c1;
    public static final int smbcloudsdk_common_next_day = 0x7f1200c2;
    public static final int smbcloudsdk_common_start_time = 0x7f1200c3;
    public static final int smbcloudsdk_common_year = 0x7f1200c4;
    public static final int smbcloudsdk_common_zero_hour = 0x7f1200c5;
    public static final int smbcloudsdk_playback_type_choose = 0x7f1200c6;
    public static final int smbcloudsdk_playback_type_human = 0x7f1200c7;
    public static final int smbcloudsdk_playback_type_move = 0x7f1200c8;
    public static final int smbcloudsdk_playback_type_timing = 0x7f1200c9;
    public static final int smbcloudsdk_record_plan_custom_time_format = 0x7f1200ca;
    public static final int smbcloudsdk_wheel_picker_default = 0x7f1200cb;
    public static final int smbcloudsdk_wheel_picker_time_picker_limit = 0x7f1200cc;
    public static final int smbcloudsdk_wheel_picker_time_set_limit_tip = 0x7f1200cd;

    private string() {}
  }

  public static final class style {
    public static final int ShareTimePickerDialog = 0x7f130102;
    public static final int TimePickerDialogAnimation = 0x7f130160;

    private style() {}
  }

  public static final class styleable {
    public static final int[] PTZMotorJoyStick = { 0x7f040126, 0x7f040127, 0x7f040128 };
    public static final int PTZMotorJoyStick_joyStickAlpha = 0x00000000;
    public static final int PTZMotorJoyStick_joystickHeight = 0x00000001;
    public static final int PTZMotorJoyStick_joystickWidth = 0x00000002;
    public static final int[] SelectionRect = { 0x7f040053, 0x7f040054, 0x7f040056, 0x7f040057,
            0x7f04009d, 0x7f040115 };
    public static final int SelectionRect_borderColor = 0x00000000;
    public static final int SelectionRect_borderWidth = 0x00000001;
    public static final int SelectionRect_boundaryValueColor = 0x00000002;
    public static final int SelectionRect_boundaryValueSize = 0x00000003;
    public static final int SelectionRect_cursorColor = 0x00000004;
    public static final int SelectionRect_horizontalSpace = 0x00000005;
    public static final int[] TimeAxisScaleView = { 0x7f0400a8, 0x7f0400a9, 0x7f0400ae, 0x7f040116,
            0x7f040190, 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2, 0x7f0401f2,
            0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f0401f7 };
    public static final int TimeAxisScaleView_dateTextColor = 0x00000000;
    public static final int TimeAxisScaleView_dateTextSize = 0x00000001;
    public static final int TimeAxisScaleView_defaultZoomRatio = 0x00000002;
    public static final int TimeAxisScaleView_humanAreaColor = 0x00000003;
    public static final int TimeAxisScaleView_motionAreaColor = 0x00000004;
    public static final int TimeAxisScaleView_recordAreaColor = 0x00000005;
    public static final int TimeAxisScaleView_recordAreaHeight = 0x00000006;
    public static final int TimeAxisScaleView_recordAreaMarginBottom = 0x00000007;
    public static final int TimeAxisScaleView_recordAreaMarginTop = 0x00000008;
    public static final int TimeAxisScaleView_recordDays = 0x00000009;
    public static final int TimeAxisScaleView_scaleMarkColor = 0x0000000a;
    public static final int TimeAxisScaleView_scaleMarkHeight = 0x0000000b;
    public static final int TimeAxisScaleView_scaleMarkWidth = 0x0000000c;
    public static final int TimeAxisScaleView_scaleTextColor = 0x0000000d;
    public static final int TimeAxisScaleView_scaleTextMarginTop = 0x0000000e;
    public static final int TimeAxisScaleView_scaleTextSize = 0x0000000f;
    public static final int[] WheelPicker = { 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d,
            0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4,
            0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab,
            0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af };
    public static final int WheelPicker_wheel_atmospheric = 0x00000000;
    public static final int WheelPicker_wheel_curtain = 0x00000001;
    public static final int WheelPicker_wheel_curtain_color = 0x00000002;
    public static final int WheelPicker_wheel_curved = 0x00000003;
    public static final int WheelPicker_wheel_cyclic = 0x00000004;
    public static final int WheelPicker_wheel_data = 0x00000005;
    public static final int WheelPicker_wheel_indicator = 0x00000006;
    public static final int WheelPicker_wheel_indicator_color = 0x00000007;
    public static final int WheelPicker_wheel_indicator_size = 0x00000008;
    public static final int WheelPicker_wheel_item_align = 0x00000009;
    public static final int WheelPicker_wheel_item_space = 0x0000000a;
    public static final int WheelPicker_wheel_item_text_color = 0x0000000b;
    public static final int WheelPicker_wheel_item_text_size = 0x0000000c;
    public static final int WheelPicker_wheel_maximum_width_text = 0x0000000d;
    public static final int WheelPicker_wheel_maximum_width_text_position = 0x0000000e;
    public static final int WheelPicker_wheel_same_width = 0x0000000f;
    public static final int WheelPicker_wheel_selected_item_position = 0x00000010;
    public static final int WheelPicker_wheel_selected_item_text_color = 0x00000011;
    public static final int WheelPicker_wheel_unit = 0x00000012;
    public static final int WheelPicker_wheel_unit_color = 0x00000013;
    public static final int WheelPicker_wheel_unit_data = 0x00000014;
    public static final int WheelPicker_wheel_visible_item_count = 0x00000015;

    private styleable() {}
  }
}
