/*
 * Holds named int constants for other code to read, with no methods or state beyond the fields.
 * Initialized fields are compile-time constants inlined at each use, while blank finals get their
 * values in the static block when the class is initialized. In declaration order the values rise
 * by one per field, from 2130903040 to 2130903065 and then from 2130903073 to 2130903083,
 * whichever of the two places sets them.
 */
package android.support.v7.a;

public final class h {
    /**
     * Blank final: its value, 2130903040, comes from the static block, so it is read from this
     * class at run time rather than copied into the classes that use it.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2130903044;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2130903046;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_alert_dialog_title_material = 2130903050;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2130903059;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line = 2130903063;
    public static final int abc_search_view = 2130903064;
    public static final int abc_select_dialog_material = 2130903065;
    /**
     * The run of consecutive values breaks here: the previous field holds 2130903065 and this one
     * 2130903073.
     */
    public static final int notification_action = 2130903073;
    public static final int notification_action_tombstone = 2130903074;
    public static final int notification_template_custom_big = 2130903075;
    public static final int notification_template_icon_group = 2130903076;
    public static final int notification_template_part_chronometer = 2130903077;
    public static final int notification_template_part_time = 2130903078;
    public static final int select_dialog_item_material = 2130903079;
    public static final int select_dialog_multichoice_material = 2130903080;
    public static final int select_dialog_singlechoice_material = 2130903081;
    public static final int support_simple_spinner_dropdown_item;
    public static final int tooltip;

    static {
        // Assigns each blank final once during class initialization; the assignments read no other
        // field, so their order affects no value.
        abc_action_bar_title_item = 2130903040;
        abc_action_menu_item_layout = 2130903042;
        abc_action_menu_layout = 2130903043;
        abc_action_mode_close_item_material = 2130903045;
        abc_activity_chooser_view_list_item = 2130903047;
        abc_dialog_title_material = 2130903051;
        abc_expanded_menu_layout = 2130903052;
        abc_list_menu_item_checkbox = 2130903053;
        abc_list_menu_item_icon = 2130903054;
        abc_list_menu_item_layout = 2130903055;
        abc_list_menu_item_radio = 2130903056;
        abc_popup_menu_header_item_layout = 2130903057;
        abc_popup_menu_item_layout = 2130903058;
        abc_screen_simple = 2130903060;
        abc_screen_simple_overlay_action_mode = 2130903061;
        abc_screen_toolbar = 2130903062;
        // Continues the sequence after 2130903081 with 2130903082 here and 2130903083 on the next
        // line.
        support_simple_spinner_dropdown_item = 2130903082;
        tooltip = 2130903083;
    }
}
