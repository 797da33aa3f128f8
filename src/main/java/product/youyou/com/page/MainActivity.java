package product.youyou.com.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvoria.libsv1.misc.FragmentsUtil;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.dict.DictInfo;
import product.youyou.com.page.tabs.FinanceFragmet;
import product.youyou.com.page.tabs.HomePageFragment;
import product.youyou.com.page.tabs.HouseListFragmet;
import product.youyou.com.page.tabs.MineFragment;
import product.youyou.com.page.tabs.SubscribeFragment;

/**
 * 首页: hosts the five tabs. Each tab's fragment is created on its first selection and then kept,
 * so switching back shows it as it was.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab buttons in position order; the position is also the FragmentsUtil index of the tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_house, R.id.tab_finance,
            R.id.tab_subscribe, R.id.tab_mine};
    /**
     * Set in setupViews before any tab click can arrive; selectTab and onClick both depend on it.
     */
    private FragmentsUtil mFragmentsUtil;

    @Override
    protected void onInitParams(@NonNull Bundle paramBundle) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Loads or refreshes the cached dictionary that the pickers and filters read.
        DictInfo.getInstanceAndInit();
        mFragmentsUtil = FragmentsUtil.with(this, R.id.main_container)
                .setFragmentCreator(new FragmentsUtil.FragmentCreator() {
                    @Override
                    public Fragment createFragment(FragmentsUtil util, int position) {
                        // Positions must follow TAB_IDS order: home, house list, finance,
                        // subscribe, mine.
                        switch (position) {
                            case 0:
                                return new HomePageFragment();
                            case 1:
                                return new HouseListFragmet();
                            case 2:
                                return new FinanceFragmet();
                            case 3:
                                return new SubscribeFragment();
                            case 4:
                                return new MineFragment();
                        }
                        // Only a position outside 0..4 reaches here. TAB_IDS has five entries, so
                        // this class never asks for one.
                        return null;
                    }
                });
        // Every tab button shares the one onClick, which finds the position from the view id.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The home tab is shown and marked at start.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // A view id not in TAB_IDS matches nothing and changes no tab.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment and marks only its button as selected.
     */
    private void selectTab(int position) {
        mFragmentsUtil.activeFragment(position);
        // Every button is updated, so exactly one stays selected after any switch.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }
}
