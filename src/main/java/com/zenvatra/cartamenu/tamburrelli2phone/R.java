package com.zenvatra.cartamenu.tamburrelli2phone;

public final class R {
    public static final class attr {
        public static final int centered=0x7f010005;
        public static final int selectedColor=0x7f010006;
        public static final int strokeWidth=0x7f010007;
        /** Color to be used for individual unselected (page) indicators.
         */
        public static final int unselectedColor=0x7f010008;
        /** Color to be used for the fill color of the circles in the ViewPagerIndicator.
         */
        public static final int fillColor=0x7f010009;
        /** Color to be used for the color of the circles in the ViewPagerIndicator.
         */
        public static final int pageColor=0x7f01000a;
        /** Radius of the circles.  This is also the spacing between circle centers.
         */
        public static final int radius=0x7f01000b;
        /** Whether or not the selected indicator snaps to the tabs
         */
        public static final int snap=0x7f01000c;
        /** Color to be used for the stroke color of the circles in the ViewPagerIndicator.
         */
        public static final int strokeColor=0x7f01000d;
        public static final int lineWidth=0x7f01000e;
        public static final int gapWidth=0x7f01000f;
        /** Padding between the clipping region and title text.
         */
        public static final int clipPadding=0x7f010010;
        /** Color to be used for footer line.
         */
        public static final int footerColor=0x7f010011;
        /** Height of the line used to draw the indicator
         */
        public static final int footerLineHeight=0x7f010012;
        /** Footer line type, Triangle/Underline.
         */
        public static final int footerIndicatorStyle=0x7f010013;
        /** Height of the indicator
         */
        public static final int footerIndicatorHeight=0x7f010014;
        /** Padding between text underline and indicator underline.
         */
        public static final int footerIndicatorUnderlinePadding=0x7f010015;
        public static final int footerPadding=0x7f010016;
        /** Set bold text for selected title
         */
        public static final int selectedBold=0x7f010017;
        public static final int titlePadding=0x7f010018;
        /** Padding before the top of the text.
         */
        public static final int topPadding=0x7f010019;
        /** Whether or not fades out the lines when idle. Not fading the lines is the equivante of fadeLength=0
         */
        public static final int fades=0x7f01001a;
        /** Offset before fading out the lines when idle
         */
        public static final int fadeDelay=0x7f01001b;
        /** Duration of the animation to fade out the lines when idle
         */
        public static final int fadeLength=0x7f01001c;
        public static final int show_pictures=0x7f01001d;
        /** List of extra fields to show for each user
         */
        public static final int extra_fields=0x7f01001e;
        /** Show the title bar with a 'Done' button?
         */
        public static final int show_title_bar=0x7f01001f;
        /** String to be used for the title of the control
         */
        public static final int title_text=0x7f010020;
        /** Text to be used for the 'Done' button
         */
        public static final int done_button_text=0x7f010021;
        /** Colour or drawable to be used for the title bar
         */
        public static final int title_bar_background=0x7f010022;
        /** Colour or drawable to be used for the 'Done' button
         */
        public static final int done_button_background=0x7f010023;
        /** Should the list allow multiple selections?
         */
        public static final int multi_select=0x7f010024;
        /** Origin radius in meters
         */
        public static final int radius_in_meters=0x7f010025;
        /** Set the results limit as to how many results to include
         */
        public static final int results_limit=0x7f010026;
        /** A search term to optionally filter the results with
         */
        public static final int search_text=0x7f010027;
        /** Show the 'Search' box?
         */
        public static final int show_search_box=0x7f010028;
        public static final int confirm_logout=0x7f010029;
        /** Should the user information be retrieved?
         */
        public static final int fetch_user_info=0x7f01002a;
        /** String to be used for the Login button
         */
        public static final int login_text=0x7f01002b;
        /** String to be used for the Logout button
         */
        public static final int logout_text=0x7f01002c;
        /** The preset size of the profile photo
         */
        public static final int preset_size=0x7f01002d;
        /** Crop of the profile photo
         */
        public static final int is_cropped=0x7f01002e;
        /** Custom font face of text view.
         */
        public static final int customFont=0x7f01002f;
        public static final int buttonPlusFont=0x7f010030;
        /** Custom font face of radio button.
         */
        public static final int radioButtonPlusFont=0x7f010031;
        public static final int vpiCirclePageIndicatorStyle_new=0x7f010032;
        public static final int centered_new=0x7f010033;
        public static final int strokeWidth_new=0x7f010035;
        public static final int selectedColor_new=0x7f010034;
        public static final int unselectedColor_new=0x7f010036;
        public static final int fillColor_new=0x7f010037;
        /** Color to be used for the color of the circles in the ViewPagerIndicator.
         */
        public static final int pageColor_new=0x7f010038;
        /** Radius of the circles.  This is also the spacing between circle centers.
         */
        public static final int radius_new=0x7f010039;
        /** Whether or not the selected indicator snaps to the tabs
         */
        public static final int snap_new=0x7f01003a;
        /** Color to be used for the stroke color of the circles in the ViewPagerIndicator.
         */
        public static final int strokeColor_new=0x7f01003b;
        public static final int vpiLinePageIndicatorStyle=0x7f010001;
        /** Reference to a style resource to use for the ViewPagerIndicator.  Note that this is presented as a
    TitlePageIndicator, but can whatever you would like.
         */
        public static final int vpiTitlePageIndicatorStyle=0x7f010002;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010004;
        public static final int vpiTabPageIndicatorStyle=0x7f010003;
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
    }
    public static final class bool {
        /** Default CirclePageIndicator Values 
         */
        public static final int default_circle_indicator_centered=0x7f060000;
        public static final int default_circle_indicator_snap=0x7f060001;
        /** Default LinePageIndicator Values
         */
        public static final int default_line_indicator_centered=0x7f060002;
        /** Default TitlePageIndicator specific values
         */
        public static final int default_title_indicator_selected_bold=0x7f060003;
        /** Default UnderlinePageIndicator specific values
         */
        public static final int default_underline_indicator_fades=0x7f060004;
    }
    public static final class color {
        public static final int vpi__background_holo_dark=0x7f050000;
        public static final int vpi__background_holo_light=0x7f050001;
        public static final int vpi__bright_foreground_holo_dark=0x7f050002;
        public static final int vpi__bright_foreground_holo_light=0x7f050003;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f050004;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f050005;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f050006;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f050007;
        public static final int default_circle_indicator_fill_color=0x7f050008;
        public static final int default_circle_indicator_page_color=0x7f050009;
        public static final int default_circle_indicator_stroke_color=0x7f05000a;
        /** Default line indicator colors
         */
        public static final int default_line_indicator_selected_color=0x7f05000b;
        public static final int default_line_indicator_unselected_color=0x7f05000c;
        /** Default title indicator colors 
         */
        public static final int default_title_indicator_footer_color=0x7f05000d;
        public static final int default_title_indicator_selected_color=0x7f05000e;
        public static final int default_title_indicator_text_color=0x7f05000f;
        /** Default underline indicator color
         */
        public static final int default_underline_indicator_selected_color=0x7f050010;
        public static final int com_facebook_blue=0x7f050011;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f050013;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f050012;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f050014;
        public static final int com_facebook_loginview_text_color=0x7f050015;
        public static final int background_home=0x7f050016;
        public static final int home_grid_text=0x7f050017;
        public static final int home_list_text=0x7f050018;
        public static final int titles=0x7f050019;
        public static final int text_default_color=0x7f05001a;
        public static final int blackboard_titles=0x7f05001b;
        public static final int blackboard_text=0x7f05001c;
        public static final int price_title=0x7f05001d;
        public static final int price_value=0x7f05001e;
        public static final int product_title=0x7f05001f;
        public static final int product_description=0x7f050020;
        public static final int line_divider=0x7f050021;
        public static final int featured_product_background=0x7f050022;
        public static final int pageIndicator=0x7f050023;
        public static final int pageIndicatorActive=0x7f050024;
        public static final int scrollBar=0x7f050025;
        public static final int side_menu_background=0x7f050026;
        public static final int side_menu_text=0x7f050027;
        public static final int tabbar_text=0x7f050028;
        public static final int white=0x7f050029;
        public static final int transparent=0x7f05002b;
        public static final int selections=0x7f05002a;
        public static final int orders_generic_button_start_color=0x7f05002e;
        public static final int orders_generic_button_end_color=0x7f05002f;
        public static final int orders_generic_button_bevel_top=0x7f05002c;
        public static final int orders_generic_button_bevel_bottom=0x7f05002d;
        public static final int orders_generic_button_text_shadow=0x7f050030;
        public static final int orders_generic_button_text=0x7f050031;
        public static final int orders_generic2_button_start_color=0x7f050034;
        public static final int orders_generic2_button_end_color=0x7f050035;
        public static final int orders_generic2_button_bevel_top=0x7f050032;
        public static final int orders_generic2_button_bevel_bottom=0x7f050033;
        public static final int orders_generic2_button_text_shadow=0x7f050036;
        public static final int orders_generic2_button_text=0x7f050037;
        public static final int orders_disabled_button_start_color=0x7f05003a;
        public static final int orders_disabled_button_end_color=0x7f05003b;
        public static final int orders_disabled_button_bevel_top=0x7f050038;
        public static final int orders_disabled_button_bevel_bottom=0x7f050039;
        public static final int orders_disabled_button_text_shadow=0x7f05003c;
        public static final int orders_disabled_button_text=0x7f05003d;
        public static final int orders_input_hint=0x7f05003e;
        public static final int orders_input_text=0x7f05003f;
        public static final int orders_list_item=0x7f050040;
        public static final int orders_line_divider=0x7f050041;
        public static final int orders_color_totals=0x7f050042;
        public static final int orders_order_option=0x7f050043;
        public static final int orders_my_bill_total_bg=0x7f050044;
        public static final int orders_btn_container_bg=0x7f050045;
        public static final int contents_text=0x7f050046;
        public static final int encode_view=0x7f050047;
        public static final int possible_result_points=0x7f050048;
        public static final int result_minor_text=0x7f050049;
        public static final int result_points=0x7f05004a;
        public static final int result_text=0x7f05004b;
        public static final int result_view=0x7f05004c;
        public static final int status_text=0x7f05004d;
        public static final int viewfinder_laser=0x7f05004e;
        public static final int viewfinder_mask=0x7f05004f;
        public static final int vpi__dark_theme=0x7f050050;
        public static final int vpi__light_theme=0x7f050051;
    }
    public static final class dimen {
        /** Default radius of CirclePageIndicator 
         */
        public static final int default_circle_indicator_radius=0x7f080000;
        /** Default stroke width of CirclePageIndicator
         */
        public static final int default_circle_indicator_stroke_width=0x7f080001;
        public static final int default_line_indicator_gap_width=0x7f080003;
        public static final int default_line_indicator_line_width=0x7f080002;
        public static final int default_line_indicator_stroke_width=0x7f080004;
        /** Default TitlePageIndicator specific values
         */
        public static final int default_title_indicator_clip_padding=0x7f080005;
        public static final int default_title_indicator_footer_line_height=0x7f080006;
        public static final int default_title_indicator_footer_indicator_height=0x7f080007;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080008;
        public static final int default_title_indicator_footer_padding=0x7f080009;
        public static final int default_title_indicator_text_size=0x7f08000a;
        public static final int default_title_indicator_title_padding=0x7f08000b;
        public static final int default_title_indicator_top_padding=0x7f08000c;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f08000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f08000e;
        public static final int com_facebook_loginview_padding_left=0x7f08000f;
        public static final int com_facebook_loginview_padding_right=0x7f080010;
        public static final int com_facebook_loginview_padding_top=0x7f080011;
        public static final int com_facebook_loginview_padding_bottom=0x7f080012;
        public static final int com_facebook_loginview_width=0x7f080013;
        public static final int com_facebook_loginview_height=0x7f080014;
        public static final int com_facebook_loginview_text_size=0x7f080015;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f080016;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f080017;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f080018;
        public static final int bottom_menu_button=0x7f080019;
        public static final int dialog_option_bottom_menu=0x7f08001a;
        public static final int notifications_count_bottom_menu=0x7f08001b;
        public static final int title=0x7f08001c;
        public static final int notifications_count_top_margin=0x7f08001d;
        public static final int left_menu_category_name=0x7f08001e;
        public static final int home_thumbnail_category_name=0x7f08001f;
        public static final int home_list_category_name=0x7f080020;
        public static final int home_list_category_margin=0x7f080021;
        public static final int home_list_category_item_height=0x7f080022;
        public static final int list_product_name=0x7f080026;
        public static final int list_product_description=0x7f080027;
        public static final int list_product_price_title=0x7f080028;
        public static final int list_product_price=0x7f080029;
        public static final int list_product_price_margin=0x7f08002a;
        public static final int list_product_line_height=0x7f08002b;
        public static final int list_product_item_height=0x7f08002c;
        public static final int detail_product_description=0x7f08002d;
        public static final int detail_product_price_title=0x7f08002e;
        public static final int detail_product_price=0x7f08002f;
        public static final int detail_product_arrow=0x7f080030;
        public static final int social_icon_margin=0x7f080031;
        public static final int discount_no_photo_margin=0x7f080032;
        public static final int blackboard_title=0x7f080023;
        public static final int blackboard_footer=0x7f080024;
        public static final int blackboard_text=0x7f080025;
        public static final int orders_button_text=0x7f080033;
        public static final int orders_open_table_mode=0x7f080034;
        public static final int orders_open_table_mode_margin=0x7f080035;
        public static final int orders_order_product_name=0x7f080036;
        public static final int orders_order_variant=0x7f080037;
        public static final int orders_order_option=0x7f080038;
        public static final int orders_order_quantity=0x7f080039;
        public static final int orders_order_price=0x7f08003a;
        public static final int orders_order_total_price=0x7f08003b;
        public static final int orders_order_item_height=0x7f08003c;
        public static final int orders_order_item_margin_top=0x7f08003d;
        public static final int orders_my_bill_subtotal=0x7f08003e;
        public static final int orders_split_bill_product_name=0x7f08003f;
        public static final int orders_split_bill_price=0x7f080040;
        public static final int orders_split_bill_total_price=0x7f080041;
        public static final int orders_poll_question=0x7f080042;
        public static final int orders_poll_text=0x7f080043;
        public static final int list_product_discount_no_photo_margin=0x7f080045;
        public static final int blackboard_height=0x7f080044;
        public static final int detail_product_title=0x7f080046;
        public static final int orders_forms_text=0x7f080047;
        public static final int orders_forms_small_text=0x7f080048;
        public static final int orders_forms_input_margin_bottom=0x7f080049;
        public static final int orders_forms_button_height=0x7f08004a;
        public static final int orders_order_no_items=0x7f08004b;
        public static final int orders_my_bill_item_height=0x7f08004c;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int back_btn_selector=0x7f020001;
        public static final int barra_categoria=0x7f020002;
        public static final int barra_categoria_list=0x7f020003;
        public static final int barra_footer=0x7f020004;
        public static final int barra_header=0x7f020005;
        public static final int btn_cerrar_dialogo=0x7f020006;
        public static final int btn_volver_header=0x7f020007;
        public static final int btn_volver_header_over=0x7f020008;
        public static final int calendar=0x7f020009;
        public static final int categoria_bg=0x7f02000a;
        public static final int clock=0x7f02000b;
        public static final int close=0x7f02000c;
        public static final int com_facebook_button_check=0x7f02000d;
        public static final int com_facebook_button_check_off=0x7f02000e;
        public static final int com_facebook_button_check_on=0x7f02000f;
        public static final int com_facebook_button_grey_focused=0x7f020010;
        public static final int com_facebook_button_grey_normal=0x7f020011;
        public static final int com_facebook_button_grey_pressed=0x7f020012;
        public static final int com_facebook_close=0x7f020013;
        public static final int com_facebook_icon=0x7f020014;
        public static final int com_facebook_list_divider=0x7f020015;
        public static final int com_facebook_list_section_header_background=0x7f020016;
        public static final int com_facebook_loginbutton_blue=0x7f020017;
        public static final int com_facebook_loginbutton_blue_focused=0x7f020018;
        public static final int com_facebook_loginbutton_blue_normal=0x7f020019;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02001a;
        public static final int com_facebook_loginbutton_silver=0x7f02001b;
        public static final int com_facebook_logo=0x7f02001c;
        public static final int com_facebook_picker_item_background=0x7f02001d;
        public static final int com_facebook_picker_list_focused=0x7f02001e;
        public static final int com_facebook_picker_list_longpressed=0x7f02001f;
        public static final int com_facebook_picker_list_pressed=0x7f020020;
        public static final int com_facebook_picker_list_selector=0x7f020021;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020022;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020023;
        public static final int com_facebook_picker_top_button=0x7f020024;
        public static final int com_facebook_place_default_icon=0x7f020025;
        public static final int com_facebook_profile_default_icon=0x7f020026;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020027;
        public static final int com_facebook_profile_picture_blank_square=0x7f020028;
        public static final int com_facebook_top_background=0x7f020029;
        public static final int com_facebook_top_button=0x7f02002a;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002b;
        public static final int description_no_image=0x7f02002c;
        public static final int dialog_popup=0x7f02002d;
        public static final int dialog_popup_left=0x7f02002e;
        public static final int dialog_popup_left_path=0x7f02002f;
        public static final int dialog_popup_path=0x7f020030;
        public static final int dialog_popup_right=0x7f020031;
        public static final int dialog_popup_right_path=0x7f020032;
        public static final int gcm_icon=0x7f020033;
        public static final int grid_btn_selector=0x7f020034;
        public static final int grid_normal=0x7f020035;
        public static final int grid_pressed=0x7f020036;
        public static final int ico_actualizar_footer=0x7f020037;
        public static final int ico_foto=0x7f020038;
        public static final int ico_foto_unselect=0x7f020039;
        public static final int ico_info_footer=0x7f02003a;
        public static final int ico_lenguaje_footer=0x7f02003b;
        public static final int ico_moneda_footer=0x7f02003c;
        public static final int ico_more_footer=0x7f02003d;
        public static final int ico_order_footer=0x7f02003e;
        public static final int ico_pizarra_footer=0x7f02003f;
        public static final int ico_twitter=0x7f020040;
        public static final int ico_video=0x7f020041;
        public static final int ico_video_select=0x7f020042;
        public static final int label_menu_oculto=0x7f020043;
        public static final int list_btn_selector=0x7f020044;
        public static final int list_item_selector=0x7f020045;
        public static final int list_normal=0x7f020046;
        public static final int list_pressed=0x7f020047;
        public static final int logo_header=0x7f020048;
        public static final int marco_thumb=0x7f020049;
        public static final int menudivider=0x7f02004a;
        public static final int min_max_letra_header=0x7f02004b;
        public static final int no_image_thumb=0x7f02004c;
        public static final int orders_btn_delete=0x7f02004d;
        public static final int orders_btn_table=0x7f02004e;
        public static final int orders_button_radio=0x7f02004f;
        public static final int orders_check=0x7f020050;
        public static final int orders_check_checked=0x7f020051;
        public static final int orders_disabled_button=0x7f020052;
        public static final int orders_down_btn=0x7f020053;
        public static final int orders_edit_text=0x7f020054;
        public static final int orders_edit_text_disabled=0x7f020055;
        public static final int orders_edittext_selector=0x7f020056;
        public static final int orders_generic2_button=0x7f020057;
        public static final int orders_generic2_button_over=0x7f020058;
        public static final int orders_generic2_button_selector=0x7f020059;
        public static final int orders_generic_button=0x7f02005a;
        public static final int orders_generic_button_over=0x7f02005b;
        public static final int orders_generic_button_selector=0x7f02005c;
        public static final int orders_poll_rating=0x7f02005d;
        public static final int orders_quantity_bg=0x7f02005e;
        public static final int orders_scrollbar=0x7f02005f;
        public static final int orders_spinner_left=0x7f020060;
        public static final int orders_spinner_left_selector=0x7f020061;
        public static final int orders_spinner_right=0x7f020062;
        public static final int orders_spinner_right_selector=0x7f020063;
        public static final int orders_start_off=0x7f020064;
        public static final int orders_start_on=0x7f020065;
        public static final int orders_table_button=0x7f020066;
        public static final int orders_table_button_active=0x7f020067;
        public static final int orders_table_button_active_over=0x7f020068;
        public static final int orders_table_button_active_selector=0x7f020069;
        public static final int orders_table_button_disabled=0x7f02006a;
        public static final int orders_table_button_selector=0x7f02006b;
        public static final int orders_title_bg=0x7f02006c;
        public static final int orders_up_btn=0x7f02006d;
        public static final int pizarra=0x7f02006e;
        public static final int pizarra_count=0x7f02006f;
        public static final int product_list_no_image=0x7f020070;
        public static final int quienes_somos_header=0x7f020071;
        public static final int scrollbar_vertical_thumb=0x7f020072;
        public static final int search_icon=0x7f020073;
        public static final int selections=0x7f020074;
        public static final int selections_featured=0x7f020075;
        public static final int splash_screen=0x7f020076;
        public static final int twitter_icon=0x7f020077;
        public static final int under_line=0x7f020078;
        public static final int vpi__tab_indicator=0x7f020079;
        public static final int vpi__tab_selected_focused_holo=0x7f02007a;
        public static final int vpi__tab_selected_holo=0x7f02007b;
        public static final int vpi__tab_selected_pressed_holo=0x7f02007c;
        public static final int vpi__tab_unselected_focused_holo=0x7f02007d;
        public static final int vpi__tab_unselected_holo=0x7f02007e;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02007f;
    }
    public static final class id {
        public static final int EmailTitle=0x7f0400ac;
        public static final int ImageView01=0x7f04011f;
        public static final int LinearLayout02=0x7f04011e;
        public static final int LinearLayout1=0x7f0400a4;
        public static final int Pass2Title=0x7f0400c0;
        public static final int PassTitle=0x7f0400bf;
        public static final int PhoneTitle=0x7f0400b2;
        public static final int RelativeLayout1=0x7f040059;
        public static final int TextView01=0x7f040056;
        public static final int TextViewPlus02=0x7f0400a8;
        public static final int TextViewPlus03=0x7f0400b9;
        public static final int TextViewPlus04=0x7f0400c6;
        public static final int View01=0x7f0400e2;
        public static final int View02=0x7f0400df;
        public static final int actualizar_txt=0x7f040124;
        public static final int addAddress=0x7f0400d7;
        public static final int add_to_cart=0x7f04004a;
        public static final int address=0x7f0400dc;
        public static final int addressZone=0x7f0400d3;
        public static final int address_list=0x7f0400d5;
        public static final int amount=0x7f04005b;
        public static final int assign_table=0x7f0400ed;
        public static final int backBtn=0x7f0400bc;
        public static final int back_btn=0x7f040125;
        public static final int background=0x7f040068;
        public static final int banner_image=0x7f04000e;
        public static final int banner_linear_layout=0x7f04000d;
        public static final int bill_subtotal=0x7f0400e0;
        public static final int bill_subtotal_title=0x7f0400e1;
        public static final int bill_total=0x7f0400e3;
        public static final int bill_total_line_bottom=0x7f04008a;
        public static final int bill_total_line_top=0x7f040087;
        public static final int bill_total_title=0x7f040089;
        public static final int btnCancelar=0x7f040107;
        public static final int btn_cancel_current_order=0x7f04008e;
        public static final int btn_delete=0x7f04009c;
        public static final int btn_down=0x7f040099;
        public static final int btn_get_check=0x7f0400e4;
        public static final int btn_idioma_layout=0x7f04011a;
        public static final int btn_info_layout=0x7f040112;
        public static final int btn_moneda_layout=0x7f040116;
        public static final int btn_more_layout=0x7f040122;
        public static final int btn_my_bill=0x7f040091;
        public static final int btn_pizarra_layout=0x7f040053;
        public static final int btn_send_current_order=0x7f04008f;
        public static final int btn_split_bill=0x7f0400e5;
        public static final int btn_up=0x7f04009b;
        public static final int btnpost=0x7f040108;
        public static final int buttons_layout=0x7f040126;
        public static final int cancel_btn=0x7f040063;
        public static final int changePass=0x7f0400b5;
        public static final int changeZone=0x7f0400b7;
        public static final int change_font_btn=0x7f040128;
        public static final int charLeft=0x7f04010a;
        public static final int char_down=0x7f040040;
        public static final int char_up=0x7f04003f;
        public static final int clockBtn=0x7f0400ce;
        public static final int closeBtn=0x7f040080;
        public static final int closeSession=0x7f0400b6;
        public static final int close_btn=0x7f040060;
        public static final int close_table=0x7f0400ee;
        public static final int com_facebook_login_activity_progress_bar=0x7f04001d;
        public static final int com_facebook_picker_activity_circle=0x7f04001c;
        public static final int com_facebook_picker_checkbox=0x7f04001f;
        public static final int com_facebook_picker_checkbox_stub=0x7f040023;
        public static final int com_facebook_picker_divider=0x7f040027;
        public static final int com_facebook_picker_done_button=0x7f040026;
        public static final int com_facebook_picker_image=0x7f040020;
        public static final int com_facebook_picker_list_section_header=0x7f040024;
        public static final int com_facebook_picker_list_view=0x7f04001b;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040021;
        public static final int com_facebook_picker_row_activity_circle=0x7f04001e;
        public static final int com_facebook_picker_title=0x7f040022;
        public static final int com_facebook_picker_title_bar=0x7f040029;
        public static final int com_facebook_picker_title_bar_stub=0x7f040028;
        public static final int com_facebook_picker_top_bar=0x7f040025;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f04002a;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f04002f;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f04002d;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f04002e;
        public static final int content_menu=0x7f040017;
        public static final int count_btn=0x7f040055;
        public static final int current_order_total=0x7f040088;
        public static final int date=0x7f0400fd;
        public static final int dateBtn=0x7f0400cb;
        public static final int dayTitle=0x7f0400c9;
        public static final int decode=0x7f040006;
        public static final int decode_failed=0x7f040007;
        public static final int decode_succeeded=0x7f040008;
        public static final int description=0x7f0400fb;
        public static final int dialogTitle=0x7f04007c;
        public static final int dinners=0x7f0400d0;
        public static final int dinnersTitle=0x7f0400cf;
        public static final int dinners_title=0x7f0400f2;
        public static final int down=0x7f04005a;
        public static final int drawable_id=0x7f04007d;
        public static final int email=0x7f0400f6;
        public static final int frame_image=0x7f040104;
        public static final int gallery_relative=0x7f040032;
        public static final int gallery_videos=0x7f040036;
        public static final int gridView=0x7f04006a;
        public static final int grid_item=0x7f04006b;
        public static final int grid_item_image_1=0x7f04006d;
        public static final int grid_item_text_1=0x7f04006f;
        public static final int grid_tables=0x7f0400f1;
        public static final int grid_view_btn=0x7f040129;
        public static final int ico_idioma_imageView=0x7f04011b;
        public static final int ico_info_imageView=0x7f040113;
        public static final int ico_moneda_imageView=0x7f040117;
        public static final int ico_more_imageView=0x7f040123;
        public static final int icons_layout=0x7f04004c;
        public static final int idioma_txt=0x7f04011c;
        public static final int imageDiscountNoPhoto=0x7f04004d;
        public static final int imageView=0x7f040070;
        public static final int imageView1=0x7f04001a;
        public static final int imageView12=0x7f040066;
        public static final int imageView3=0x7f040076;
        public static final int imageView_category=0x7f040015;
        public static final int imageView_items=0x7f04010d;
        public static final int image_container=0x7f04010c;
        public static final int included=0x7f040050;
        public static final int included_banner=0x7f040074;
        public static final int included_category=0x7f040012;
        public static final int included_item_desc=0x7f040030;
        public static final int included_titlebar=0x7f040075;
        public static final int incuded_tab_bar=0x7f040019;
        public static final int indicator=0x7f040034;
        public static final int info_layout=0x7f04003b;
        public static final int info_txt=0x7f040114;
        public static final int inputAddress=0x7f0400c4;
        public static final int inputCurrentPass=0x7f0400b8;
        public static final int inputDay=0x7f0400ca;
        public static final int inputEmail=0x7f0400b3;
        public static final int inputEmailToRecover=0x7f0400ad;
        public static final int inputLocality=0x7f0400c7;
        public static final int inputName=0x7f0400b1;
        public static final int inputNeighborhood=0x7f0400c5;
        public static final int inputNewPass=0x7f0400ba;
        public static final int inputNewPass2=0x7f0400bb;
        public static final int inputPass=0x7f0400a1;
        public static final int inputPass2=0x7f0400c1;
        public static final int inputPhone=0x7f0400b4;
        public static final int inputTime=0x7f0400cd;
        public static final int inputUsername=0x7f04009f;
        public static final int invisibletext=0x7f040109;
        public static final int item=0x7f0400fa;
        public static final int item_description=0x7f04004b;
        public static final int item_ellipsize=0x7f040042;
        public static final int item_layout=0x7f04010b;
        public static final int item_title_text=0x7f040041;
        public static final int items=0x7f040085;
        public static final int items_layout=0x7f040013;
        public static final int items_list=0x7f040062;
        public static final int keepSession=0x7f0400a2;
        public static final int large=0x7f040005;
        public static final int launch_product_query=0x7f040009;
        public static final int layout_2=0x7f040052;
        public static final int layout_bottom=0x7f040069;
        public static final int layout_buttons=0x7f04008d;
        public static final int layout_buttons2=0x7f040090;
        public static final int layout_contenedor=0x7f040051;
        public static final int layout_contenedor_btn_current_order=0x7f04011d;
        public static final int layout_contenedor_btn_idioma=0x7f040119;
        public static final int layout_contenedor_btn_info=0x7f040111;
        public static final int layout_contenedor_btn_moneda=0x7f040115;
        public static final int layout_contenedor_btn_more=0x7f040121;
        public static final int layout_contenedor_thumb=0x7f04006c;
        public static final int layout_content=0x7f040084;
        public static final int layout_delete=0x7f0400fe;
        public static final int layout_dinners=0x7f040098;
        public static final int layout_foto_video=0x7f040043;
        public static final int layout_info=0x7f0400fc;
        public static final int layout_main=0x7f040081;
        public static final int layout_options=0x7f0400ea;
        public static final int layout_pizarra=0x7f040079;
        public static final int layout_price=0x7f040110;
        public static final int layout_product_detail=0x7f040094;
        public static final int layout_product_info=0x7f040092;
        public static final int layout_product_price=0x7f0400e8;
        public static final int layout_subtotals=0x7f0400de;
        public static final int layout_tabbar=0x7f04005f;
        public static final int layout_tables=0x7f0400ef;
        public static final int layout_totals=0x7f040086;
        public static final int line_bottom=0x7f0400d9;
        public static final int line_top=0x7f0400d6;
        public static final int linearLayout1=0x7f04007b;
        public static final int list=0x7f040073;
        public static final int listView_category=0x7f040016;
        public static final int listView_notifications=0x7f04007e;
        public static final int list_container=0x7f040061;
        public static final int list_header_title=0x7f040067;
        public static final int list_view_btn=0x7f04012a;
        public static final int ll1=0x7f040014;
        public static final int loginZone=0x7f04009d;
        public static final int main_layout=0x7f040031;
        public static final int marco_image=0x7f04006e;
        public static final int margen_close_btn=0x7f04007a;
        public static final int menu_button=0x7f040018;
        public static final int moneda_txt=0x7f040118;
        public static final int name=0x7f0400e6;
        public static final int nameTitle=0x7f0400b0;
        public static final int newAddress=0x7f0400d8;
        public static final int newAddressZone=0x7f0400da;
        public static final int no_items=0x7f040082;
        public static final int no_show_photos=0x7f04003c;
        public static final int none=0x7f040000;
        public static final int normal=0x7f040004;
        public static final int notification_footer=0x7f04007f;
        public static final int notifications_imgView=0x7f040054;
        public static final int observations_text=0x7f04008c;
        public static final int observations_title=0x7f04008b;
        public static final int open_table=0x7f0400ec;
        public static final int options=0x7f0400eb;
        public static final int pager=0x7f040033;
        public static final int pass_title=0x7f0400a0;
        public static final int password=0x7f040058;
        public static final int pedido_txt=0x7f040120;
        public static final int photo_btn=0x7f040044;
        public static final int photo_btn_unselect=0x7f040045;
        public static final int photo_icon=0x7f040035;
        public static final int photo_icon2=0x7f04003a;
        public static final int picker_subtitle=0x7f04002c;
        public static final int popup_tabbar=0x7f04005e;
        public static final int preview_view=0x7f04000f;
        public static final int price=0x7f0400e9;
        public static final int price_container=0x7f040048;
        public static final int price_item=0x7f040102;
        public static final int price_layout=0x7f040049;
        public static final int price_points=0x7f040103;
        public static final int price_title=0x7f0400e7;
        public static final int product_list=0x7f0400ff;
        public static final int product_name=0x7f040093;
        public static final int product_price=0x7f040097;
        public static final int product_title_bar=0x7f04003d;
        public static final int product_variant=0x7f040095;
        public static final int profileZone=0x7f0400af;
        public static final int publish_photo=0x7f040106;
        public static final int publish_text=0x7f040105;
        public static final int qrcodeZone=0x7f0400a7;
        public static final int quantity=0x7f04009a;
        public static final int question=0x7f0400f8;
        public static final int questions_list=0x7f0400f4;
        public static final int quit=0x7f04000a;
        public static final int rating=0x7f0400f9;
        public static final int recoverPass=0x7f0400a3;
        public static final int recoverZone=0x7f0400aa;
        public static final int restart_preview=0x7f04000b;
        public static final int return_scan_result=0x7f04000c;
        public static final int scanQRCode=0x7f0400a9;
        public static final int scroll=0x7f040083;
        public static final int search_box=0x7f04002b;
        public static final int search_btn=0x7f040127;
        public static final int search_text=0x7f04005d;
        public static final int select_table_title=0x7f0400f0;
        public static final int send=0x7f0400f3;
        public static final int sendDelivery=0x7f0400db;
        public static final int sendLogin=0x7f0400a6;
        public static final int sendNewPassword=0x7f0400bd;
        public static final int sendNextStep=0x7f0400c2;
        public static final int sendPoll=0x7f0400f7;
        public static final int sendRecover=0x7f0400ae;
        public static final int sendRegister=0x7f0400a5;
        public static final int sendReserv=0x7f0400d2;
        public static final int sendSignUp=0x7f0400c8;
        public static final int showReserv=0x7f0400d1;
        public static final int signUpZone1=0x7f0400be;
        public static final int signUpZone2=0x7f0400c3;
        public static final int slider_menu=0x7f04004f;
        public static final int small=0x7f040003;
        public static final int social_icons=0x7f04004e;
        public static final int split_bill_total=0x7f040100;
        public static final int state=0x7f040096;
        public static final int status_view=0x7f040011;
        public static final int subtitle=0x7f0400d4;
        public static final int suscribe=0x7f0400f5;
        public static final int table=0x7f040101;
        public static final int table_info=0x7f040077;
        public static final int table_number=0x7f040072;
        public static final int table_text=0x7f0400dd;
        public static final int text=0x7f0400ab;
        public static final int textView1=0x7f040071;
        public static final int textView12=0x7f040064;
        public static final int textView13=0x7f040065;
        public static final int textView_item_desc=0x7f04010f;
        public static final int textView_item_name=0x7f04010e;
        public static final int text_notification=0x7f040078;
        public static final int timeTitle=0x7f0400cc;
        public static final int title=0x7f040057;
        public static final int title_desc=0x7f04003e;
        public static final int triangle=0x7f040001;
        public static final int underline=0x7f040002;
        public static final int up=0x7f04005c;
        public static final int username_title=0x7f04009e;
        public static final int video_btn=0x7f040046;
        public static final int video_btn_select=0x7f040047;
        public static final int video_indicator=0x7f040039;
        public static final int video_pager=0x7f040038;
        public static final int viewfinder_view=0x7f040010;
        public static final int webView=0x7f040037;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f070000;
        /** Default TitlePageIndicator specific values
         */
        public static final int default_title_indicator_footer_indicator_style=0x7f070001;
        /** Default UnderlinePageIndicator specific values
         */
        public static final int default_underline_indicator_fade_delay=0x7f070002;
        public static final int default_underline_indicator_fade_length=0x7f070003;
    }
    public static final class layout {
        public static final int banner=0x7f030000;
        public static final int capture=0x7f030001;
        public static final int category=0x7f030002;
        public static final int com_facebook_friendpickerfragment=0x7f030003;
        public static final int com_facebook_login_activity_layout=0x7f030004;
        public static final int com_facebook_picker_activity_circle_row=0x7f030005;
        public static final int com_facebook_picker_checkbox=0x7f030006;
        public static final int com_facebook_picker_image=0x7f030007;
        public static final int com_facebook_picker_list_row=0x7f030008;
        public static final int com_facebook_picker_list_section_header=0x7f030009;
        public static final int com_facebook_picker_search_box=0x7f03000a;
        public static final int com_facebook_picker_title_bar=0x7f03000b;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000c;
        public static final int com_facebook_placepickerfragment=0x7f03000d;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000e;
        public static final int com_facebook_usersettingsfragment=0x7f03000f;
        public static final int desc=0x7f030010;
        public static final int dialog_blackboard=0x7f030011;
        public static final int dialog_config_login=0x7f030012;
        public static final int dialog_order_select_amount=0x7f030013;
        public static final int dialog_search=0x7f030014;
        public static final int dialog_tabbar=0x7f030015;
        public static final int dialog_tabbar_item=0x7f030016;
        public static final int dialog_tabbar_left_patch=0x7f030017;
        public static final int dialog_tabbar_patch=0x7f030018;
        public static final int dialog_tabbar_right_patch=0x7f030019;
        public static final int header=0x7f03001a;
        public static final int home=0x7f03001b;
        public static final int home_grid_items=0x7f03001c;
        public static final int home_list_item=0x7f03001d;
        public static final int home_list_items=0x7f03001e;
        public static final int more_info=0x7f03001f;
        public static final int notification_row=0x7f030020;
        public static final int notifications_layout=0x7f030021;
        public static final int orders_current_order=0x7f030022;
        public static final int orders_current_order_item=0x7f030023;
        public static final int orders_customer_login=0x7f030024;
        public static final int orders_customer_profile=0x7f030025;
        public static final int orders_customer_register=0x7f030026;
        public static final int orders_customer_reservation=0x7f030027;
        public static final int orders_delivery=0x7f030028;
        public static final int orders_delivery_item=0x7f030029;
        public static final int orders_dialog_new_table=0x7f03002a;
        public static final int orders_dialog_waiter_pass=0x7f03002b;
        public static final int orders_my_bill=0x7f03002c;
        public static final int orders_my_bill_item=0x7f03002d;
        public static final int orders_open_table=0x7f03002e;
        public static final int orders_poll=0x7f03002f;
        public static final int orders_poll_question_item=0x7f030030;
        public static final int orders_product_option_item=0x7f030031;
        public static final int orders_qrcode_capture=0x7f030032;
        public static final int orders_reservations=0x7f030033;
        public static final int orders_reservations_item=0x7f030034;
        public static final int orders_split_bill=0x7f030035;
        public static final int orders_split_bill_item=0x7f030036;
        public static final int orders_table_add=0x7f030037;
        public static final int orders_table_available=0x7f030038;
        public static final int orders_table_disabled=0x7f030039;
        public static final int orders_variant_item=0x7f03003a;
        public static final int product_price_description=0x7f03003b;
        public static final int product_price_list=0x7f03003c;
        public static final int side_menu_item=0x7f03003d;
        public static final int social_publich_dialog=0x7f03003e;
        public static final int splash=0x7f03003f;
        public static final int stablishment_item=0x7f030040;
        public static final int subcategory_item=0x7f030041;
        public static final int tabbar=0x7f030042;
        public static final int tabbar_over=0x7f030043;
        public static final int titlebar=0x7f030044;
    }
    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f0a0000;
        public static final int com_facebook_loginview_log_out_button=0x7f0a0001;
        public static final int com_facebook_loginview_log_in_button=0x7f0a0002;
        public static final int com_facebook_loginview_logged_in_as=0x7f0a0003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f0a0004;
        public static final int com_facebook_loginview_log_out_action=0x7f0a0005;
        public static final int com_facebook_loginview_cancel_action=0x7f0a0006;
        public static final int com_facebook_logo_content_description=0x7f0a0007;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f0a0008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f0a0009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f0a000a;
        public static final int com_facebook_placepicker_subtitle_format=0x7f0a000b;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f0a000c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f0a000d;
        public static final int com_facebook_picker_done_button_text=0x7f0a000e;
        public static final int com_facebook_choose_friends=0x7f0a000f;
        public static final int com_facebook_nearby=0x7f0a0010;
        public static final int com_facebook_loading=0x7f0a0011;
        public static final int com_facebook_internet_permission_error_title=0x7f0a0012;
        public static final int com_facebook_internet_permission_error_message=0x7f0a0013;
        public static final int com_facebook_requesterror_web_login=0x7f0a0014;
        public static final int com_facebook_requesterror_relogin=0x7f0a0015;
        public static final int com_facebook_requesterror_password_changed=0x7f0a0016;
        public static final int com_facebook_requesterror_reconnect=0x7f0a0017;
        public static final int com_facebook_requesterror_permissions=0x7f0a0018;
        public static final int app_name=0x7f0a0019;
        public static final int no=0x7f0a001a;
        public static final int yes=0x7f0a001b;
        public static final int ok=0x7f0a001c;
        public static final int accept=0x7f0a001d;
        public static final int cancel=0x7f0a001e;
        public static final int exit=0x7f0a001f;
        public static final int loading=0x7f0a0020;
        public static final int no_price=0x7f0a0021;
        public static final int no_internet=0x7f0a0022;
        public static final int no_internet_msg=0x7f0a0023;
        public static final int ask_offline=0x7f0a0024;
        public static final int ask_offline_retry=0x7f0a0025;
        public static final int ask_offline_local=0x7f0a0026;
        public static final int data_load_cancel=0x7f0a0027;
        public static final int data_load_cancel_msg=0x7f0a0028;
        public static final int unespected_error=0x7f0a0029;
        public static final int no_identification=0x7f0a002a;
        public static final int no_identification_msg=0x7f0a002b;
        public static final int redirect_question=0x7f0a002c;
        public static final int is_valid_false=0x7f0a002d;
        public static final int config_is_valid_false=0x7f0a002e;
        public static final int authorize_false=0x7f0a002f;
        public static final int select_stablishment=0x7f0a0030;
        public static final int no_video=0x7f0a0031;
        public static final int search_dialog_title=0x7f0a0032;
        public static final int search_no_results=0x7f0a0033;
        public static final int search_result_title=0x7f0a0034;
        public static final int no_notifications_title=0x7f0a0035;
        public static final int no_notifications_text=0x7f0a0036;
        public static final int tabbar_info=0x7f0a0037;
        public static final int tabbar_currencies=0x7f0a0038;
        public static final int tabbar_languages=0x7f0a0039;
        public static final int tabbar_more=0x7f0a003b;
        public static final int tabbar_orders=0x7f0a003a;
        public static final int tabbar_blackboard=0x7f0a003c;
        public static final int tabbar_callwaiter=0x7f0a003d;
        public static final int tabbar_reservation=0x7f0a003e;
        public static final int tabbar_config=0x7f0a003f;
        public static final int tabbar_logout=0x7f0a0040;
        public static final int tabbar_profile=0x7f0a0041;
        public static final int no_options_title=0x7f0a0042;
        public static final int no_options_text=0x7f0a0043;
        public static final int no_noti_title=0x7f0a0044;
        public static final int no_noti_text=0x7f0a0045;
        public static final int config_login_title=0x7f0a0046;
        public static final int config_login_error=0x7f0a0047;
        public static final int config_menu_title=0x7f0a0048;
        public static final int opt_cache_title=0x7f0a0049;
        public static final int opt_cache_desc=0x7f0a004a;
        public static final int opt_update_title=0x7f0a004b;
        public static final int opt_update_desc=0x7f0a004c;
        public static final int opt_download_title=0x7f0a004d;
        public static final int opt_download_desc=0x7f0a004e;
        public static final int opt_download_finish=0x7f0a004f;
        public static final int opt_deviceid_title=0x7f0a0050;
        public static final int opt_deviceid_desc=0x7f0a0051;
        public static final int cache_question=0x7f0a0053;
        public static final int refresh_question=0x7f0a0052;
        public static final int download_images_question=0x7f0a0054;
        public static final int download_images_msg=0x7f0a0055;
        public static final int config_download_images_opt=0x7f0a0056;
        public static final int device_id_title=0x7f0a0057;
        public static final int device_id_msg=0x7f0a0058;
        public static final int facebookApplicationId=0x7f0a0059;
        public static final int message_empty=0x7f0a005a;
        public static final int social_loading_message=0x7f0a005b;
        public static final int social_finalizing_message=0x7f0a005c;
        public static final int social_post_btn=0x7f0a005d;
        public static final int social_cancel_btn=0x7f0a005e;
        public static final int social_close_session=0x7f0a005f;
        public static final int login_error=0x7f0a0060;
        public static final int twitter_twitt_title=0x7f0a0062;
        public static final int twitter_length_exceeded=0x7f0a0061;
        public static final int twitter_posting=0x7f0a0063;
        public static final int twitter_duplicated_twitt_error=0x7f0a0064;
        public static final int twitter_post_error=0x7f0a0065;
        public static final int twitter_post_ok=0x7f0a0066;
        public static final int no_social=0x7f0a0067;
        public static final int facebook_post_error=0x7f0a0068;
        public static final int facebook_post_ok=0x7f0a0069;
        public static final int facebook_post_title=0x7f0a006a;
        public static final int facebook_posting=0x7f0a006b;
        public static final int orders_current_order_title=0x7f0a006c;
        public static final int orders_current_order_no_items=0x7f0a006d;
        public static final int orders_current_order_total=0x7f0a006e;
        public static final int orders_current_order_obs=0x7f0a006f;
        public static final int orders_current_order_send_button=0x7f0a0070;
        public static final int orders_current_order_my_bill=0x7f0a0071;
        public static final int orders_current_order_cancel_button=0x7f0a0072;
        public static final int orders_open_table_title=0x7f0a0073;
        public static final int orders_waiter_pass=0x7f0a0074;
        public static final int orders_open_table_no_table=0x7f0a0076;
        public static final int orders_open_table_info=0x7f0a0075;
        public static final int orders_open_table_mode_open=0x7f0a0077;
        public static final int orders_open_table_mode_assign=0x7f0a0078;
        public static final int orders_open_table_mode_close=0x7f0a0079;
        public static final int orders_open_table_no_table_selected=0x7f0a007a;
        public static final int orders_open_table_assign_question=0x7f0a007b;
        public static final int orders_open_table_assign_ok_message=0x7f0a007d;
        public static final int orders_open_table_ok_message=0x7f0a007c;
        public static final int orders_open_table_pending_order_title=0x7f0a007e;
        public static final int orders_open_table_pending_order_question=0x7f0a007f;
        public static final int orders_open_table_new_table=0x7f0a0080;
        public static final int orders_open_table_new_table_invalid=0x7f0a0081;
        public static final int orders_open_table_select_table=0x7f0a0082;
        public static final int orders_open_table_select_dinners=0x7f0a0083;
        public static final int orders_close_table_title=0x7f0a0084;
        public static final int orders_close_table_question=0x7f0a0085;
        public static final int orders_close_table_message=0x7f0a0086;
        public static final int orders_close_table_pending_order_title=0x7f0a0087;
        public static final int orders_close_table_pending_order_question=0x7f0a0088;
        public static final int orders_close_table_pending_orders_title=0x7f0a008b;
        public static final int orders_close_table_pending_orders_question=0x7f0a008c;
        public static final int orders_close_table_no_check_title=0x7f0a0089;
        public static final int orders_close_table_no_check_question=0x7f0a008a;
        public static final int orders_close_table_no_table_title=0x7f0a008d;
        public static final int orders_close_table_no_table_message=0x7f0a008e;
        public static final int orders_close_table_other_waiter=0x7f0a008f;
        public static final int orders_device_not_found=0x7f0a0090;
        public static final int orders_send_order_title=0x7f0a0091;
        public static final int orders_send_order_question=0x7f0a0092;
        public static final int orders_send_order_ok_title=0x7f0a0093;
        public static final int orders_send_order_ok_message=0x7f0a0094;
        public static final int orders_cancel_order_title=0x7f0a0095;
        public static final int orders_cancel_order_question=0x7f0a0096;
        public static final int orders_call_waiter_title=0x7f0a0097;
        public static final int orders_call_waiter_question=0x7f0a0098;
        public static final int orders_call_waiter_ok_title=0x7f0a0099;
        public static final int orders_call_waiter_ok_message=0x7f0a009a;
        public static final int orders_call_waiter_no_table=0x7f0a009b;
        public static final int orders_get_check_title=0x7f0a009c;
        public static final int orders_get_check_question=0x7f0a009d;
        public static final int orders_get_check_again_question=0x7f0a009e;
        public static final int orders_get_check_ok_title=0x7f0a009f;
        public static final int orders_get_check_ok_message=0x7f0a00a0;
        public static final int orders_delete_item_title=0x7f0a00a1;
        public static final int orders_delete_item_question=0x7f0a00a2;
        public static final int orders_add_item_question=0x7f0a00a3;
        public static final int orders_add_item_quantity=0x7f0a00a4;
        public static final int orders_add_item_question_option=0x7f0a00a5;
        public static final int orders_add_item_ok_singular=0x7f0a00a6;
        public static final int orders_add_item_ok_plural=0x7f0a00a7;
        public static final int orders_add_item_no_valid_title=0x7f0a00a8;
        public static final int orders_add_item_no_valid=0x7f0a00a9;
        public static final int orders_poll_title=0x7f0a00aa;
        public static final int orders_poll_check_text=0x7f0a00ab;
        public static final int orders_poll_edittext_hint=0x7f0a00ac;
        public static final int orders_poll_button=0x7f0a00ad;
        public static final int orders_my_bill_title=0x7f0a00ae;
        public static final int orders_my_bill_no_items=0x7f0a00af;
        public static final int orders_my_bill_subtotal=0x7f0a00b0;
        public static final int orders_my_bill_get_check=0x7f0a00b2;
        public static final int orders_my_bill_split_bill=0x7f0a00b1;
        public static final int orders_split_bill_title=0x7f0a00b3;
        public static final int orders_split_bill_button=0x7f0a00b4;
        public static final int orders_customer_login_title=0x7f0a00b5;
        public static final int orders_customer_login_user_title=0x7f0a00b6;
        public static final int orders_customer_login_pass_title=0x7f0a00b7;
        public static final int orders_customer_login_keep_login=0x7f0a00b8;
        public static final int orders_customer_login_ok=0x7f0a00b9;
        public static final int orders_customer_login_register=0x7f0a00ba;
        public static final int orders_customer_login_recover=0x7f0a00bb;
        public static final int orders_customer_login_restaurant=0x7f0a00bc;
        public static final int orders_customer_login_qrcode=0x7f0a00bd;
        public static final int orders_customer_login_ok_msg=0x7f0a00be;
        public static final int orders_customer_login_no_data_title=0x7f0a00bf;
        public static final int orders_customer_login_no_data_desc=0x7f0a00c0;
        public static final int orders_customer_logout_title=0x7f0a00c1;
        public static final int orders_customer_logout_question=0x7f0a00c2;
        public static final int orders_customer_logout_msg=0x7f0a00c3;
        public static final int orders_customer_signup_title=0x7f0a00c4;
        public static final int orders_customer_signup_name_title=0x7f0a00c5;
        public static final int orders_customer_signup_phone_title=0x7f0a00c6;
        public static final int orders_customer_signup_email_title=0x7f0a00c7;
        public static final int orders_customer_signup_pass_title=0x7f0a00c8;
        public static final int orders_customer_signup_pass2_title=0x7f0a00c9;
        public static final int orders_customer_signup_next=0x7f0a00ca;
        public static final int orders_customer_signup_finish=0x7f0a00cb;
        public static final int orders_customer_signup_address_title=0x7f0a00cc;
        public static final int orders_customer_signup_neighborhood_title=0x7f0a00cd;
        public static final int orders_customer_signup_locality_title=0x7f0a00ce;
        public static final int orders_customer_profile_title=0x7f0a00cf;
        public static final int orders_customer_profile_change_password=0x7f0a00d0;
        public static final int orders_customer_profile_change_data=0x7f0a00d1;
        public static final int orders_customer_profile_close_session=0x7f0a00d2;
        public static final int orders_customer_changepass_current=0x7f0a00d3;
        public static final int orders_customer_changepass_new=0x7f0a00d4;
        public static final int orders_customer_changepass_confirm=0x7f0a00d5;
        public static final int orders_customer_changepass_send=0x7f0a00d7;
        public static final int orders_customer_changepass_back=0x7f0a00d6;
        public static final int orders_customer_recover_title=0x7f0a00d8;
        public static final int orders_customer_recover_text=0x7f0a00d9;
        public static final int orders_customer_recover_email=0x7f0a00da;
        public static final int orders_customer_recover_send=0x7f0a00db;
        public static final int orders_customer_reserv_title=0x7f0a00dc;
        public static final int orders_customer_reserv_day_title=0x7f0a00dd;
        public static final int orders_customer_reserv_time_title=0x7f0a00de;
        public static final int orders_customer_reserv_dinners_title=0x7f0a00df;
        public static final int orders_customer_reserv_btn=0x7f0a00e0;
        public static final int orders_customer_reserv_list_btn=0x7f0a00e1;
        public static final int orders_customer_reserv_list_title=0x7f0a00e2;
        public static final int orders_customer_reserv_no_item=0x7f0a00e3;
        public static final int orders_delivery_btn=0x7f0a00e4;
        public static final int orders_delivery_title=0x7f0a00e5;
        public static final int orders_qrcode_status=0x7f0a00e6;
    }
    public static final class style {
        /** customised theme for page indicators
         */
        public static final int Theme_PageIndicatorDefaults=0x7f090000;
        public static final int Widget=0x7f090001;
        public static final int Widget_TabPageIndicator=0x7f090002;
        public static final int TextAppearance_TabPageIndicator=0x7f090003;
        public static final int AppTheme=0x7f090007;
        /** Custom Circle Page Indicator style
         */
        public static final int CustomCirclePageIndicator_new=0x7f090009;
        public static final int StyledIndicators=0x7f090008;
        public static final int TransparentTheme=0x7f090006;
        public static final int DoNotDim=0x7f09000c;
        public static final int GridBtn=0x7f09000b;
        public static final int ListBtn=0x7f09000a;
        public static final int com_facebook_loginview_default_style=0x7f090004;
        public static final int com_facebook_loginview_silver_style=0x7f090005;
        public static final int pollRatingBar=0x7f09000d;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x7f010005, 0x7f010007, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #CirclePageIndicator} array.
         *
         *
         * @attr name android:orientation
         */
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int[] CirclePageIndicator_new = {
            0x010100c4, 0x7f010033, 0x7f010035, 0x7f010037,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #CirclePageIndicator_new} array.
         *
         *
         * @attr name android:orientation
         */
        public static final int CirclePageIndicator_new_android_orientation = 0;
        public static final int CirclePageIndicator_new_centered_new = 1;
        public static final int CirclePageIndicator_new_strokeWidth_new = 2;
        public static final int CirclePageIndicator_new_fillColor_new = 3;
        public static final int CirclePageIndicator_new_pageColor_new = 4;
        public static final int CirclePageIndicator_new_radius_new = 5;
        public static final int CirclePageIndicator_new_snap_new = 6;
        public static final int CirclePageIndicator_new_strokeColor_new = 7;
        /** Attributes that can be used with a ViewPagerIndicator.
         */
        public static final int[] ViewPagerIndicator = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010032
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle_new = 5;
        public static final int[] LinePageIndicator = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f01000e, 0x7f01000f
        };
        public static final int LinePageIndicator_centered = 0;
        public static final int LinePageIndicator_selectedColor = 1;
        public static final int LinePageIndicator_strokeWidth = 2;
        public static final int LinePageIndicator_unselectedColor = 3;
        public static final int LinePageIndicator_lineWidth = 4;
        public static final int LinePageIndicator_gapWidth = 5;
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x7f010006, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_selectedColor = 2;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerLineHeight = 5;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorHeight = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_selectedBold = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int TitlePageIndicator_topPadding = 12;
        public static final int[] UnderlinePageIndicator = {
            0x7f010006, 0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        public static final int UnderlinePageIndicator_selectedColor = 0;
        public static final int UnderlinePageIndicator_fades = 1;
        public static final int UnderlinePageIndicator_fadeDelay = 2;
        public static final int UnderlinePageIndicator_fadeLength = 3;
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010024
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#multi_select}
         * attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:multi_select
         */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#confirm_logout}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:confirm_logout
         */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#fetch_user_info}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:fetch_user_info
         */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#login_text}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:login_text
         */
        public static final int com_facebook_login_view_login_text = 2;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#logout_text}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:logout_text
         */
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#show_pictures}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:show_pictures
         */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#extra_fields}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:extra_fields
         */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#show_title_bar}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:show_title_bar
         */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#title_text}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:title_text
         */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#done_button_text}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:done_button_text
         */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#title_bar_background}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:title_bar_background
         */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#done_button_background}
         * attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:done_button_background
         */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#radius_in_meters}
         * attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:radius_in_meters
         */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#results_limit}
         * attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:results_limit
         */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#search_text}
         * attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:search_text
         */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#show_search_box}
         * attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:show_search_box
         */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f01002d, 0x7f01002e
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#preset_size}
         * attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:preset_size
         */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#is_cropped}
         * attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:is_cropped
         */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int[] RadioButtonPlus = {
            0x7f010031
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#radioButtonPlusFont}
         * attribute's value can be found in the {@link #RadioButtonPlus} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:radioButtonPlusFont
         */
        public static final int RadioButtonPlus_radioButtonPlusFont = 0;
        public static final int[] ButtonPlus = {
            0x7f010030
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#buttonPlusFont}
         * attribute's value can be found in the {@link #ButtonPlus} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:buttonPlusFont
         */
        public static final int ButtonPlus_buttonPlusFont = 0;
        public static final int[] TextViewPlus = {
            0x7f01002f
        };
        /**
         * <p>This symbol is the offset where the {@link com.zenvatra.cartamenu.tamburrelli2phone.R.attr#customFont}
         * attribute's value can be found in the {@link #TextViewPlus} array.
         *
         *
         * @attr name com.zenvatra.cartamenu.tamburrelli2phone:customFont
         */
        public static final int TextViewPlus_customFont = 0;
    }
}
