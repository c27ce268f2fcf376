/*
 * Holds named int constants for other code to read, with no methods. Most fields are compile-time
 * constants set in their declarations; three are blank finals set in the static block during class
 * initialization. Values do not follow declaration order: the font-family fields hold 2131099699
 * to 2131099710, while the fields declared after them hold 2131099656 to 2131099666.
 */
package android.support.v7.a;

public final class i {
    public static final int abc_action_bar_home_description = 2131099648;
    /**
     * Blank final set to 2131099649 in the static block; not being a compile-time constant, it
     * cannot be a switch case label and is read from this class at run time.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131099650;
    public static final int abc_action_mode_done = 2131099651;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131099654;
    public static final int abc_capital_on = 2131099655;
    public static final int abc_font_family_body_1_material = 2131099699;
    public static final int abc_font_family_body_2_material = 2131099700;
    public static final int abc_font_family_button_material = 2131099701;
    public static final int abc_font_family_caption_material = 2131099702;
    public static final int abc_font_family_display_1_material = 2131099703;
    public static final int abc_font_family_display_2_material = 2131099704;
    public static final int abc_font_family_display_3_material = 2131099705;
    public static final int abc_font_family_display_4_material = 2131099706;
    public static final int abc_font_family_headline_material = 2131099707;
    public static final int abc_font_family_menu_material = 2131099708;
    public static final int abc_font_family_subhead_material = 2131099709;
    public static final int abc_font_family_title_material = 2131099710;
    public static final int abc_search_hint = 2131099656;
    public static final int abc_searchview_description_clear = 2131099657;
    public static final int abc_searchview_description_query = 2131099658;
    public static final int abc_searchview_description_search = 2131099659;
    public static final int abc_searchview_description_submit = 2131099660;
    public static final int abc_searchview_description_voice = 2131099661;
    public static final int abc_shareactionprovider_share_with = 2131099662;
    public static final int abc_shareactionprovider_share_with_application = 2131099663;
    public static final int abc_toolbar_collapse_description = 2131099664;
    public static final int search_menu_title = 2131099665;
    public static final int status_bar_notification_info_overflow = 2131099666;

    static {
        // Runs once at class initialization and assigns each of the three blank finals exactly
        // once.
        abc_action_bar_up_description = 2131099649;
        abc_activity_chooser_view_see_all = 2131099652;
        abc_activitychooserview_choose_application = 2131099653;
    }
}
