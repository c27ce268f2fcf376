/*
 * Holds named int constants and no behaviour; other code only reads the fields. Every field is
 * public static final, so no value can change once the class is initialized. Fields given a value
 * in their declaration are compile-time constants, which the compiler copies into each class that
 * uses them, so a change here reaches those classes only when they are recompiled. The other
 * fields are blank finals set in the static block at the end, so reading one initializes this
 * class and takes its value at run time.
 */
package android.support.v7.a;

public final class g {
    /**
     * Blank final: Java requires exactly one assignment to it in the static block, so deleting its
     * line there, or adding a second one, stops compilation. Unlike the initialized fields, it
     * cannot serve as a switch case label.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    /**
     * Fields are listed by name, not by value: this one holds 2131427410 while the next holds
     * 2131427329, so nothing may assume the values rise in declaration order.
     */
    public static final int action_bar_root = 2131427410;
    public static final int action_bar_spinner = 2131427329;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    /**
     * A constant-expression initializer makes this field usable as a switch case label and inlines
     * its value at each use.
     */
    public static final int action_container = 2131427454;
    public static final int action_context_bar;
    public static final int action_divider = 2131427465;
    public static final int action_image = 2131427455;
    public static final int action_menu_divider = 2131427330;
    public static final int action_menu_presenter;
    public static final int action_mode_bar = 2131427412;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;
    public static final int action_text = 2131427456;
    public static final int actions = 2131427466;
    public static final int activity_chooser_view_content = 2131427384;
    public static final int add = 2131427353;
    public static final int alertTitle;
    public static final int async = 2131427361;
    public static final int blocking = 2131427362;
    public static final int buttonPanel;
    public static final int checkbox = 2131427406;
    public static final int chronometer = 2131427464;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent;
    public static final int default_activity_button = 2131427387;
    public static final int edit_query;
    public static final int expand_activities_button = 2131427385;
    public static final int expanded_menu = 2131427405;
    public static final int forever = 2131427363;
    public static final int home = 2131427332;
    public static final int icon;
    public static final int icon_group = 2131427467;
    public static final int image = 2131427386;
    public static final int info = 2131427460;
    public static final int italic = 2131427364;
    public static final int line1 = 2131427333;
    public static final int line3 = 2131427334;
    public static final int listMode = 2131427343;
    public static final int list_item;
    public static final int message;
    public static final int multiply = 2131427354;
    public static final int none = 2131427348;
    public static final int normal = 2131427344;
    public static final int notification_background = 2131427462;
    public static final int notification_main_column = 2131427458;
    public static final int notification_main_column_container = 2131427457;
    public static final int parentPanel;
    public static final int progress_circular = 2131427335;
    public static final int progress_horizontal = 2131427336;
    public static final int radio = 2131427408;
    public static final int right_icon = 2131427461;
    public static final int right_side = 2131427459;
    public static final int screen = 2131427355;
    /**
     * Like every blank final here, these read as their assigned values from outside the class,
     * because class initialization finishes the static block before an outside read returns.
     */
    public static final int scrollIndicatorDown;
    public static final int scrollIndicatorUp;
    public static final int scrollView;
    public static final int search_badge = 2131427419;
    public static final int search_bar = 2131427418;
    public static final int search_button = 2131427420;
    public static final int search_close_btn = 2131427425;
    public static final int search_edit_frame = 2131427421;
    public static final int search_go_btn = 2131427427;
    public static final int search_mag_icon = 2131427422;
    public static final int search_plate = 2131427423;
    public static final int search_src_text = 2131427424;
    public static final int search_voice_btn = 2131427428;
    public static final int select_dialog_listview = 2131427429;
    public static final int shortcut;
    public static final int spacer;
    public static final int split_action_bar;
    public static final int src_atop = 2131427356;
    public static final int src_in = 2131427357;
    public static final int src_over = 2131427358;
    public static final int submenuarrow;
    public static final int submit_area = 2131427426;
    public static final int tabMode = 2131427345;
    public static final int tag_transition_group = 2131427338;
    public static final int text = 2131427339;
    public static final int text2 = 2131427340;
    public static final int textSpacerNoButtons;
    public static final int textSpacerNoTitle;
    public static final int time = 2131427463;
    public static final int title;
    public static final int titleDividerNoCustom;
    public static final int title_template;
    public static final int topPanel;
    public static final int uniform = 2131427359;
    public static final int up = 2131427342;
    public static final int wrap_content = 2131427360;

    static {
        // Runs once, when the class is first initialized, and assigns each blank final field above
        // exactly once; no assignment reads another field, so the order of these lines does not
        // change any value.
        action_bar = 2131427415;
        action_bar_activity_content = 2131427328;
        action_bar_container = 2131427414;
        action_bar_subtitle = 2131427382;
        action_bar_title = 2131427381;
        action_context_bar = 2131427416;
        action_menu_presenter = 2131427331;
        action_mode_bar_stub = 2131427411;
        action_mode_close_button = 2131427383;
        alertTitle = 2131427403;
        buttonPanel = 2131427390;
        contentPanel = 2131427393;
        custom = 2131427400;
        customPanel = 2131427399;
        decor_content_parent = 2131427413;
        edit_query = 2131427417;
        icon = 2131427389;
        list_item = 2131427388;
        message = 2131427468;
        parentPanel = 2131427392;
        scrollIndicatorDown = 2131427398;
        scrollIndicatorUp = 2131427394;
        scrollView = 2131427395;
        shortcut = 2131427407;
        spacer = 2131427391;
        split_action_bar = 2131427337;
        submenuarrow = 2131427409;
        textSpacerNoButtons = 2131427397;
        textSpacerNoTitle = 2131427396;
        title = 2131427341;
        titleDividerNoCustom = 2131427404;
        title_template = 2131427402;
        // The block assigns only fields declared without an initializer; a final field that
        // already has one cannot be assigned again here.
        topPanel = 2131427401;
    }
}
