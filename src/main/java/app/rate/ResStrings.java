/*
 * Holds int constants named after string resources for the support library and the rating dialog.
 * Their values rise in the same order as the names, with gaps, such as the jump from
 * abc_font_family_title_material to abc_search_hint. Most are set by literal initialisers, which
 * makes them compile-time constants that the compiler copies into any class that reads them.
 */
package app.rate;

public final class ResStrings {
    public static final int abc_action_bar_home_description = 2131689479;
    public static final int abc_action_bar_up_description = 2131689480;
    public static final int abc_action_menu_overflow_description = 2131689481;
    public static final int abc_action_mode_done = 2131689482;
    public static final int abc_activity_chooser_view_see_all = 2131689483;
    public static final int abc_activitychooserview_choose_application = 2131689484;
    public static final int abc_capital_off = 2131689485;
    public static final int abc_capital_on = 2131689486;
    public static final int abc_font_family_body_1_material = 2131689487;
    public static final int abc_font_family_body_2_material = 2131689488;
    public static final int abc_font_family_button_material = 2131689489;
    public static final int abc_font_family_caption_material = 2131689490;
    public static final int abc_font_family_display_1_material = 2131689491;
    public static final int abc_font_family_display_2_material = 2131689492;
    public static final int abc_font_family_display_3_material = 2131689493;
    public static final int abc_font_family_display_4_material = 2131689494;
    public static final int abc_font_family_headline_material = 2131689495;
    public static final int abc_font_family_menu_material = 2131689496;
    public static final int abc_font_family_subhead_material = 2131689497;
    public static final int abc_font_family_title_material = 2131689498;
    public static final int abc_search_hint = 2131689509;
    public static final int abc_searchview_description_clear = 2131689510;
    public static final int abc_searchview_description_query = 2131689511;
    public static final int abc_searchview_description_search = 2131689512;
    public static final int abc_searchview_description_submit = 2131689513;
    public static final int abc_searchview_description_voice = 2131689514;
    public static final int abc_shareactionprovider_share_with = 2131689515;
    public static final int abc_shareactionprovider_share_with_application = 2131689516;
    public static final int abc_toolbar_collapse_description = 2131689517;
    /**
     * These five rta_dialog_ fields are blank finals set in the static block, so they are not
     * compile-time constants: classes that read them load the value from this class at run time
     * instead of having it copied in at compile time.
     */
    public static final int rta_dialog_cancel;
    public static final int rta_dialog_message;
    public static final int rta_dialog_no;
    public static final int rta_dialog_ok;
    public static final int rta_dialog_title;
    public static final int search_menu_title = 2131689592;
    public static final int status_bar_notification_info_overflow = 2131689594;

    static {
        // Each blank final must be assigned exactly once in this block, or the class does not
        // compile.
        rta_dialog_cancel = 2131689579;
        rta_dialog_message = 2131689580;
        rta_dialog_no = 2131689581;
        rta_dialog_ok = 2131689582;
        rta_dialog_title = 2131689583;
    }
}
