/*
 * Collects a building number, an optional unit and a floor number for a new house and returns them
 * to the screen that opened it. showActivity passes any current values under keys "001" to "003",
 * which setupViews shows in the edit fields. Tapping the done button checks that building and
 * floor are filled, then sends all three back under NewHouseActivity's key constants with result
 * code 110.
 */
package product.youyou.com.page.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalvoria.libsv1.misc.ToastUtil;
import com.zalvoria.libsv1.util.StringUtils;

import product.youyou.com.Base.BaseActivity;
import product.youyou.com.R;
import product.youyou.com.utils.TextViewUtils;
import product.youyou.com.widget.ArrowItemView;

public class AddHouseNumActivity extends BaseActivity {
    @BindView(R.id.building_num)
    ArrowItemView buildingNum;
    @BindView(R.id.unit_num)
    ArrowItemView unitNum;
    @BindView(R.id.floor_num)
    ArrowItemView floorNum;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_add_house_num;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mTopTitleView.setTitle("录入幢/单元/楼层");
        mTopTitleView.setRightButtonText("完成");
        buildingNum.mEditRight.setHint("如1号楼、2栋");
        unitNum.mEditRight.setHint("如1单元");
        floorNum.mEditRight.setHint("请输入数字，如12");
        // Only the number class is set, with no decimal or sign flag, so the keyboard offers plain
        // digits for the floor.
        floorNum.mEditRight.setInputType(InputType.TYPE_CLASS_NUMBER);


        String tag_buildingNum = getIntent().getStringExtra("001");
        String tag_unitNum = getIntent().getStringExtra("002");
        String tag_floorNum = getIntent().getStringExtra("003");
        // An empty or absent value leaves its field untouched, so the field's hint stays visible.
        if (!StringUtils.isEmpty(tag_buildingNum)) {
            TextViewUtils.setText_visble(buildingNum.getmEditRight(), tag_buildingNum);
        }
        if (!StringUtils.isEmpty(tag_unitNum)) {
            TextViewUtils.setText_visble(unitNum.getmEditRight(), tag_unitNum);
        }
        if (!StringUtils.isEmpty(tag_floorNum)) {
            TextViewUtils.setText_visble(floorNum.getmEditRight(), tag_floorNum);
        }

        mTopTitleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buildingstr = buildingNum.getmEditRight().getText().toString();
                String unitstr = unitNum.getmEditRight().getText().toString();
                String floorstr = floorNum.getmEditRight().getText().toString();
                // Building is checked before floor, so only one toast shows per tap; unit may be
                // empty and is then returned as an empty string. Text is not trimmed, so spaces
                // alone count as filled.
                if (TextUtils.isEmpty(buildingstr)) {
                    ToastUtil.showShort("请输入幢/栋号");
                    return;
                } else if (TextUtils.isEmpty(floorstr)) {
                    ToastUtil.showShort("请输入楼层号");
                    return;
                }
                Intent intent = new Intent();
                // The result uses NewHouseActivity's constants as keys, not the "001" to "003"
                // keys used to open this page.
                intent.putExtra(NewHouseActivity.buildingNumStr, buildingstr);
                intent.putExtra(NewHouseActivity.unitNumStr, unitstr);
                intent.putExtra(NewHouseActivity.floorNumStr, floorstr);
                setResult(110, intent);
                finish();
            }
        });
    }

    /**
     *
     *
     * @param activty
     * @param buildingnum 楼号
     * @param unitnum 单元号
     * @param floornum 层号
     */
    public static void showActivity(Activity activty, String buildingnum, String unitnum, String floornum) {
        Intent intent = new Intent();
        intent.setClass(activty, AddHouseNumActivity.class);
        intent.putExtra("001", buildingnum);
        intent.putExtra("002", unitnum);
        intent.putExtra("003", floornum);
        // Request code 110 is the same number this page later passes to setResult.
        activty.startActivityForResult(intent, 110);
    }
}
