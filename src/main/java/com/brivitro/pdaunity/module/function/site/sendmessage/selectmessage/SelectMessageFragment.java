/*
 * Shows the rows passed in the router bundle under "message_list", together with an editable
 * message text. The send button hands both to the presenter. The presenter then writes each row's
 * result through update, which stores it on the adapter item and refreshes that row. On resume, a
 * non-empty "template" entry in the router bundle replaces the text. This lets a template picked
 * on the other screen appear when the user returns.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.list.select.SimpleMessageAdapter;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

/**
 * <p>
 * Description: 选择短信模板
 */
@MVP(SelectMessagePresenter.class)
public class SelectMessageFragment extends SimpleListFragment<SimpleMessageAdapter> implements View.OnClickListener, SelectMessageContract.View {

    private SelectMessageContract.Presenter mPresenter;
    private EditText mEditInput;
    private List<ScanCheckBoxDetail> messageList;

    @Override
    protected SimpleMessageAdapter setupAdapter() {
        return new SimpleMessageAdapter();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_select_message;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // initView calls mPresenter, so the presenter must already be assigned here before the
        // view is built.
        mPresenter = getMvp().getPresenter(SelectMessageContract.Presenter.class);
    }

    @Override
    protected void initView(android.view.View view) {
        super.initView(view);
        mEditInput = (EditText) findViewById(R.id.edit_input);
        findViewById(R.id.btn_send).setOnClickListener(this);
        //这个模板暂时写死
        mEditInput.setText(mPresenter.getText("{单号}","{编号}"));

        messageList = (List<ScanCheckBoxDetail>) ZRouter.getInstance().getBundle().get("message_list");

        // The presenter's positions are indices into messageList, so update addresses the right
        // row only while the adapter holds exactly this list in this order.
        if (messageList != null && messageList.size() > 0) {
            getAdapter().addData(messageList);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(android.view.View view) {
        int i = view.getId();
        // Without a received list, pressing send does nothing.
        if (i == R.id.btn_send && messageList != null) {
            mPresenter.sendMessage(messageList, mEditInput.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String tempalte = (String) ZRouter.getInstance().getBundle().get("template");
        // An empty or missing template keeps the current text instead of clearing it.
        if (!TextUtils.isEmpty(tempalte)) {
            mEditInput.setText(tempalte);
        }
    }

    @Override
    public void update(int position, String msg) {
        // The position comes from the presenter's loop over messageList.
        ScanCheckBoxDetail detail = getAdapter().getData().get(position);
        detail.sendStatus = msg;
        getAdapter().notifyItemChanged(position);
    }
}
