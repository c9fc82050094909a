/*
 * Shows the stored message templates as a selectable list and lets the user compose, save and
 * delete them. The list is loaded from the TinySet MessageTemplate record, and each save or delete
 * edits both the adapter data and that record at the same position, keeping them index-aligned.
 * mLastIndex holds the selected row and is shared by item clicks, save, delete and
 * getSelectedIndex, which the hosting activity calls on confirm.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selecttemplate;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.base.fragment.simple.list.SimpleListAdapter;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.MessageTemplate;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class SelectTemplateFragment extends SimpleListFragment<SimpleListAdapter> implements View.OnClickListener{

    private Button mBtnSave, mBtnDelete;

    private EditText mEditInput;

    /**
     * Selected list position; -1 means no selection, which delete and getSelectedIndex check for.
     */
    private int mLastIndex = -1;

    @Override
    protected SimpleListAdapter setupAdapter() {
        return new SimpleListAdapter();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_select_template;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnDelete = (Button) findViewById(R.id.btn_delete);
        initEditText();
        mBtnDelete.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.insert_billcode).setOnClickListener(this);
        findViewById(R.id.insert_number).setOnClickListener(this);
        initAdapter();
        initData();
    }

    private void initEditText() {
        mEditInput = (EditText) findViewById(R.id.edit_input);
        mEditInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // After the closing brace was deleted, remove the rest of the placeholder as a whole
                        String content = mEditInput.getText().toString();
                        // Example: in "取{单号}" the "}" is deleted, leaving "取{单号", whose last three
                        // characters match, so the text is cut to "取".
                        if (content.length() >= 3) {
                            String stringEnd3 = content.substring(content.length() - 3);
                            if(TextUtils.equals(stringEnd3, "{单号") || TextUtils.equals(stringEnd3, "{编号")) {
                                mEditInput.setText(content.substring(0, content.length() - 3));
                                mEditInput.setSelection(mEditInput.getText().toString().length());
                                return true;
                            }
                        }
                    }

                }
                return false;
            }
        });
    }

    private void initData() {
        MessageTemplate template = TinySet.get(MessageTemplate.class);
        getAdapter().getData().addAll(template.templates);
    }

    private void initAdapter() {
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the already selected template returns it
                if(position == mLastIndex) {
                    // A second tap on the same row sends its text back and finishes the activity
                    // without pressing confirm.
                    ZRouter.getInstance().with("template", adapter.getData().get(position));
                    getActivity().finish();
                }
                // Otherwise the tapped row is marked and both it and the previous row are redrawn,
                // so only one row shows as selected.
                getAdapter().updateIndex(position);
                getAdapter().notifyItemChanged(position);
                getAdapter().notifyItemChanged(mLastIndex);
                mLastIndex = position;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            String content = mEditInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("内容为空");
            } else {
                // Spaces are stripped and the fixed greeting is prefixed, e.g. "请取件 {单号}" becomes
                // "请取件{单号}" and is saved as "先生/女士,您好!请取件{单号}".
                content = content.replaceAll(" ", "");
                content = "先生/女士,您好!" + content;
                MessageTemplate template = TinySet.get(MessageTemplate.class);
                // The new template goes in at index 0 and pushes the selected row down by one, so
                // a selection at 2 becomes 3.
                if(mLastIndex != -1) {
                    mLastIndex += 1;
                }
                // A duplicate is moved to the top instead of being stored twice, and the selection
                // follows it to index 0.
                if(getAdapter().getData().contains(content)) {
                    mLastIndex = 0;
                    getAdapter().getData().remove(content);
                    template.templates.remove(content);
                }
                getAdapter().updateIndex(mLastIndex);
                // Both the stored list and the adapter data receive the template at index 0, so
                // later deletes by index hit the same entry in each.
                template.templates.add(0, content);
                TinySet.set(template);
                getAdapter().addData(0, content);
                getAdapter().notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btn_delete) {
            if (mLastIndex == -1) {
                showToast("请选择要删除的模板");
            } else {
                // The same index is removed from the adapter and from the stored record, which
                // relies on their positions matching.
                getAdapter().getData().remove(mLastIndex);
                getAdapter().notifyItemRemoved(mLastIndex);
                MessageTemplate template = TinySet.get(MessageTemplate.class);
                template.templates.remove(mLastIndex);
                TinySet.set(template);
                // Cleared so that delete and confirm need a new selection.
                mLastIndex = -1;
            }
        } else if (v.getId() == R.id.insert_billcode) {
            // Appends the {单号} placeholder to the trimmed text and moves the cursor to the end,
            // where the key listener can delete the placeholder as a whole.
            String content = mEditInput.getText().toString().trim();
            mEditInput.setText(content + "{单号}");
            mEditInput.setSelection(mEditInput.getText().toString().length());
        } else if (v.getId() == R.id.insert_number) {
            String content = mEditInput.getText().toString().trim();
            mEditInput.setText(content + "{编号}");
            mEditInput.setSelection(mEditInput.getText().toString().length());
        }
    }

    /**
     * Returns the selected template's text rather than its index, or an empty string when nothing
     * is selected.
     */
    public String getSelectedIndex() {
        return mLastIndex == -1 ? "" : getAdapter().getData().get(mLastIndex);
    }
}
