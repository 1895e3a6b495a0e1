package com.ixlevel;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 2131361812;
        public static final int AppTheme = 2131361792;
        public static final int MyCheckBox = 2131361821;
        public static final int PopupWindowAnimation = 2131361823;
        public static final int Theme_Holo_Light_DialogWhenLarge_NoActionBar = 2131361813;
        public static final int Theme_MyTitle = 2131361815;
        public static final int Theme_UMDefault = 2131361834;
        public static final int Theme_UMDialog = 2131361833;
        public static final int activity_fullscreen_activity = 2131361800;
        public static final int activity_fullscreen_dialog = 2131361799;
        public static final int activity_fullscreen_inputMethod = 2131361801;
        public static final int activity_fullscreen_toast = 2131361802;
        public static final int activity_fullscreen_translucent = 2131361798;
        public static final int activity_noTitle_activity = 2131361795;
        public static final int activity_noTitle_dialog = 2131361794;
        public static final int activity_noTitle_inputMethod = 2131361796;
        public static final int activity_noTitle_toast = 2131361797;
        public static final int activity_noTitle_translucent = 2131361793;
        public static final int chat_content_date_style = 2131361819;
        public static final int chat_text_date_style = 2131361818;
        public static final int chat_text_name_style = 2131361820;
        public static final int dialog_menu = 2131361803;
        public static final int dialog_normal = 2131361804;
        public static final int main_tab_bottom = 2131361816;
        public static final int main_tab_shouc = 2131361817;
        public static final int my_edittext_style = 2131361822;
        public static final int progressBarHorizontal_color = 2131361824;
        public static final int progress_dialog = 2131361814;
        public static final int ptr_arrow = 2131361807;
        public static final int ptr_header = 2131361806;
        public static final int ptr_headerContainer = 2131361805;
        public static final int ptr_last_updated = 2131361811;
        public static final int ptr_spinner = 2131361808;
        public static final int ptr_text = 2131361810;
        public static final int ptr_textwrapper = 2131361809;
        public static final int umeng_socialize_action_bar_item_im = 2131361826;
        public static final int umeng_socialize_action_bar_item_tv = 2131361827;
        public static final int umeng_socialize_action_bar_itemlayout = 2131361825;
        public static final int umeng_socialize_dialog_anim_fade = 2131361831;
        public static final int umeng_socialize_dialog_animations = 2131361830;
        public static final int umeng_socialize_divider = 2131361835;
        public static final int umeng_socialize_edit_padding = 2131361837;
        public static final int umeng_socialize_list_item = 2131361836;
        public static final int umeng_socialize_popup_dialog = 2131361829;
        public static final int umeng_socialize_popup_dialog_anim = 2131361828;
        public static final int umeng_socialize_shareboard_animation = 2131361832;
    }

    public static final class styleable {
        public static final int AbsListView_cacheColorHint       = 6;
        public static final int AbsListView_choiceMode    = 9;
        public static final int AbsListView_drawSelectorOnTop    = 1;
        public static final int AbsListView_fastScrollAlwaysVisible  = 10;
        public static final int AbsListView_fastScrollEnabled    = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache   = 3;
        public static final int AbsListView_smoothScrollbar  = 8;
        public static final int AbsListView_stackFromBottom  = 2;
        public static final int AbsListView_textFilterEnabled    = 4;
        public static final int AbsListView_transcriptMode   = 5;
        public static final int[] AbsListView = {
                0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
                0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
                0x7f010066, 0x7f010067, 0x7f010068
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeRadius = 8;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centered1 = 3;
        public static final int CircleFlowIndicator_circleSeparation = 7;
        public static final int CircleFlowIndicator_fadeOut  = 4;
        public static final int CircleFlowIndicator_inactiveColor    = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius1      = 2;
        public static final int[] CircleFlowIndicator = {
                0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8,
                0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc,
                0x7f0100bd
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = {
                0x7f0100b2, 0x7f0100b3
        };
        public static final int CirclePageIndicator_android_background   = 1;
        public static final int CirclePageIndicator_android_orientation  = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius    = 6;
        public static final int CirclePageIndicator_snap  = 7;
        public static final int CirclePageIndicator_strokeColor   = 8;
        public static final int CirclePageIndicator_strokeWidth   = 3;
        public static final int[] CirclePageIndicator = {
                0x010100c4, 0x010100d4, 0x7f010078, 0x7f01007a,
                0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
                0x7f010080
        };
        public static final int LanbeliaAbsSpinner_entries = 0;
        public static final int[] LanbeliaAbsSpinner = {
                0x7f010003
        };
        public static final int LanbeliaGallery_animationDuration   = 1;
        public static final int LanbeliaGallery_gravity = 0;
        public static final int LanbeliaGallery_gspacing    = 2;
        public static final int LanbeliaGallery_unselectedAlpha = 3;
        public static final int[] LanbeliaGallery = {
                0x7f010002, 0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int JazzyViewPager_fadeJazzEnabled   = 1;
        public static final int JazzyViewPager_outlineColor  = 3;
        public static final int JazzyViewPager_outlineEnabled    = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int[] JazzyViewPager = {
                0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071
        };
        public static final int ListView_dividerHeight    = 0;
        public static final int ListView_footerDividersEnabled    = 2;
        public static final int ListView_headerDividersEnabled    = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] ListView = {
                0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
                0x7f01006d
        };
        public static final int PinterestLikeAdapterView_plaColumnNumber  = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft    = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight   = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber    = 1;
        public static final int[] PinterestLikeAdapterView = {
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int PullToRefresh_ptrAdapterViewBackground   = 0;
        public static final int PullToRefresh_ptrAnimationStyle  = 13;
        public static final int PullToRefresh_ptrDrawable    = 7;
        public static final int PullToRefresh_ptrDrawableBottom  = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 9;
        public static final int PullToRefresh_ptrDrawableStart   = 8;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground    = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor  = 5;
        public static final int PullToRefresh_ptrHeaderTextAppearance    = 11;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled   = 15;
        public static final int PullToRefresh_ptrMode    = 3;
        public static final int PullToRefresh_ptrOverScroll  = 10;
        public static final int PullToRefresh_ptrRefreshableViewBackground   = 4;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling  = 16;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled  = 14;
        public static final int PullToRefresh_ptrShowIndicator   = 6;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
        public static final int[] PullToRefresh = {
                0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
                0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
                0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
                0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
                0x7f0100a9, 0x7f0100aa, 0x7f0100ab
        };
        public static final int SlidingLayer_close_on_tapEnabled  = 2;
        public static final int SlidingLayer_shadow_drawable  = 0;
        public static final int SlidingLayer_shadow_width = 1;
        public static final int SlidingLayer_stickTo = 3;
        public static final int[] SlidingLayer = {
                0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092
        };
        public static final int SlidingMenu_behindOffset  = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth   = 4;
        public static final int SlidingMenu_fadeDegree    = 11;
        public static final int SlidingMenu_fadeEnabled   = 10;
        public static final int SlidingMenu_mode  = 0;
        public static final int SlidingMenu_selectorDrawable  = 13;
        public static final int SlidingMenu_selectorEnabled   = 12;
        public static final int SlidingMenu_shadowDrawable    = 8;
        public static final int SlidingMenu_shadowWidth   = 9;
        public static final int SlidingMenu_touchModeAbove    = 6;
        public static final int SlidingMenu_touchModeBehind   = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind    = 2;
        public static final int[] SlidingMenu = {
                0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
                0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
                0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
                0x7f01008d, 0x7f01008e
        };
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left   = 2;
        public static final int SwipeBackLayout_shadow_right  = 3;
        public static final int[] SwipeBackLayout = {
                0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
                0x7f0100b0
        };
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight    = 9;
        public static final int SwipeListView_swipeAnimationTime  = 1;
        public static final int SwipeListView_swipeBackView   = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList  = 4;
        public static final int SwipeListView_swipeFrontView  = 5;
        public static final int SwipeListView_swipeMode   = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight    = 3;
        public static final int SwipeListView_swipeOpenOnLongPress    = 0;
        public static final int[] SwipeListView = {
                0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096,
                0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a,
                0x7f01009b, 0x7f01009c
        };
        public static final int Theme_entries        = 3;
        public static final int Theme_galleryStyle  = 0;
        public static final int Theme_gravity       = 2;
        public static final int Theme_spinnerStyle  = 1;
        public static final int[] Theme = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int View_accessibilityFocusable  = 66;
        public static final int View_alpha   = 50;
        public static final int View_clickable   = 36;
        public static final int View_contentDescription  = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState    = 42;
        public static final int View_fadeScrollbars  = 18;
        public static final int View_fadingEdge  = 28;
        public static final int View_fadingEdgeLength    = 30;
        public static final int View_filterTouchesWhenObscured  = 39;
        public static final int View_fitsSystemWindows   = 14;
        public static final int View_focusable   = 11;
        public static final int View_focusableInTouchMode    = 12;
        public static final int View_hapticFeedbackEnabled   = 46;
        public static final int View_id  = 0;
        public static final int View_importantForAccessibility   = 65;
        public static final int View_isScrollContainer   = 17;
        public static final int View_keepScreenOn    = 41;
        public static final int View_layerType   = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable   = 37;
        public static final int View_minHeight   = 43;
        public static final int View_minWidth    = 44;
        public static final int View_nextFocusDown   = 34;
        public static final int View_nextFocusForward    = 35;
        public static final int View_nextFocusLeft   = 31;
        public static final int View_nextFocusRight  = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode  = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom   = 8;
        public static final int View_paddingEnd  = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight    = 7;
        public static final int View_paddingStart    = 9;
        public static final int View_paddingTop  = 6;
        public static final int View_requiresFadingEdge  = 29;
        public static final int View_rotation    = 55;
        public static final int View_rotationX   = 56;
        public static final int View_rotationY   = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX  = 58;
        public static final int View_scaleY  = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack   = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade  = 20;
        public static final int View_scrollbarFadeDuration    = 19;
        public static final int View_scrollbarSize   = 21;
        public static final int View_scrollbarStyle   = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical   = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical   = 25;
        public static final int View_scrollbars   = 15;
        public static final int View_soundEffectsEnabled  = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment    = 64;
        public static final int View_textDirection    = 63;
        public static final int View_transformPivotX  = 53;
        public static final int View_transformPivotY  = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition    = 60;
        public static final int View_visibility   = 13;
        public static final int[] View = {
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
                0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
                0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
                0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
                0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
                0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
                0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
                0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
                0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
                0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
                0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
                0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
                0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
                0x7f010051, 0x7f010052, 0x7f010053
        };
        public static final int ViewFlow_sidebuffer  = 0;
        public static final int[] ViewFlow = {
                0x7f0100b4
        };
        public static final int ViewGroup_addStatesFromChildren   = 7;
        public static final int ViewGroup_alwaysDrawnWithCache    = 6;
        public static final int ViewGroup_animateLayoutChanges    = 0;
        public static final int ViewGroup_animationCache  = 4;
        public static final int ViewGroup_clipChildren    = 1;
        public static final int ViewGroup_clipToPadding   = 2;
        public static final int ViewGroup_descendantFocusability  = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache  = 5;
        public static final int ViewGroup_splitMotionEvents   = 9;
        public static final int[] ViewGroup = {
                0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
                0x7f01005c, 0x7f01005d
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle    = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle  = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle  = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle   = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] ViewPagerIndicator = {
                0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
                0x7f010076, 0x7f010077
        };
    }
}
