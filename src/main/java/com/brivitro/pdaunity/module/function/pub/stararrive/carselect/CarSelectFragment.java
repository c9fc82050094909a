/*
 * Lets the user choose a vehicle plate in one of two ways: tap a row from the list passed in
 * through the ZRouter bundle under car_list, or type a plate on a custom keyboard and press add.
 * Either way the plate is put back through ZRouter under the key car and the host activity
 * finishes. The system soft keyboard is suppressed so that only the custom keyboard edits the
 * search field.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive.carselect;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.brivitro.keyboard.CustomKeyboard;
import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.support.widget.InputEditText;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.lang.reflect.Method;
import java.util.List;

public class CarSelectFragment extends LoadMoreFragment<CarSelectAdapter> {

    private InputEditText mEdtSearch;
    private final String REGEX_CAR = "([京津沪渝宁藏桂新蒙港澳黑滇吉皖鲁晋粤桂苏赣冀豫浙琼鄂湘甘闽川黔辽陕青台]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝宁藏桂新蒙港澳黑滇吉皖鲁晋粤桂苏赣冀豫浙琼鄂湘甘闽川黔辽陕青台]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂]{1})";
    private List<String> carList;

    @Override
    public int getContentView() {
        return R.layout.fragment_select_car;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Read before reload() at the end of this method, because load() passes this field
        // straight to the list.
        carList = (List<String>) ZRouter.getInstance().getBundle().get("car_list");

        mEdtSearch = (InputEditText) findViewById(R.id.edt_search);

        findViewById(R.id.img_back).setOnClickListener(v -> getActivity().finish());

        findViewById(R.id.add).setOnClickListener(v -> {
            String carNumber = mEdtSearch.getText().toString();

            // TextUtils.isEmpty rejects null and empty text, and String.matches requires the whole
            // text to fit REGEX_CAR, not just part of it. On failure the screen stays open and
            // only a toast is shown.
            if (!TextUtils.isEmpty(carNumber) && carNumber.matches(REGEX_CAR)) {
                ZRouter.getInstance().with("car", carNumber);
                getActivity().finish();
            } else {
                showToast("请输入有效的车牌号!");
            }

        });

        initKeyBoard();

        mListGroup.getListEmpty().setIcon(R.drawable.zto_skin_list_no_search_data);
        mListGroup.getListEmpty().setMsg("暂无搜索结果~");

        reload();
    }

    private void initKeyBoard() {
        //隐藏系统键盘
        if (Build.VERSION.SDK_INT <= 10) {
            mEdtSearch.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer levels the window hides the soft keyboard. setShowSoftInputOnFocus(false)
            // is then called through reflection so that focusing the field does not reopen it. Any
            // reflection error is printed and ignored, leaving only the window-level hiding in
            // effect.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;

                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEdtSearch, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final KeyboardView keyboardView = (KeyboardView) this.findViewById(R.id.customKeyboard);
        
        // Each touch builds a fresh CustomKeyboard bound to the shared KeyboardView and shows its
        // Chinese layout. Returning false leaves the touch unconsumed, so the EditText still
        // handles it as usual.
        mEdtSearch.setOnTouchListener((v, event) -> {
            //设置用哪种布局的键盘
            new CustomKeyboard(keyboardView, CarSelectFragment.this.getContext(), mEdtSearch).showChinese();
            return false;
        });
    }

    @Override
    protected CarSelectAdapter setupAdapter() {
        return new CarSelectAdapter();
    }

    @Override
    public void load() {
        setListData(carList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns the tapped plate under the same key, car, as the add button, so the caller reads
        // both outcomes the same way.
        String item = getAdapter().getItem(position);
        ZRouter.getInstance().with("car", item);
        getActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
