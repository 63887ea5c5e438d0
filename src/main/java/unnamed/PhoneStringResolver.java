/*
 * Turns a message key plus its argument list into localized text, using the Context held by a
 * PhoneControl. Two keys are resolved as quantity strings, and their count is read from a fixed
 * position in the arguments. Every other recognised key maps to the string resource of the same
 * name and is formatted with all the arguments. An unrecognised key yields null, so callers must
 * handle a missing text.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.content.Context;

import java.util.List;

public final class PhoneStringResolver implements StringResolver {
    /**
     * Kept only so each call can reach its context.
     */
    public final PhoneControl control;

    public PhoneStringResolver(PhoneControl control) {
        this.control = control;
    }

    /**
     * Quantity keys return at once. For every other key, a chain of exact comparisons picks a
     * resource id, and formatting happens in a single place at the end. The argument list becomes
     * an Object array in list order for each formatting call.
     */
    @Override
    public final String resolveString(String str, List<?> list) {
        // Every resource lookup below resolves against this context.
        Context context = this.control.context;
        // These two are quantity strings; the count comes from the arguments.
        if (str.equals("phone_log_clipboard_write")) {
            // For clipboard writes the count is the first argument and must be an Integer. An
            // empty list throws IndexOutOfBoundsException and a non-Integer throws
            // ClassCastException.
            int quantity = (Integer) list.get(0);
            // The whole list, count included, is passed as format arguments. Example: [3] selects
            // the form for quantity 3, and 3 is also available to the first placeholder.
            return LocaleUtils.getQuantityString(context, 2131558404, quantity, list.toArray(new Object[0]));
        }
        if (str.equals("phone_log_type")) {
            // For typing, the count sits at index 2, so the list needs at least three elements.
            // Example: [a, b, 5] selects the form for 5, and a and b remain the first two format
            // arguments.
            int quantity = (Integer) list.get(2);
            return LocaleUtils.getQuantityString(context, 2131558405, quantity, list.toArray(new Object[0]));
        }
        // Boxed so that null can mean "no key matched" without a sentinel id.
        Integer resId;
        // str is non-null by this point, because the str.equals calls above would already have
        // thrown on null. Matching is exact and case-sensitive, and the first equal key wins.
        // Since every key in the chain is distinct, order affects only how many comparisons run.
        // Example: "phone_log_tap" matches on the third test and selects R.string.phone_log_tap.
        if (Equality.areEqual(str, "phone_log_screen_read")) {
            resId = R.string.phone_log_screen_read;
        } else if (Equality.areEqual(str, "phone_log_key")) {
            resId = R.string.phone_log_key;
        } else if (Equality.areEqual(str, "phone_log_tap")) {
            resId = R.string.phone_log_tap;
        } else if (Equality.areEqual(str, "phone_log_tap_xy")) {
            resId = R.string.phone_log_tap_xy;
        } else if (Equality.areEqual(str, "phone_log_type_secret")) {
            resId = R.string.phone_log_type_secret;
        } else if (Equality.areEqual(str, "phone_log_apps")) {
            resId = R.string.phone_log_apps;
        } else if (Equality.areEqual(str, "phone_log_coordinate")) {
            resId = R.string.phone_log_coordinate;
        } else if (Equality.areEqual(str, "phone_log_handoff")) {
            resId = R.string.phone_log_handoff;
        } else if (Equality.areEqual(str, "phone_log_collect")) {
            resId = R.string.phone_log_collect;
        } else if (Equality.areEqual(str, "phone_log_open_app")) {
            resId = R.string.phone_log_open_app;
        } else if (Equality.areEqual(str, "phone_log_system_returned_success")) {
            resId = R.string.phone_log_system_returned_success;
        } else if (Equality.areEqual(str, "phone_log_scroll")) {
            resId = R.string.phone_log_scroll;
        } else if (Equality.areEqual(str, "phone_log_system_returned_failure")) {
            resId = R.string.phone_log_system_returned_failure;
        } else if (Equality.areEqual(str, "phone_key_recents")) {
            resId = R.string.phone_key_recents;
        } else if (Equality.areEqual(str, "phone_log_submit")) {
            resId = R.string.phone_log_submit;
        } else if (Equality.areEqual(str, "phone_key_notifications")) {
            resId = R.string.phone_key_notifications;
        } else if (Equality.areEqual(str, "phone_log_notify")) {
            resId = R.string.phone_log_notify;
        } else if (Equality.areEqual(str, "phone_key_back")) {
            resId = R.string.phone_key_back;
        } else if (Equality.areEqual(str, "phone_log_long_tap")) {
            resId = R.string.phone_log_long_tap;
        } else if (Equality.areEqual(str, "phone_key_home")) {
            resId = R.string.phone_key_home;
        } else if (Equality.areEqual(str, "phone_log_open_url_scheme")) {
            resId = R.string.phone_log_open_url_scheme;
        } else if (Equality.areEqual(str, "phone_acting")) {
            resId = R.string.phone_acting;
        } else if (Equality.areEqual(str, "phone_log_open_url")) {
            resId = R.string.phone_log_open_url;
        } else if (Equality.areEqual(str, "phone_confirm_plan_apps")) {
            resId = R.string.phone_confirm_plan_apps;
        } else if (Equality.areEqual(str, "phone_log_open_background")) {
            resId = R.string.phone_log_open_background;
        } else if (Equality.areEqual(str, "phone_confirm_first_app")) {
            resId = R.string.phone_confirm_first_app;
        } else if (Equality.areEqual(str, "phone_log_apps_filtered")) {
            resId = R.string.phone_log_apps_filtered;
        } else if (Equality.areEqual(str, "phone_confirm_existing_submit")) {
            resId = R.string.phone_confirm_existing_submit;
        } else if (Equality.areEqual(str, "phone_log_background_read")) {
            resId = R.string.phone_log_background_read;
        } else if (Equality.areEqual(str, "phone_confirm_background_coordinate")) {
            resId = R.string.phone_confirm_background_coordinate;
        } else if (Equality.areEqual(str, "phone_log_clipboard_read")) {
            resId = R.string.phone_log_clipboard_read;
        } else if (Equality.areEqual(str, "phone_confirm_coordinate_long")) {
            resId = R.string.phone_confirm_coordinate_long;
        } else if (Equality.areEqual(str, "phone_confirm_coordinate_swipe")) {
            resId = R.string.phone_confirm_coordinate_swipe;
        } else if (Equality.areEqual(str, "phone_confirm_element")) {
            resId = R.string.phone_confirm_element;
        } else if (Equality.areEqual(str, "phone_confirm_scroll")) {
            resId = R.string.phone_confirm_scroll;
        } else if (Equality.areEqual(str, "phone_confirm_key")) {
            resId = R.string.phone_confirm_key;
        } else if (Equality.areEqual(str, "phone_confirm_long_tap")) {
            resId = R.string.phone_confirm_long_tap;
        } else if (Equality.areEqual(str, "phone_confirm_submit")) {
            resId = R.string.phone_confirm_submit;
        } else if (Equality.areEqual(str, "phone_confirm_tap")) {
            resId = R.string.phone_confirm_tap;
        } else if (Equality.areEqual(str, "phone_confirm_type")) {
            resId = R.string.phone_confirm_type;
        } else if (Equality.areEqual(str, "phone_confirm_tap_xy")) {
            resId = R.string.phone_confirm_tap_xy;
        } else if (Equality.areEqual(str, "phone_confirm_visual_background")) {
            resId = R.string.phone_confirm_visual_background;
        } else if (Equality.areEqual(str, "phone_confirm_visual_main")) {
            resId = R.string.phone_confirm_visual_main;
        } else if (Equality.areEqual(str, "phone_current_app")) {
            resId = R.string.phone_current_app;
        } else if (Equality.areEqual(str, "phone_status_coordinate")) {
            resId = R.string.phone_status_coordinate;
        } else if (Equality.areEqual(str, "phone_status_long_tap")) {
            resId = R.string.phone_status_long_tap;
        } else if (Equality.areEqual(str, "phone_status_type")) {
            resId = R.string.phone_status_type;
        } else if (Equality.areEqual(str, "phone_status_scroll")) {
            resId = R.string.phone_status_scroll;
        } else if (Equality.areEqual(str, "phone_status_tap_xy")) {
            resId = R.string.phone_status_tap_xy;
        } else if (Equality.areEqual(str, "phone_system_attempt_stopped")) {
            resId = R.string.phone_system_attempt_stopped;
        } else if (Equality.areEqual(str, "phone_system_handler_unconfirmed")) {
            resId = R.string.phone_system_handler_unconfirmed;
        } else if (Equality.areEqual(str, "phone_status_key")) {
            resId = R.string.phone_status_key;
        } else if (Equality.areEqual(str, "phone_system_review_unavailable")) {
            resId = R.string.phone_system_review_unavailable;
        } else if (Equality.areEqual(str, "phone_status_press")) {
            resId = R.string.phone_status_press;
        } else if (Equality.areEqual(str, "phone_status_tap")) {
            resId = R.string.phone_status_tap;
        } else if (Equality.areEqual(str, "phone_system_review_notice")) {
            resId = R.string.phone_system_review_notice;
        } else if (Equality.areEqual(str, "phone_system_review_continued")) {
            resId = R.string.phone_system_review_continued;
        } else if (Equality.areEqual(str, "phone_shell_confirm")) {
            resId = R.string.phone_shell_confirm;
        } else if (Equality.areEqual(str, "phone_system_review_timeout")) {
            resId = R.string.phone_system_review_timeout;
        } else if (Equality.areEqual(str, "phone_waived_status")) {
            resId = R.string.phone_waived_status;
        } else if (Equality.areEqual(str, "phone_role_link")) {
            resId = R.string.phone_role_link;
        } else if (Equality.areEqual(str, "phone_role_list")) {
            resId = R.string.phone_role_list;
        } else if (Equality.areEqual(str, "phone_role_button")) {
            resId = R.string.phone_role_button;
        } else if (Equality.areEqual(str, "phone_role_checkbox")) {
            resId = R.string.phone_role_checkbox;
        } else if (Equality.areEqual(str, "phone_role_image")) {
            resId = R.string.phone_role_image;
        } else if (Equality.areEqual(str, "phone_role_input")) {
            resId = R.string.phone_role_input;
        } else if (Equality.areEqual(str, "phone_role_dropdown")) {
            resId = R.string.phone_role_dropdown;
        } else if (Equality.areEqual(str, "phone_role_text")) {
            resId = R.string.phone_role_text;
        } else if (Equality.areEqual(str, "phone_role_slider")) {
            resId = R.string.phone_role_slider;
        } else if (Equality.areEqual(str, "phone_role_tab")) {
            resId = R.string.phone_role_tab;
        } else if (Equality.areEqual(str, "phone_role_radio")) {
            resId = R.string.phone_role_radio;
        } else if (Equality.areEqual(str, "phone_role_switch")) {
            resId = R.string.phone_role_switch;
        } else if (Equality.areEqual(str, "phone_reading_list")) {
            resId = R.string.phone_reading_list;
        } else if (Equality.areEqual(str, "phone_reading_screen")) {
            resId = R.string.phone_reading_screen;
        } else if (Equality.areEqual(str, "phone_reading_background")) {
            resId = R.string.phone_reading_background;
        } else if (Equality.areEqual(str, "phone_opening_background")) {
            resId = R.string.phone_opening_background;
        } else if (Equality.areEqual(str, "phone_move_background")) {
            resId = R.string.phone_move_background;
        } else {
            // Reached by unknown keys, including ones that differ only in case, such as
            // "Phone_log_tap".
            resId = null;
        }
        if (resId != null) {
            // The single formatting point: the id is unboxed and the arguments are passed in list
            // order.
            return LocaleUtils.getFormattedString(context, resId.intValue(), list.toArray(new Object[0]));
        }
        // Null signals that no resource exists for the key; no exception is thrown for it.
        return null;
    }
}
