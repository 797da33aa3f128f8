package product.youyou.com.page.house.contract;

import android.app.Activity;

import com.zalvoria.libsv1.app.AppActivities;
import com.zalvoria.libsv1.cache.manager.UserStringManager;

import java.util.ArrayList;
import java.util.List;

import product.youyou.com.page.MainActivity;
import product.youyou.com.page.house.HouseDetailsActivity;
import product.youyou.com.page.house.NewHouseActivity;
import product.youyou.com.page.house.RoomDetailActivity;
import product.youyou.com.page.tabs.HouseListFragmet;

/**
 * After a contract is saved, closes the contract screens and goes back to the screen the flow was
 * started from, as recorded in "contract_jump_flag": "1" the main tabs, "2" the house detail, "3" the
 * main tabs after adding a house, "4" the room detail.
 */
public class JumpContractUtils {

    /**
     * Screens of the contract flow, closed when the starting screen is not open.
     */
    private static final Class<?>[] CONTRACT_FLOW = {SelectHouseActivity.class, NewHouseActivity.class,
            MakeLandlordInfoActivity.class, InputContractInfoActivity.class};

    public static void onJumpActivity(Activity activity) {
        String flag = UserStringManager.getStringValue("contract_jump_flag");
        // An unknown or missing flag leaves origin null, so only the flow's own screens are
        // closed.
        Class<?> origin = null;
        if ("1".equals(flag) || "3".equals(flag)) {
            origin = MainActivity.class;
        } else if ("2".equals(flag)) {
            origin = HouseDetailsActivity.class;
        } else if ("4".equals(flag)) {
            origin = RoomDetailActivity.class;
        }
        // The house changes state with a new contract; the detail pages reload on resume, the
        // house list only when flagged.
        HouseListFragmet.setRefresh();
        // A snapshot is walked, so the loops see a fixed list even if the shared one changes
        // during finish().
        List<Activity> activities = new ArrayList<>(AppActivities.mActivityList);
        int originIndex = -1;
        // The search runs from the top, so the most recent instance of the starting screen wins.
        // With no origin, the loop does not run.
        for (int i = activities.size() - 1; i >= 0 && origin != null; i--) {
            if (origin.isInstance(activities.get(i))) {
                originIndex = i;
                break;
            }
        }
        // Everything opened above the starting screen is closed; without one, only the flow's own
        // screens are.
        for (int i = activities.size() - 1; i > originIndex; i--) {
            Activity opened = activities.get(i);
            // Example: with the stack [Main, HouseDetails, SelectHouse, InputContractInfo] and
            // flag "2", originIndex is 1, and SelectHouse and InputContractInfo are closed.
            if (originIndex >= 0 || isContractFlow(opened)) {
                opened.finish();
            }
        }
        // The calling screen is always finished, whether or not the loop reached it.
        activity.finish();
    }

    private static boolean isContractFlow(Activity activity) {
        for (Class<?> cls : CONTRACT_FLOW) {
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
