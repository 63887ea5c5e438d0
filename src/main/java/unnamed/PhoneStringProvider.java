/*
 * Turns message keys plus argument lists into localized text using Android string resources
 * reached through the PhoneControl's context. Two keys resolve to plural (quantity) strings,
 * taking the count from a fixed position in the argument list. Every other known key maps to a
 * single string resource id, and unknown keys yield null. In both paths the whole argument list is
 * forwarded as format arguments.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class PhoneStringProvider implements Strings {
    /**
     * Its context field is read on each resolve call, so resource lookup uses whatever context the
     * control holds at that moment.
     */
    public final PhoneControl control;

    public PhoneStringProvider(PhoneControl phoneControl) {
        this.control = phoneControl;
    }

    @Override
    public final String resolve(String str, List list) {
        Context context = this.control.context;
        if (str.equals("phone_log_clipboard_write")) {
            // For clipboard writes, the first argument is both the plural count and a format
            // argument. An empty list throws IndexOutOfBoundsException here.
            Object obj = list.get(0);
            // getClass acts as a null check, so a null count throws NullPointerException before
            // the Integer cast. The cast then throws ClassCastException for any non-Integer value.
            obj.getClass();
            int intValue = ((Integer) obj).intValue();
            Object[] array = list.toArray(new Object[0]);
            // Arrays.copyOf makes a same-length copy that is passed as the varargs array. With
            // arguments [3, "x"], the count is 3, and both 3 and "x" are passed as format
            // arguments.
            return ResourceStrings.getQuantityString(context, 2131558404, intValue, Arrays.copyOf(array, array.length));
        } else if (str.equals("phone_log_type")) {
            // For typing logs the count is the third argument, so the list needs at least three
            // elements. For example, ["a", "b", 5] picks the plural form for 5 and still forwards
            // all three values.
            Object obj2 = list.get(2);
            obj2.getClass();
            int intValue2 = ((Integer) obj2).intValue();
            Object[] array2 = list.toArray(new Object[0]);
            return ResourceStrings.getQuantityString(context, 2131558405, intValue2, Arrays.copyOf(array2, array2.length));
        } else {
            // String resource id for each message key.
            int resId;
            // Matching is exact and case-sensitive, so "phone_log_type_secret" lands here with a
            // plain string rather than in the plural branch for "phone_log_type".
            switch (str) {
                case "phone_acting":
                    resId = 2131624224;
                    break;
                case "phone_confirm_background_coordinate":
                    resId = 2131624231;
                    break;
                case "phone_confirm_coordinate_long":
                    resId = 2131624232;
                    break;
                case "phone_confirm_coordinate_swipe":
                    resId = 2131624233;
                    break;
                case "phone_confirm_element":
                    resId = 2131624234;
                    break;
                case "phone_confirm_first_app":
                    resId = 2131624235;
                    break;
                case "phone_confirm_key":
                    resId = 2131624236;
                    break;
                case "phone_confirm_long_tap":
                    resId = 2131624237;
                    break;
                case "phone_confirm_scroll":
                    resId = 2131624238;
                    break;
                case "phone_confirm_submit":
                    resId = 2131624239;
                    break;
                case "phone_confirm_tap":
                    resId = 2131624240;
                    break;
                case "phone_confirm_tap_xy":
                    resId = 2131624241;
                    break;
                case "phone_confirm_type":
                    resId = 2131624242;
                    break;
                case "phone_confirm_visual_background":
                    resId = 2131624243;
                    break;
                case "phone_confirm_visual_main":
                    resId = 2131624244;
                    break;
                case "phone_current_app":
                    resId = 2131624245;
                    break;
                case "phone_key_back":
                    resId = 2131624247;
                    break;
                case "phone_key_home":
                    resId = 2131624248;
                    break;
                case "phone_key_notifications":
                    resId = 2131624249;
                    break;
                case "phone_key_recents":
                    resId = 2131624250;
                    break;
                case "phone_log_apps":
                    resId = 2131624251;
                    break;
                case "phone_log_apps_filtered":
                    resId = 2131624252;
                    break;
                case "phone_log_background_read":
                    resId = 2131624253;
                    break;
                case "phone_log_clipboard_read":
                    resId = 2131624254;
                    break;
                case "phone_log_collect":
                    resId = 2131624255;
                    break;
                case "phone_log_coordinate":
                    resId = 2131624256;
                    break;
                case "phone_log_handoff":
                    resId = 2131624257;
                    break;
                case "phone_log_key":
                    resId = 2131624258;
                    break;
                case "phone_log_long_tap":
                    resId = 2131624259;
                    break;
                case "phone_log_notify":
                    resId = 2131624260;
                    break;
                case "phone_log_open_app":
                    resId = 2131624261;
                    break;
                case "phone_log_open_background":
                    resId = 2131624262;
                    break;
                case "phone_log_open_url":
                    resId = 2131624263;
                    break;
                case "phone_log_open_url_scheme":
                    resId = 2131624264;
                    break;
                case "phone_log_screen_read":
                    resId = 2131624265;
                    break;
                case "phone_log_scroll":
                    resId = 2131624266;
                    break;
                case "phone_log_submit":
                    resId = 2131624267;
                    break;
                case "phone_log_system_returned_failure":
                    resId = 2131624268;
                    break;
                case "phone_log_system_returned_success":
                    resId = 2131624269;
                    break;
                case "phone_log_tap":
                    resId = 2131624270;
                    break;
                case "phone_log_tap_xy":
                    resId = 2131624271;
                    break;
                // Unlike phone_log_type, this key takes no count, so its arguments are only
                // forwarded as format arguments and never choose a plural form.
                case "phone_log_type_secret":
                    resId = 2131624272;
                    break;
                case "phone_move_background":
                    resId = 2131624273;
                    break;
                case "phone_opening_background":
                    resId = 2131624288;
                    break;
                case "phone_reading_background":
                    resId = 2131624306;
                    break;
                case "phone_reading_list":
                    resId = 2131624307;
                    break;
                case "phone_reading_screen":
                    resId = 2131624308;
                    break;
                case "phone_role_button":
                    resId = 2131624310;
                    break;
                case "phone_role_checkbox":
                    resId = 2131624311;
                    break;
                case "phone_role_dropdown":
                    resId = 2131624312;
                    break;
                case "phone_role_image":
                    resId = 2131624313;
                    break;
                case "phone_role_input":
                    resId = 2131624314;
                    break;
                case "phone_role_link":
                    resId = 2131624315;
                    break;
                case "phone_role_list":
                    resId = 2131624316;
                    break;
                case "phone_role_radio":
                    resId = 2131624317;
                    break;
                case "phone_role_slider":
                    resId = 2131624318;
                    break;
                case "phone_role_switch":
                    resId = 2131624319;
                    break;
                case "phone_role_tab":
                    resId = 2131624320;
                    break;
                case "phone_role_text":
                    resId = 2131624321;
                    break;
                case "phone_shell_confirm":
                    resId = 2131624331;
                    break;
                case "phone_status_coordinate":
                    resId = 2131624334;
                    break;
                case "phone_status_key":
                    resId = 2131624335;
                    break;
                case "phone_status_long_tap":
                    resId = 2131624336;
                    break;
                case "phone_status_press":
                    resId = 2131624337;
                    break;
                case "phone_status_scroll":
                    resId = 2131624338;
                    break;
                case "phone_status_tap":
                    resId = 2131624339;
                    break;
                case "phone_status_tap_xy":
                    resId = 2131624340;
                    break;
                case "phone_status_type":
                    resId = 2131624341;
                    break;
                case "phone_system_attempt_stopped":
                    resId = 2131624343;
                    break;
                case "phone_system_handler_unconfirmed":
                    resId = 2131624346;
                    break;
                case "phone_system_review_continued":
                    resId = 2131624348;
                    break;
                case "phone_system_review_notice":
                    resId = 2131624349;
                    break;
                case "phone_system_review_timeout":
                    resId = 2131624350;
                    break;
                case "phone_system_review_unavailable":
                    resId = 2131624351;
                    break;
                case "phone_waived_status":
                    resId = 2131624356;
                    break;
                default:
                    // Unknown keys return null rather than throwing, so callers must check the
                    // result before using it.
                    return null;
            }
            // Known keys forward every list element, in order, as format arguments. An empty list
            // passes an empty array.
            Object[] array3 = list.toArray(new Object[0]);
            return ResourceStrings.getString(context, resId, Arrays.copyOf(array3, array3.length));
        }
    }
}
