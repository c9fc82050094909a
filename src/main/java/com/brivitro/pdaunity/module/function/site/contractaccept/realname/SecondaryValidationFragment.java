/*
 * Fills in name, sex and address for real-name receipt. The values are read from the ZRouter
 * bundle with defaults, shown in the form, and kept in fields. When the add button is pressed they
 * are validated, written back through ZRouter under the same keys, and the host activity is
 * finished. Sex is stored as the string "1" for the man button and "2" for the other.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.zrouter.ZRouter;

/**
 * <p>
 * 实名收件信息补全窗体
 */
public class SecondaryValidationFragment extends SupportFragment {

    // 控件相关
    private EditText mEtName;
    private RadioGroup mRgSex;
    private EditText mEtLocation;
    private Button mBtnAdd;

    private String mName; // 姓名
    private String mSex; // 性别
    private String mLocation; // 地址

    @Override
    protected int getContentView() {
        return R.layout.fragment_secondary_validation;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        // A missing key falls back to an empty name and address and to sex "1", so a fresh form
        // starts with the man button checked.
        mName = ZRouter.getInstance().getBundle().get("name", "");
        mSex = ZRouter.getInstance().getBundle().get("sex", "1");
        mLocation = ZRouter.getInstance().getBundle().get("location", "");
        mEtName = findViewById(R.id.et_secondary_validation_name);
        mRgSex = findViewById(R.id.rg_secondary_validation_sex);
        mEtLocation = findViewById(R.id.et_secondary_validation_location);
        mBtnAdd = findViewById(R.id.btn_secondary_validation_add);
        mEtName.setText(mName);
        mEtLocation.setText(mLocation);
        // Any sex value other than "1", including an empty one passed in, checks the woman button.
        // mSex is then set to "2" so the stored value matches the checked button.
        if ("1".equals(mSex)) {
            mRgSex.check(R.id.rb_secondary_validation_man);
        } else {
            mRgSex.check(R.id.rb_secondary_validation_woman);
            mSex = "2";
        }
        // The listener is attached after the initial check call above, so that call does not
        // trigger it, and mSex was already set by hand.
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_secondary_validation_man) {
                    mSex = "1";
                } else {
                    mSex = "2";
                }
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are trimmed before validation, so input made only of spaces counts as
                // empty.
                String name = mEtName.getText().toString().trim();
                String location = mEtLocation.getText().toString().trim();
                // The checks run in order and only the first failure shows a toast. For example,
                // an empty name together with an empty address shows only the name message.
                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不能为空");
                } else if (TextUtils.isEmpty(mSex)) {
                    showToast("性别不能为空");
                } else if (TextUtils.isEmpty(location)) {
                    showToast("地址不能为空");
                } else if (!CheckRuleManager.getInstance().checkChinese(name)) {
                    showToast("姓名必须是中文");
                } else {
                    // Results are written under the same keys that initView reads ("name", "sex",
                    // "location") before the activity closes.
                    ZRouter.getInstance().with("name", name);
                    ZRouter.getInstance().with("sex", mSex);
                    ZRouter.getInstance().with("location", location);
                    getActivity().finish();
                }
            }
        });
    }
}
